package com.chen.smart.model;

import com.chen.smart.data.json.parse.PropertyMapping;

import java.io.Serializable;
import java.util.Map;

/**
 * A room of the house; its type is stored as a RoomEnum id. Gson carries it whole.
 */
public class Room implements Serializable, PropertyMapping {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int type;
	private String loginId;

	public Room() {
	}

	public Room(String id, String name, RoomEnum roomEnum) {
		this.id = id;
		this.name = name;
		this.type = roomEnum.getId();
	}

	@Override
	public Map<String, String> getPropertyMap() {
		return null;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null when the stored type is no RoomEnum id.
	 */
	public RoomEnum getRoomEnum() {
		return RoomEnum.id2value(type);
	}
}
