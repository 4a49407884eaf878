/*
 * Holds one duration, fixed at construction, and renders it as zero-padded hours, minutes and
 * seconds, truncating rather than rounding the leftover milliseconds.
 */
package com.jalvitra.utilities.time;

import java.util.Locale;

/**
 * Formats a duration given in milliseconds.
 */
public class TimeFormat {

	private static final long MILLIS_PER_SECOND = 1000;
	private static final long SECONDS_PER_MINUTE = 60;
	private static final long SECONDS_PER_HOUR = 3600;

	private final long millis;

	/**
	 * @param millis duration in milliseconds
	 */
	public TimeFormat(long millis) {
		this.millis = millis;
	}

	/**
	 * Returns the duration as hours, minutes and seconds, e.g. "01:02:03". Milliseconds are
	 * dropped and hours are not wrapped at a day.
	 */
	public String gethmsTime() {
		long totalSeconds = millis / MILLIS_PER_SECOND;
		long hours = totalSeconds / SECONDS_PER_HOUR;
		// E.g. 3,723,500 ms gives 3723 s: 3723 / 3600 = 1 hour, (3723 % 3600) / 60 = 2 minutes and
		// 3723 % 60 = 3 seconds.
		long minutes = (totalSeconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
		long seconds = totalSeconds % SECONDS_PER_MINUTE;
		// Locale.US keeps ASCII digits whatever the device locale is.
		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}
}
