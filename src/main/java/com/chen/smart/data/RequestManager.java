package com.chen.smart.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue; init runs when the application starts.
 */
public class RequestManager {
	private static RequestQueue sRequestQueue;

	public static void init(Context context) {
		sRequestQueue = Volley.newRequestQueue(context);
	}

	public static void addRequest(Request<?> request) {
		sRequestQueue.add(request);
	}
}
