/*
 * Converts models to and from JSON in two modes chosen by getPropertyMap. With a map, each entry
 * pairs a JSON key with a field name and fields are read or written by reflection. With a null
 * map, Gson handles the whole object. The list and device helpers build on object2Json and
 * json2Object. json2DeviceList gathers lights, curtains and air conditioners from one response
 * object.
 */
package com.chen.smart.data.json.parse;

import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.Light;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static String object2Json(PropertyMapping obj,String loginId) throws JsonParseException {
		// getDeclaredField finds only fields declared on the class itself, so mapped fields
		// inherited from a superclass make this throw.
		if (obj.getPropertyMap() != null) {
			try {
				JsonObject ob = new JsonObject();
				Class<? extends PropertyMapping> clazz = obj.getClass();
				Set<Map.Entry<String, String>> set = obj.getPropertyMap().entrySet();
				for(Map.Entry<String, String> entry : set) {
					String key = entry.getKey();
					String value = entry.getValue();
					Field f = clazz.getDeclaredField(value);
					f.setAccessible(true);
					Object object = f.get(obj);
					// Every value is written as its toString, and a null field becomes an empty
					// string.
					ob.addProperty(key, object== null?"":object.toString());
				}
				if (loginId != null) {
					ob.addProperty("loginId", loginId);
				}
				return ob.toString();
			} catch (Exception e) {
				throw new JsonParseException(e);
			}
		} else {
			// Without a map, loginId is set on the object before Gson serializes it, so the object
			// must declare a loginId field; even a null loginId overwrites it.
			try {
				Field field = obj.getClass().getDeclaredField("loginId");
				field.setAccessible(true);
				field.set(obj, loginId);				
			} catch (Exception e) {
				e.printStackTrace();
				throw new JsonParseException("设置loginId失败");
			}
			Gson gson = new Gson();
			return gson.toJson(obj);
		}
	}
	
	// With a property map the fields of obj are filled in place and null is returned
	public static PropertyMapping json2Object(PropertyMapping obj,String json) throws JsonParseException {
		PropertyMapping mapping = null;
		// Gson returns a new instance and leaves obj unchanged; the mapped branch returns null.
		if (obj.getPropertyMap() == null) {
			Gson gson = new Gson();
			mapping = gson.fromJson(json, obj.getClass());
		} else {
			try {
				JSONObject ob = new JSONObject(json);
				Class<? extends PropertyMapping> clazz = obj.getClass();
				Set<Map.Entry<String, String>> set = obj.getPropertyMap().entrySet();
				for(Map.Entry<String, String> entry : set) {
					String key = entry.getKey();
					// Keys absent from the JSON leave their field untouched. The raw org.json
					// value is assigned, so the field type must accept it; JSON null becomes null.
					if (ob.has(key)) {
						Object object = ob.get(key);
						String value = entry.getValue();
						Field f = clazz.getDeclaredField(value);					
						f.setAccessible(true);
						f.set(obj, object==JSONObject.NULL?null:object);
					}
				}
			} catch (Exception e) {
				throw new JsonParseException(e);
			}
		}
		return mapping;
	}
	
	public static String list2Json(List<? extends PropertyMapping> list,String loginId) throws JsonParseException {
		JSONArray array = new JSONArray();
		for(PropertyMapping item : list) {
			try {
				// Each item is serialized, then parsed back, so the array holds JSON objects
				// rather than strings.
				array.put(new JSONObject(object2Json(item, loginId)));
			} catch (JSONException e) {
				throw new JsonParseException(e);
			}
		}
		return array.toString();
	}
	
	public static <T extends PropertyMapping> List<T> json2List(String json,Class<? extends PropertyMapping> clazz) throws JsonParseException {
		try {
			return array2List(new JSONArray(json), clazz);
		} catch (JSONException e) {
			throw new JsonParseException(e);
		} 
	}
	
	public static <T extends PropertyMapping> List<T> array2List(JSONArray array,Class<? extends PropertyMapping> clazz) throws JsonParseException {
		List<T> result = new ArrayList<T>();
		try {
			if (array != null) {
				for(int i = 0;i < array.length();++i) {
					JSONObject ob = array.getJSONObject(i);
					// The class needs an accessible no-arg constructor; the Gson result is kept
					// when present, otherwise the instance json2Object filled.
					PropertyMapping newInstance = clazz.newInstance();
					PropertyMapping newInstance2 = JsonParser.json2Object(newInstance, ob.toString());
					if (newInstance2 != null) {
						result.add((T) newInstance2);
					} else {
						result.add((T) newInstance);
					}
				}
			}
		} catch (JSONException e) {
			throw new JsonParseException(e);
		} catch (InstantiationException e) {
			throw new JsonParseException(e);
		} catch (IllegalAccessException e) {
			throw new JsonParseException(e);
		}
		return result;
	}
	
	public static List<Device> json2DeviceList(String data) throws JsonParseException {
		try {
			List<Device> result = new ArrayList<Device>();
			JSONObject ob = new JSONObject(data);
			// All three arrays are required; a missing key throws, and the failure is rethrown as
			// JsonParseException.
			JSONArray lightArray = ob.getJSONArray("Light");
			List<Light> lights = array2List(lightArray, Light.class);
			result.addAll(lights);
			JSONArray curtainArray = ob.getJSONArray("Windows");
			List<Curtain> curtains = array2List(curtainArray, Curtain.class);
			result.addAll(curtains);
			JSONArray airConditionArray = ob.getJSONArray("Condition");
			List<AirCondition> airConditions = array2List(airConditionArray, AirCondition.class);
			result.addAll(airConditions);
			return result;
		} catch (JSONException e) {
			throw new JsonParseException(e);
		} catch (JsonParseException e) {
			throw new JsonParseException(e);
		}
	}
}
