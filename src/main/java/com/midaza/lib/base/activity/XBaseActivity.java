package com.midaza.lib.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the library's screens: a support FragmentActivity, so every screen can hold fragments.
 */
public abstract class XBaseActivity extends FragmentActivity
{
}
