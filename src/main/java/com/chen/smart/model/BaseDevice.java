package com.chen.smart.model;

import com.chen.smart.data.json.parse.PropertyMapping;

import java.util.Map;

/**
 * What every device holds. Devices return no property map, so Gson carries them whole; a device
 * equals another with the same id, so a copy returned from another screen finds its row.
 */
public abstract class BaseDevice implements Device, PropertyMapping {
	private static final long serialVersionUID = 1L;

	private String id;
	private String roomId;
	private String name;
	private String roomName;
	private int status;

	@Override
	public Map<String, String> getPropertyMap() {
		return null;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getRoomId() {
		return roomId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getRoomName() {
		return roomName;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && id != null && id.equals(((BaseDevice) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
