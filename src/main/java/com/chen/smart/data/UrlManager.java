/*
 * Builds the server address as prefix, host and servlet suffix, caching host and URL statically;
 * setHost stores the host in preferences and rebuilds the URL.
 */
package com.chen.smart.data;

import android.text.TextUtils;

import com.chen.smart.utils.SpUtils;

public class UrlManager {
	static String prefix = "http://",suffix="/smarthome/mobileServlet";
	static String url, host;
	public static String getUrl() {
		// The URL is built once and reused until setHost rebuilds it.
		if (TextUtils.isEmpty(url)) {
			host = SpUtils.getString("url", "203.0.113.10:8082");
			if (host == null) {
				return null;
			}
			url = prefix+host+suffix;
		}
		return url;
	}
	public static void setHost(String host) {
		if (TextUtils.isEmpty(host)) {
			host = "203.0.113.10:8082";
		}
		UrlManager.host = host;
		SpUtils.put("url", host);
		url = prefix+host+suffix;
	}
	public static String getHost() {
		if (TextUtils.isEmpty(host)) {
			host = SpUtils.getString("url", "203.0.113.10:8082");
		}
		return host;
	}
}
