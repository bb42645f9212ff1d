package com.chen.smart.model;

import java.io.Serializable;

/**
 * A scene (mode) of the house: opening it sets its devices to the states it holds.
 */
public class Scene implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int iconId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconId() {
		return iconId;
	}

	public Scene setIconId(int iconId) {
		this.iconId = iconId;
		return this;
	}
}
