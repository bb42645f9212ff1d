/*
 * Builds the JSON request bodies for the server, with one static method per operation. Each method
 * assembles a parameter object, either with Gson's JsonObject or through JsonParser.object2Json
 * for model instances. It then hands that text to requestJson, which wraps it with the operation
 * name. Device operations choose the Action by concrete model type, so only Light, Curtain and
 * AirCondition are accepted; any other Device raises IllegalArgumentException.
 */
package com.chen.smart.data.json.request;

import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.DeviceInScene;
import com.chen.smart.model.Light;
import com.chen.smart.model.Room;
import com.chen.smart.model.Scene;
import com.google.gson.JsonObject;

/**
 * 创建请求体的json字符串
 */
public class RequestBody {

    /**
     * Params is added as a string, not as a nested object, so the inner JSON is escaped. For
     * example, login("a","b") yields
     * {"Action":"Login","Params":"{\"LoginId\":\"a\",\"PassWord\":\"b\"}"}, and Params has to be
     * decoded separately.
     */
    private static String requestJson(String action, String params) {
        JsonObject ob = new JsonObject();
        ob.addProperty("Action", action);
        //让Params字符串成为Action对象的属性
        ob.addProperty("Params", params);
        //将对象本身的一些信息转变为json字符串
        return ob.toString();
        //{ "Action":"ListDevice","Params":"{...}" }
    }

    /**
     * 创建登录请求的json字符串
     */
    public static String login(String uname, String pwd) {
        JsonObject params = new JsonObject();
        params.addProperty("LoginId", uname);
        params.addProperty("PassWord", pwd);
        return requestJson("Login", params.toString());
    }

    /**
     * 获取房间列表的请求json字符串
     */
    public static String listRoom(String loginId) {
        JsonObject params = new JsonObject();
        params.addProperty("LoginId", loginId);
        return requestJson("ListRoom", params.toString());
    }

    /**
     * 添加房间的请求json字符串
     */
    public static String addRoom(Room room, String loginId) throws JsonParseException {
        //将房间的实例和loginId解析为json字符串
        String params = JsonParser.object2Json(room, loginId);
        // JsonParser combines the room and loginId into one parameter object; a JsonParseException
        // there propagates to the caller before any body is built.
        return requestJson("AddRoom", params);
    }

    /**
     * 删除房间的请求json字符串
     */
    public static String deleteRoom(String id) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        return requestJson("DeleteRoom", params.toString());
    }

    /**
     * 获取设备列表
     */
    public static String listDevice(String loginId) {
        JsonObject params = new JsonObject();
        params.addProperty("LoginId", loginId);
        return requestJson("ListDevice", params.toString());
    }

    /**
     * 获取房间中的设备列表
     */
    public static String listDeviceInRoom(String loginId, String roomId) {
        JsonObject params = new JsonObject();
        params.addProperty("LoginId", loginId);
        params.addProperty("RoomId", roomId);
        // Uses the same ListDevice action as listDevice; only the extra RoomId field narrows the
        // query to one room.
        return requestJson("ListDevice", params.toString());
    }

    /**
     * 创建添加设备的请求json字符串
     */
    public static String addDevice(Device device, String loginId) throws JsonParseException {
        String action;
        String params;
        // The instanceof chain decides both the Action name and the cast used for serialization. A
        // new device type therefore needs a branch here and in deleteDevice and updateDevice.
        if (device instanceof Light) {//灯光
            action = "AddLight";
            params = JsonParser.object2Json((Light) device, loginId);
        } else if (device instanceof Curtain) {//窗帘
            action = "AddWindows";
            params = JsonParser.object2Json((Curtain) device, loginId);
        } else if (device instanceof AirCondition) {//空调
            action = "AddCondition";
            params = JsonParser.object2Json((AirCondition) device, loginId);
        } else {
            throw new IllegalArgumentException("不支持该类型设备");
        }
        return requestJson(action, params);
    }

    /**
     * 创建删除设备的请求json字符串
     */
    public static String deleteDevice(Device device) {
        String action;
        if (device instanceof Light) {//灯光
            action = "DeleteLight";
        } else if (device instanceof Curtain) {//窗帘
            action = "DeleteWindows";
        } else if (device instanceof AirCondition) {//空调
            action = "DeleteCondition";
        } else {
            throw new IllegalArgumentException("不支持该设备类型");
        }
        // Deletion needs only the id, so the device is not serialized and no JsonParseException
        // can occur.
        JsonObject params = new JsonObject();
        params.addProperty("id", device.getId());
        return requestJson(action, params.toString());
    }

    /**
     * 创建更新设备的请求json字符串
     */
    public static String updateDevice(Device device) throws JsonParseException {
        String action;
        String params;
        if (device instanceof Light) {//灯光
            action = "ModLight";
            // Unlike addDevice, updates pass loginId as null; object2Json decides what that null
            // produces in the parameters.
            params = JsonParser.object2Json((Light) device, null);
        } else if (device instanceof Curtain) {//窗帘
            action = "ModWindows";
            params = JsonParser.object2Json((Curtain) device, null);
        } else if (device instanceof AirCondition) {//空调
            action = "ModCondition";
            params = JsonParser.object2Json((AirCondition) device, null);
        } else {
            throw new IllegalArgumentException("不支持该设备类型");
        }
        return requestJson(action, params);
    }

    /**
     * 获取模式下设备列表
     */
    public static String listDeviceInScene(Scene scene, String loginId) {
        JsonObject params = new JsonObject();
        // The scene's id is sent under the ModeCode key; listDeviceInScene and openScene share
        // this parameter shape and differ only in Action.
        params.addProperty("ModeCode", scene.getId());
        params.addProperty("LoginId", loginId);
        return requestJson("ListMode", params.toString());
    }

    /**
     * 创建模式中的设备配置的添加请求
     */
    public static String addDeviceInScene(DeviceInScene dis, String loginId) throws JsonParseException {
        // The whole DeviceInScene, including its scene id, is serialized together with loginId;
        // updateDeviceInScene builds the same parameters under a different Action.
        String params = JsonParser.object2Json(dis, loginId);
        return requestJson("AddModeByDev", params);
    }

    /**
     * 创建模式中的设备配置的删除请求
     */
    public static String deleteDeviceInScene(DeviceInScene dis) {
        JsonObject params = new JsonObject();
        // Like deleteDevice, this removes the scene configuration by its own id alone.
        params.addProperty("id", dis.getId());
        return requestJson("DelModeByDev", params.toString());
    }

    /**
     * 创建模式中的设备配置的更新请求
     */
    public static String updateDeviceInScene(DeviceInScene dis, String loginId) throws JsonParseException {
        String params = JsonParser.object2Json(dis, loginId);
        return requestJson("ModModeByDev", params);
    }

    /**
     * 创建开启模式的请求
     */
    public static String openScene(Scene scene, String loginId) {
        JsonObject params = new JsonObject();
        params.addProperty("ModeCode", scene.getId());
        params.addProperty("LoginId", loginId);
        return requestJson("SendMode", params.toString());
    }

    public static String queryVersion(String loginId){
        JsonObject params=new JsonObject();
        // Uses the same single-LoginId shape as listRoom and listDevice.
        params.addProperty("LoginId",loginId);
        return requestJson("QueryVersion",params.toString());
    }
}
