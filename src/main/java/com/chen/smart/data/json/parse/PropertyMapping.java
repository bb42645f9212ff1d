/*
 * Lets a model supply its JSON-key-to-field-name map; null selects Gson.
 */
package com.chen.smart.data.json.parse;

import java.util.Map;

public interface PropertyMapping {
	Map<String, String> getPropertyMap();
}
