/*
 * Holds the per-pid display settings that are not part of the OBD request. Mode and pid identify
 * the Pid; the refresh rate and value step are set afterwards and are 0 until then.
 */
package com.jalvitra.model;

/**
 * <p>Settings of a {@link Pid} that are not part of the OBD request: how often its value is asked
 * for (refresh rate in milliseconds) and the distance between two ticks of an analog scale
 * (value step).</p>
 */
public class AdditionalData {
	private String mode;
	private String pid;
	private int refreshRate;
	private int value_step;

	/**
	 * Only the identifying key is set here; callers fill the two settings with the setters.
	 */
	public AdditionalData(String mode, String pid) {
		this.mode = mode;
		this.pid = pid;
	}

	public String getMode() {
		return mode;
	}

	public String getPid() {
		return pid;
	}

	public int getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(int refreshRate) {
		this.refreshRate = refreshRate;
	}

	public int getValue_step() {
		return value_step;
	}

	public void setValue_step(int value_step) {
		this.value_step = value_step;
	}
}
