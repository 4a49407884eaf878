/*
 * Base for managers that start, resume, stop and pause a group of request threads. The constructor
 * takes the shared Bluetooth endpoint and the request controller singletons, and the concrete
 * helpers only forward to them or show a short toast.
 */
package com.jalvitra.thread.manager;

import android.content.Context;
import android.widget.Toast;

import com.jalvitra.communication.bluetooth.BluetoothCommPoint;
import com.jalvitra.controller.request.RequestController;

public abstract class ThreadManager {

	BluetoothCommPoint bluetoothCommPoint;
	RequestController requestController;
	Context context;

	public ThreadManager(Context context) {
		this.context = context;
		bluetoothCommPoint = BluetoothCommPoint.getInstance();
		requestController = RequestController.getInstance();
	}
	
	public abstract void startThreads();
	public abstract void onResumeActivity();
	public abstract void stopThreads();
	public abstract void sleepThreads();
	
	public void toastMessage(String toastText) {
		Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

	public boolean isDeviceConnected() {
		return bluetoothCommPoint.isDeviceConnected();
	}
	/**
	 * Forwards the activity resume to the shared request controller.
	 */
	public void resumeRequestController() {
		requestController.onResumeActivity();
	}
	

}
