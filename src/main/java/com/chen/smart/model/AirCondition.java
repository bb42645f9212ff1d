package com.chen.smart.model;

/**
 * An air conditioner: status 1 is on, 0 off. Mode 0 auto, 1 cool, 2 heat; isWind 1 on, 2 off;
 * blowRate 1 high, 2 middle, 3 low.
 */
public class AirCondition extends BaseDevice {
	private static final long serialVersionUID = 1L;

	private int temperature = 26;
	private int mode;
	private int isWind;
	private int blowRate;
	private String loginId;

	public int getTemperature() {
		return temperature;
	}

	public void tempPlus() {
		temperature++;
	}

	public void tempMinus() {
		temperature--;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getIsWind() {
		return isWind;
	}

	public void setIsWind(int isWind) {
		this.isWind = isWind;
	}

	public int getBlowRate() {
		return blowRate;
	}

	public void setBlowRate(int blowRate) {
		this.blowRate = blowRate;
	}
}
