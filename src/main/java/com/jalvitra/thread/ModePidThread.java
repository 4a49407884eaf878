/*
 * Polls one live-data PID for a widget. The constructor resolves the Pid, its unit value and extra
 * data from the application model, and builds one reusable request. The run loop wakes every 50
 * ms, asks subclass hooks whether to send that request or run the delayed action, and pauses when
 * isTimeToSleep is set. Answers come back through onRespond into calculateValue.
 */
package com.jalvitra.thread;

import android.util.Log;

import com.jalvitra.ELMApplication;
import com.jalvitra.controller.request.Request;
import com.jalvitra.controller.request.RequestController;
import com.jalvitra.model.AdditionalData;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.model.PidValue;
import com.jalvitra.screen.widget.ThreadData;

public abstract class ModePidThread extends CommunicationThread {
	/**
	 * The tag of a log file -log cat.
	 */
	private static String TAG = "MODE_PID_THREAD";

	public long lastRequestMillis = 0 ;

	Request modePidRequest;
	public Pid pid;
	public	PidValue pidActiveValue;
	public AdditionalData additionalData;
	public ThreadData threadData;
	public boolean isTimeToSleep;
	/**
	 * initPidAndValue must run first, because initAdditionalData and initRequest both read pid.
	 */
	public ModePidThread(ThreadData threadData) {
		this.threadData = threadData;
		initPidAndValue(ELMApplication.getModel());
		initAdditionalData();
		initRequest();
	}

	private void initRequest() {
		modePidRequest = new Request(this,pid.getMode().concat(" ").concat(pid.getPid()));
	}


	private void initPidAndValue(ElmModel model) {
		pid = model.getPid(LIVE_DATA_MODE, threadData.pid);
		pidActiveValue = pid.getValue(threadData.unit);
	}


	private void initAdditionalData() {
		additionalData = pid.getAdditionalData();
	}


	@Override
	public void run() {
		Log.i(TAG,"STARTED");
		isTimeToSleep = false;
		while(run){		  		      
			if(isTimeToSleep){
				sleep();
				isTimeToSleep = false;
				Log.i(TAG,"woken up");
				setRunState(STATE_RUNNING);
			}
			if(isTimeToMakeRequest()){
				Log.i(TAG,"time to register request");
				// The time is stamped before the request is queued, so a subclass's
				// isTimeToMakeRequest can measure the interval since the last send.
				lastRequestMillis = System.currentTimeMillis();
				registerRequest();
			}
			if(isTimeForDelayedAction())  {
				Log.i(TAG,"redraw needed");
				doDelayedAction();
			}

			try {
				sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}
	private void sleep(){
		try {
			synchronized (this) {			
				setRunState(STATE_PAUSED);
				Log.i(TAG,"GOING TO SLEEP");
				// This blocks until another thread calls notify on this object or interrupts it;
				// run then clears the flag and marks the state running again.
				wait();
			}
		} catch (InterruptedException e1) {
		}	
	}


	@Override
	public void onRespond(String response) {
		try {
			// Any exception, such as one from a malformed answer, is swallowed; the previous value
			// stays and responseArrived is skipped.
			if(calculateValue(response) ) {
				responseArrived();
			}
		} catch (Exception e) {

		}	

	}

	protected boolean isTimeToMakeRequest() {
		return false;
	}

	private void registerRequest() {
		RequestController.getInstance().addRequest(modePidRequest);
	}



	protected boolean isTimeForDelayedAction() {
		return false;
	}

	public abstract void doDelayedAction();
	public abstract boolean calculateValue(String rawAnswer);
	public abstract void responseArrived();

}
