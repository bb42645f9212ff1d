/*
 * Wraps AlertDialog so that button clicks are routed through the dialog itself. setButton records
 * each button's text and listener, and show then waits until the superclass has built the buttons.
 * It reapplies the text, and for each button that has a listener it makes this class the click
 * handler and tags the button with its constant. onClick reads that tag back and calls the
 * recorded listener with this dialog and the constant.
 */
package com.midaza.lib.base.android.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AlertDialogEx extends AlertDialog implements View.OnClickListener {

	@SuppressLint("UseSparseArrays")
	Map<Integer, ButtonParams> map = new HashMap<Integer, ButtonParams>();

	public AlertDialogEx(Context context) {
		super(context);
	}

	@Override
	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener) {
		map.put(whichButton,
				new ButtonParams().setText(text).setListener(listener));
		// A null listener stays null in the map, so show leaves that button on the superclass
		// handling with this empty listener.
		super.setButton(whichButton, text, listener == null ? new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		} : listener);
	}

	@Override
	public void show() {
		super.show();
		Set<Map.Entry<Integer, ButtonParams>> entrySet = map.entrySet();
		for (Map.Entry<Integer, ButtonParams> entry : entrySet) {
			// getButton only returns buttons after the superclass show has run; buttons that were
			// never created come back null and are skipped.
			Button btn = getButton(entry.getKey());
			if (btn != null) {
				ButtonParams params = entry.getValue();
				btn.setText(params.getText());
				if (params.getListener() != null) {
					btn.setOnClickListener(this);
					btn.setTag(entry.getKey());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof Integer) {
			int whichBtn = (Integer) tag;
			map.get(whichBtn).getListener().onClick(this, whichBtn);
		}
	}

	class ButtonParams {
		CharSequence text;
		OnClickListener listener;

		public CharSequence getText() {
			return text;
		}

		public ButtonParams setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public OnClickListener getListener() {
			return listener;
		}

		public ButtonParams setListener(OnClickListener listener) {
			this.listener = listener;
			return this;
		}

	}

}
