/*
 * Shows toast messages through the application context taken from SmartApplication.getInstance().
 * show keeps one shared, centred text toast and only replaces its text, so repeated calls update
 * that toast instead of stacking new ones. showImageToast inflates R.layout.toast into a new toast
 * on every call, and the warning and success helpers pass it size 16, short duration and a fixed
 * drawable.
 */
package com.chen.smart.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.smart.R;
import com.chen.smart.SmartApplication;

public class ToastUtil {
	/**
	 * Captured once when the class is first loaded, so every method here uses whatever value
	 * existed at that moment.
	 */
	private static Context sContext = SmartApplication.getInstance();
	private static Toast sToast;
	public static void show(String msg) {
		if (sToast == null) {
			sToast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
			sToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			sToast.setText(msg);
		}
		sToast.show();
	}

	public static void showImageToast(String message, int txtSize, int TimeKeep,int Resid) {
		LayoutInflater inflater = (LayoutInflater) sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);

		TextView txt = (TextView) layout.findViewById(R.id.txt);
		View image = layout.findViewById(R.id.img);
		image.setBackgroundResource(Resid);
		
		txt.setTextSize(txtSize);
		txt.setText(message);
		
		Toast toast = new Toast(sContext);
		toast.setDuration(TimeKeep);
		toast.setView(layout);
		
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
		toast.show();
	}

	public static void showLocalToast(String message, int TimeKeep) {
		Toast.makeText(sContext, message, TimeKeep).show();
	}
		public static void showToastWaring(Context context,String message) {
			ToastUtil.showImageToast(message, 16, Toast.LENGTH_SHORT, R.drawable.security_result_danger);
		}

		public static void showToastSuccess(Context context,String message) {
			ToastUtil.showImageToast(message, 16, Toast.LENGTH_SHORT, R.drawable.success);
		}
}
