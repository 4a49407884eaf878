/*
 * Sends each request's command to the Bluetooth endpoint and routes the reply back to the
 * request's sender. It runs its own Looper, so the handler it creates is tied to this thread.
 * Every chunk read goes to the sender of currentRequest. A chunk containing ">" marks the reply as
 * complete and wakes the RequestHandleThread. currentRequest is set by addRequest on the handle
 * thread and read here when data arrives.
 */
package com.jalvitra.controller.request;

import android.os.Looper;
import android.util.Log;

import com.jalvitra.communication.CommunicationHandler;
import com.jalvitra.communication.bluetooth.BluetoothCommPoint;

public class ResponseProcessor extends Thread {

	final RequestHandleThread requestHandleThread;

	Request currentRequest;

	BluetoothCommPoint communicationPoint;
	CommunicationHandler communicationHandler;

	public ResponseProcessor(RequestHandleThread requestHandleThread) {

		this.requestHandleThread = requestHandleThread;
		communicationPoint = BluetoothCommPoint.getInstance();
	}

	@Override
	public void run() {
		Log.i("RESPONSE PROCESSOR", "STARTED");
		// The Looper is prepared before the handler is created; loop() keeps this thread running
		// and only returns once the looper quits.
		Looper.prepare();

		communicationHandler = createCommunicationHandler();
		// Until a connection exists the handler stays with HomeActivity, which needs the state
		// changes; onResumeActivity takes it over once connected.
		if (communicationPoint.isDeviceConnected())
			communicationPoint.setHandler(communicationHandler);

		Looper.loop();
		
		Log.i("RESPONSE PROCESSOR", "ENDED");
	}

	void addRequest(Request request) {

		currentRequest = request;

		// The device gets the command text followed by a carriage return.
		sendMessageToDevice(request.getCommandRequest().concat("\r"));
	}

	void sendMessageToDevice(String message) {

		communicationPoint.write(message.getBytes());
	}

	private CommunicationHandler createCommunicationHandler() {

		return new CommunicationHandler() {

			@Override
			public void onMessageRead(byte[] readBuffer, int numberBytesReaded) {

				// Decodes only the bytes actually read, using the platform default charset.
				String readMessage = new String(readBuffer, 0, numberBytesReaded);
				sendDataToWidget(readMessage);

				if (readMessage.contains(">")) {
					notifyHandle();
				}

			}

			@Override
			public void onToastMessage(String message) {
			}
		};
	}

	void sendDataToWidget(String message) {

		IRequestSender currentRequestThread = currentRequest.getThread();
		currentRequestThread.onRespond(message);
	}

	private void notifyHandle() {

		synchronized (requestHandleThread) {
			requestHandleThread.answered = true;
			requestHandleThread.notify();
		}
	}

	void onResumeActivity() {

		communicationPoint.setHandler(communicationHandler);
		// Also sets answered, so a handle thread still waiting on an earlier request moves on to
		// the next one.
		notifyHandle();
	}

}
