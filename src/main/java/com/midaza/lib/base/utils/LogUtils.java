/*
 * Forwards debug and error messages to android.util.Log only while LOG_ENABLED is true, which it
 * is not by default.
 */
package com.midaza.lib.base.utils;

import android.util.Log;

public class LogUtils {
	public static boolean LOG_ENABLED;

	static final int DEBUG = 0xa;
	static final int ERROR = 0x14;

	public static void d(String msg, String... tag) {
		log(DEBUG, msg, tag);
	}

	public static void e(String msg, String... tag) {
		log(ERROR, msg, tag);
	}

	public static void log(int level, String msg, String... tags) {
		if (LOG_ENABLED) {
			String tag = "LogUtils";
			// Only the first tag is used; with none, "LogUtils" is the tag.
			if (tags != null && tags.length > 0) {
				tag = tags[0];
			}
			// Level values other than DEBUG and ERROR log nothing.
			switch (level) {
			case DEBUG:
				Log.d(tag, msg);
				break;
			case ERROR:
				Log.e(tag, msg);
				break;
			}
		}
	}
}
