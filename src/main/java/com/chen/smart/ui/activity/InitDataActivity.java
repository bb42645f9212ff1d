package com.chen.smart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chen.smart.MainActivity;

/**
 * Opened after a login; leads on to the main screen.
 */
public class InitDataActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
