package com.jalvitra.screen.logging.manager;

import android.content.Context;

import com.jalvitra.screen.logging.thread.LoggingThread;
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
		resumeRequestController();
	}

	// run states: 0 new, 1 running, 2 sleeping
	public void startThreads(){
		// Nothing starts or wakes while the device is disconnected.
		if (isDeviceConnected()) {
			for (LoggingThread logThread : loggingThreads) {
				// Running threads in state 1 are left alone, so calling this again does not
				// restart them.
				switch (logThread.getRunState()) {
				case 0:
					logThread.startThread();
					break;
				case 2:
					logThread.wakeUp();
				}
			}
		}
	}
	
	@Override
	public void sleepThreads(){
		for(LoggingThread logThread: loggingThreads){
			if (logThread.getRunState() == 1 )
				logThread.sleepThread();
		}	
	}
	
	public void stopThreads(){
		for(LoggingThread logThread: loggingThreads){
			// New threads in state 0 were never started, so they are not stopped.
			switch(logThread.getRunState()){
				case 1:
				case 2:
					logThread.stopThread();
					break;
			}
		}	
	}
}
