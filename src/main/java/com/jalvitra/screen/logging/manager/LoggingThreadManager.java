/*
 * Holds one session's logging threads and moves them between run states as a group. startThreads
 * acts only while a device is connected: it starts threads that were never started and wakes
 * paused ones. sleepThreads pauses the running threads, and stopThreads ends the running or paused
 * ones. Each call reads every thread's state first, so a thread gets only the call matching its
 * current state.
 */
package com.jalvitra.screen.logging.manager;

import android.content.Context;

import com.jalvitra.screen.logging.thread.LoggingThread;
import com.jalvitra.thread.CommunicationThread;
import com.jalvitra.thread.manager.ThreadManager;

import java.util.ArrayList;

public class LoggingThreadManager extends ThreadManager{
	
	ArrayList<LoggingThread> loggingThreads;
	
	
	public LoggingThreadManager(Context context, ArrayList<LoggingThread> loggingThreads){
		super(context);
		this.loggingThreads = loggingThreads;
	}

	@Override
	public void onResumeActivity() {
		// Resuming is left to the inherited request controller; the threads themselves are not
		// touched here.
		resumeRequestController();
	}

	public void startThreads(){
		if (isDeviceConnected()) {
			for (LoggingThread logThread : loggingThreads) {
				// Running threads are left alone, so calling this again does not restart them.
				switch (logThread.getRunState()) {
				case CommunicationThread.STATE_NOT_STARTED:
					logThread.startThread();
					break;
				case CommunicationThread.STATE_PAUSED:
					logThread.wakeUp();
				}
			}
		}
	}
	
	@Override
	public void sleepThreads(){
		for(LoggingThread logThread: loggingThreads){
			if (logThread.getRunState() == CommunicationThread.STATE_RUNNING)
				logThread.sleepThread();
		}	
	}
	
	public void stopThreads(){
		for(LoggingThread logThread: loggingThreads){
			// New threads were never started, so they are not stopped.
			switch(logThread.getRunState()){
				case CommunicationThread.STATE_RUNNING:
				case CommunicationThread.STATE_PAUSED:
					logThread.stopThread();
					break;
			}
		}	
	}
}
