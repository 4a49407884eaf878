/*
 * Parses a log file line by line on its own thread, turns each matching line into a LogFileRow and
 * collects each distinct pid in the order it first appears. When the whole file is read without a
 * stop request, both lists go into the shared LogFilePool under the file's name and finished is
 * set. A stopped read stores nothing and sends no finish message. stopThread is meant to be called
 * from another thread: it raises the flag and then blocks until run returns.
 */
package com.jalvitra.screen.logging.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalvitra.ELMApplication;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.logging.manager.file.LogFileManagerActivity;
import com.jalvitra.screen.logging.pool.LogFilePool;
import com.jalvitra.screen.logging.pool.LogFileRow;
import com.jalvitra.screen.logging.pool.PoolRecord;
import com.jalvitra.utilities.file.SdCardReadableFile;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a log file in the background. It posts MESSAGE_PID_DESCRIPTION with a pid description the
 * first time that pid appears, and MESSAGE_FINISHED when the whole file was read.
 */
public class ReadLogThread extends Thread {

	private final static Pattern logRowPattern = Pattern.compile("^\"?(.*?)\"?, \"?(.*?)\"?, \"?(.*?)\"?, \"?(.*?)\"?, \"?(.*)\"?$");
	SdCardReadableFile logFile;
	Handler handler;
	boolean finished;
	boolean terminationFlag;
	SimpleDateFormat dateFormat;
	ElmModel model;
	Matcher rowMatcher;
	Context context;

	public ReadLogThread(Context context, File file, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		this.dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
		this.finished = false;
		this.terminationFlag = false;

		this.initModel();
		this.initFileHandle(file);
	}

	private void initModel() {
		this.model = ELMApplication.getModel();
	}

	private void initFileHandle(File file) {
		this.logFile = new SdCardReadableFile(file, this.context);
	}

	@Override
	public void run() {
		String readString;
		ArrayList<Pid> pids = new ArrayList<>();
		ArrayList<LogFileRow> logRows = new ArrayList<>();
		LogFilePool pool = LogFilePool.getInstance();
		LogFileRow logRow;
		Pid pid;

		// The flag is checked only after the next line has been read, so a stop request ends the
		// loop at that line without processing it.
		while (((readString = this.logFile.readLine()) != null) && !this.terminationFlag) {
			logRow = this.createFileRow(readString);
			// A blank or malformed line gives no row and is skipped.
			if (logRow == null)
				continue;
			pid = this.model.getPid("01", logRow.getPid());

			// contains relies on Pid.equals, so each distinct pid sends exactly one description
			// message.
			if (!pids.contains(pid)) {
				pids.add(pid);
				this.handler.obtainMessage(LogFileManagerActivity.MESSAGE_PID_DESCRIPTION, pid.getDescription())
						.sendToTarget();
			}

			logRows.add(logRow);
		}

		if (!this.terminationFlag) {
			// Replaces any earlier record stored under the same file name.
			pool.addPoolRecord(this.logFile.getName(), new PoolRecord(pids, logRows));
			this.finished = true;
			this.handler.sendEmptyMessage(LogFileManagerActivity.MESSAGE_FINISHED);
		}
	}

	private LogFileRow createFileRow(String logLine) {
		this.rowMatcher = logRowPattern.matcher(logLine);
		LogFileRow logFileRow = null;

		if (this.rowMatcher.matches()) {
			Long timestamp = this.createTimestamp(this.rowMatcher.group(1));
			// A non-numeric fourth field throws NumberFormatException; it is not caught here, so
			// run ends without storing a record.
			Double value = Double.parseDouble(this.rowMatcher.group(4));

			logFileRow = new LogFileRow(timestamp,
					value,
					this.rowMatcher.group(2),
					this.rowMatcher.group(5));
		}

		return logFileRow;
	}

	/**
	 * Parses only a time of day, so the result is the milliseconds of that time on the epoch day
	 * in the default time zone. Text that cannot be parsed gives null, and the row is still built.
	 */
	private Long createTimestamp(String time) {
		Long result = null;

		try {
			Date timeParsed = this.dateFormat.parse(time);
			result = timeParsed.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	private String[] parseLine(String line) {
		return line.replace("\"", "")
				.split(", ");
	}

	public void stopThread() {
		this.terminationFlag = true;

		boolean retry = true;

		while (retry) {
			try {
				// join is retried after every interrupt, so the method returns only once run has
				// ended; called from the reading thread itself, it would wait forever.
				join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}

		Log.i("LoadValuesThread", "STOPPED");
	}

	/**
	 * Stays true after a stop, because finished is set only by a complete read.
	 */
	public boolean isNotFinished() {
		return !this.finished;
	}
}
