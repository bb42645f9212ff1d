/*
 * Gives subclasses the frame_content layout and a setFragment call that swaps whatever fragment
 * fills its content container through one replace transaction.
 */
package com.chen.smart.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chen.smart.R;

public abstract class BaseFragmentContainerActivity extends BaseVolleyActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
	}
	
	protected void setFragment(Fragment f) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content,f).commit();
	}
}
