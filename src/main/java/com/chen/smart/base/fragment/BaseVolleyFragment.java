package com.chen.smart.base.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.chen.smart.data.RequestManager;

/**
 * A fragment that sends requests through the app's Volley queue and shows a progress dialog while
 * one runs.
 */
public abstract class BaseVolleyFragment extends Fragment {
	private ProgressDialog mProgressDialog;

	protected void executeRequest(Request<?> request) {
		RequestManager.addRequest(request);
	}

	protected void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("正在加载...");
		}
		mProgressDialog.show();
	}

	protected void stopProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
