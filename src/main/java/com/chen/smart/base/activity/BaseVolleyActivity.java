package com.chen.smart.base.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chen.smart.data.RequestManager;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.activity.BaseActivity;

/**
 * A screen that sends requests through the app's Volley queue and shows a progress dialog while
 * one runs.
 */
public abstract class BaseVolleyActivity extends BaseActivity {
	private ProgressDialog mProgressDialog;

	protected void executeRequest(Request<?> request) {
		RequestManager.addRequest(request);
	}

	protected void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
		}
		mProgressDialog.show();
	}

	protected void stopProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Stops the progress dialog and shows the error's message, if it has one.
	 */
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				stopProgressDialog();
				if (!TextUtils.isEmpty(error.getMessage())) {
					ToastUtil.show(error.getMessage());
				}
			}
		};
	}

	/**
	 * The listener gets the button pressed: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	protected void showYesNoDialog(String title, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).setNegativeButton("取消", listener).show();
	}
}
