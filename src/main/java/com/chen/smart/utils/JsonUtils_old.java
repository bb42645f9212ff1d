package com.chen.smart.utils;

import com.chen.smart.dto.JsonRespDto;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Builds request bodies from name and value arrays and reads answers; RequestBody replaced it.
 */
public class JsonUtils_old {

	/**
	 * {"Action": action, "Params": "{names[i]: contents[i], ...}"}, Params being a JSON string.
	 */
	public static String combinJsonByArray(String action, String[] names, String[] contents) {
		JsonObject params = new JsonObject();
		for (int i = 0; i < names.length; i++) {
			params.addProperty(names[i], contents[i]);
		}
		JsonObject ob = new JsonObject();
		ob.addProperty("Action", action);
		ob.addProperty("Params", params.toString());
		return ob.toString();
	}

	public static JsonRespDto parseResponse(JSONObject response) {
		return new JsonRespDto(response.optBoolean("IsSuccess"), response.optString("Message"));
	}
}
