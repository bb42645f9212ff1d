package com.midaza.lib.base.utils;

import android.widget.Toast;

import com.midaza.lib.base.ComLibBase;

public class ToastUtils
{
    /**
     * Shows a short toast at once on the library's application context.
     */
    public static void showNow(String msg)
    {
        Toast.makeText(ComLibBase.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
