/*
 * Holds the common response envelope that BaseStringRequest parses every reply into.
 * getPropertyMap maps each JSON key to the field of the same name for JsonParser. Data is kept as
 * raw text so the caller can parse it a second time, and a fresh instance reports failure with
 * null Data until it is filled.
 */
package com.chen.smart.data.json.request;

import com.chen.smart.data.json.parse.PropertyMapping;

import java.util.HashMap;
import java.util.Map;

public class SmartJsonResp implements PropertyMapping {
    private String Data;

    public String getData() {
        return Data;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    private boolean IsSuccess;
    private String Message;

    @Override
    public Map<String, String> getPropertyMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Data", "Data");
        map.put("IsSuccess", "IsSuccess");
        map.put("Message", "Message");
        return map;
    }
}
