package com.chen.smart.model;

import com.chen.smart.data.json.parse.PropertyMapping;

import java.util.Map;

/**
 * A device's setting in a scene: its status there is 1 (on) or 2 (off). The type names the
 * device's kind as the server lists it: "Light", "Windows" or "Condition". Gson carries it whole.
 */
public class DeviceInScene implements PropertyMapping {
	private String id;
	private String sceneId;
	private String deviceId;
	private String deviceName;
	private String roomId;
	private String roomName;
	private String type;
	private int status;
	private String loginId;

	@Override
	public Map<String, String> getPropertyMap() {
		return null;
	}

	/**
	 * Copies what the scene needs from the device; this entry's own id and scene stay.
	 */
	public void setFromDevice(Device device) {
		deviceId = device.getId();
		deviceName = device.getName();
		roomId = device.getRoomId();
		roomName = device.getRoomName();
		status = device.getStatus() == 1 ? 1 : 2;
		if (device instanceof Light) {
			type = "Light";
		} else if (device instanceof Curtain) {
			type = "Windows";
		} else if (device instanceof AirCondition) {
			type = "Condition";
		}
	}

	/**
	 * The device this entry sets, in the state the scene holds; null for an unknown type.
	 */
	public Device convert2Device() {
		Device device;
		if ("Light".equals(type)) {
			device = new Light();
		} else if ("Windows".equals(type)) {
			device = new Curtain();
		} else if ("Condition".equals(type)) {
			device = new AirCondition();
		} else {
			return null;
		}
		device.setId(deviceId);
		device.setName(deviceName);
		device.setRoomId(roomId);
		device.setRoomName(roomName);
		// An air conditioner is off at 0, the other devices at 2.
		device.setStatus(status == 1 ? 1 : device instanceof AirCondition ? 0 : 2);
		return device;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
