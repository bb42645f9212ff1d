package com.chen.smart.model;

/**
 * A light: status 1 is on, 2 off; ratio is the brightness from 0 to 1.
 */
public class Light extends BaseDevice {
	private static final long serialVersionUID = 1L;

	private float ratio;
	private String loginId;

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
