package com.chen.smart.base.listener_impl;

import android.widget.SeekBar;

/**
 * Does nothing, so a caller overrides only the callbacks it needs.
 */
public class OnSeekBarChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
