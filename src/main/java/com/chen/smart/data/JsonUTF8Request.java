/*
 * Parses a Volley answer's body as a JSON object decoded as UTF-8, so the charset in the response
 * headers is not used for the text. The headers still feed Volley's cache entry, and a failure to
 * decode or parse comes back as a ParseError instead of a result.
 */
package com.chen.smart.data;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A JSON object request whose answer is read as UTF-8, whatever charset the server names.
 */
public class JsonUTF8Request extends JsonObjectRequest {

	public JsonUTF8Request(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// A body that is not a JSON object throws JSONException here, which becomes the
			// ParseError below.
			JSONObject result = new JSONObject(new String(response.data, "utf-8"));
			// parseCacheHeaders builds the cache entry from the response headers, so Volley caches
			// this result as usual.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
