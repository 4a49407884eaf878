package com.jalvitra.thread;

import android.util.Log;

import com.jalvitra.controller.request.IRequestSender;

/**
 * Base class for threads which needs to sent messages to the elm.
 * Usually used by ModePidThread which extends CommunicationThread
 * and so communicate with the elm
 */
public abstract class CommunicationThread extends Thread implements IRequestSender {
	/**
	 * Hex value of service 01 which means reading live data
	 */
	static final String LIVE_DATA_MODE = "01";

	/**
	 * The tag of a log file -log cat.
	 */
	final static String TAG = "CommunicationThread";
	/**
	 * tells us if thread is running. if run = false the while
	 * loop in run() is stopped, and thread is destroyed soon after;
	 */
	boolean run;


	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_STOPPED = 3;


	private int runState = STATE_NOT_STARTED;

	/**
	 * Starts in STATE_NOT_STARTED; the state moves to STATE_RUNNING only through startThread().
	 */
	public CommunicationThread() {
		setRunState(STATE_NOT_STARTED);
	}

	public synchronized int getRunState() {
		return runState;
	}

	/**
	 * Synchronized so a state set on one thread is seen by others reading getRunState().
	 */
	public synchronized void setRunState(int state) {
		runState = state;
	}

	/**
	 * starts the thread and marks it as running
	 */
	public void startThread() {
		// run must be true before start(), or the loop in run() could exit at once. The state is
		// set after start(), so it may briefly still read STATE_NOT_STARTED.
		run = true;
		start();
		setRunState(STATE_RUNNING);
	}

	/**
	 * stops the thread. Stops the while loop in the run().
	 * This method waits until the thread stops
	 */
	public void stopThread() {
		// Blocks until this thread has ended, retrying join() after every interrupt. Must not be
		// called from this thread itself, because join() would then never return.
		this.run = false;
		boolean retry = true;
		while (retry) {
			try {
				this.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
		Log.i(TAG, "STOPPED");
		setRunState(STATE_STOPPED);
	}

}
