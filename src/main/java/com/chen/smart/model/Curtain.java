package com.chen.smart.model;

/**
 * A curtain: openRate is how far it is open, from 0 (closed) to 1.
 */
public class Curtain extends BaseDevice {
	private static final long serialVersionUID = 1L;

	private float openRate;
	private String loginId;

	public float getOpenRate() {
		return openRate;
	}

	public void setOpenRate(float openRate) {
		this.openRate = openRate;
	}
}
