package com.jalvitra.screen.widget;

import android.util.Pair;

/**
 * Class used to store/pass extra data to the ThreadFactory Stores information
 * needed to create widgets
 */
public class ThreadData {

	public String widgetTypeClass, pid, unit;
	public int size;

	/**
	 * With this constructor widgetTypeClass stays null and size stays 0.
	 */
	public ThreadData(String pid, String unit) {
		this.unit = unit;
		this.pid = pid;
	}

	public ThreadData(String widgetTypeClass, String pid, String unit) {
		this.widgetTypeClass = widgetTypeClass;
		this.pid = pid;
		this.unit = unit;
	}

	/**
	 * pidAndUnit must be non-null; first becomes the pid, second the unit.
	 */
	public ThreadData(String widgetTypeClass, Pair<String, String> pidAndUnit, int size) {
		this.widgetTypeClass = widgetTypeClass;
		this.pid = pidAndUnit.first;
		this.unit = pidAndUnit.second;
		this.size = size;
	}
}
