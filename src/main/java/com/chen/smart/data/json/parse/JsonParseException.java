/*
 * Wraps JSON conversion failures; getMessage falls back to a fixed message whenever the detail
 * message is empty.
 */
package com.chen.smart.data.json.parse;

import android.text.TextUtils;

public class JsonParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public JsonParseException(String detailMessage) {
		super(detailMessage);
	}

	public JsonParseException(Throwable throwable) {
		super(throwable);
	}

	@Override
	public String getMessage() {
		String msg = super.getMessage();
		if (TextUtils.isEmpty(msg)) {
			msg = "数据解析失败";
		}
		return msg;
	}
}
