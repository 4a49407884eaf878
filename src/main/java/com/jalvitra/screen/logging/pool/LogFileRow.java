/*
 * Holds one parsed log line: its time in milliseconds, the numeric reading, the pid code and the
 * unit, all set once in the constructor and only read afterwards.
 */
package com.jalvitra.screen.logging.pool;

public class LogFileRow {

	private Long timestamp;
	private Double value;
	private String pid;
	private String unit;

	public LogFileRow(Long timestamp, Double value, String pid, String unit) {
		this.timestamp = timestamp;
		this.value = value;
		this.pid = pid;
		this.unit = unit;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public Double getValue() {
		return value;
	}

	public String getPid() {
		return pid;
	}

	public String getUnit() {
		return unit;
	}
}
