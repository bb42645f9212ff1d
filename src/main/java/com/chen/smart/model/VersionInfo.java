package com.chen.smart.model;

/**
 * The newest version the server offers and where to download it.
 */
public class VersionInfo {
	private int versionNo;
	private String downUrl;

	public int getVersionNo() {
		return versionNo;
	}

	public String getDownUrl() {
		return downUrl;
	}
}
