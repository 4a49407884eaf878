/*
 * Polls a value at the pid's refresh rate and appends one comma-separated line to the logger's
 * file for each answered request. A response only sets isTimeToMakeLog, the delayed-action check
 * reports that flag, and doDelayedAction writes the row and then clears the flag. Several
 * responses that arrive before one write therefore still produce a single row. The number of
 * decimals and the unit are read once, at construction.
 */
package com.jalvitra.screen.logging.thread;

import com.jalvitra.screen.logging.LogActivity;
import com.jalvitra.screen.logging.Logger;
import com.jalvitra.screen.widget.ThreadData;
import com.jalvitra.thread.ValueByFormulaThread;
import com.jalvitra.utilities.file.SdCardWritableFile;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoggingThread extends ValueByFormulaThread {

	Logger logger;
	SimpleDateFormat dateFormat;
	int decimals;
	String unit;
	boolean isTimeToMakeLog;

	public LoggingThread(ThreadData threadData) {
		super(threadData);
		this.logger = LogActivity.getLogger();
		this.dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
		this.decimals = pidActiveValue.getDecimals();
		this.unit = pidActiveValue.getUnit();
		this.isTimeToMakeLog = false;
	}

	@Override
	protected boolean isTimeToMakeRequest() {
		int forRefreshRate = additionalData.getRefreshRate();

		// True only when strictly more than the refresh rate in milliseconds has passed since the
		// last request: with 500, a gap of 500 ms still gives false and a gap of 501 ms gives
		// true.
		return (System.currentTimeMillis() - lastRequestMillis) > forRefreshRate;
	}

	@Override
	protected boolean isTimeForDelayedAction() {
		return this.isTimeToMakeLog;
	}

	@Override
	public void doDelayedAction() {
		SdCardWritableFile logFile = this.logger.getLogFile();
		Calendar cal = Calendar.getInstance();
		String timeOfLog = this.dateFormat.format(cal.getTime());

		// Rounds half up to the configured number of decimals, so 12.345 with 2 decimals becomes
		// 12.35; toPlainString keeps the value out of exponent notation.
		String value = getRespondedDigit().setScale(this.decimals, BigDecimal.ROUND_HALF_UP).toPlainString();

		logFile.append(timeOfLog + ", " + pid.getPid() + ", " + pid.getAcronym() + ", " + value + ", " + unit + "\n");

		this.isTimeToMakeLog = false;
	}

	@Override
	public void responseArrived() {
		this.isTimeToMakeLog = true;
	}

	/**
	 * Wakes one thread that waits on this object's monitor; notify needs that monitor to be held,
	 * hence the synchronized block.
	 */
	public void wakeUp() {
		synchronized (this) {
			this.notify();
		}
	}
}
