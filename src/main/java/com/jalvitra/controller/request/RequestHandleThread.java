package com.jalvitra.controller.request;

import android.util.Log;

public class RequestHandleThread extends Thread {

	RequestController requestController;
	ResponseProcessor responseProcessor;

	public RequestHandleThread(RequestController requestController) {

		this.requestController = requestController;
		responseProcessor = new ResponseProcessor(this);
		responseProcessor.start();
	}

	@Override
	public void run() {
		Log.i("HANDLE THREAD", "STARTED");
		// Requests run strictly one at a time: the next is taken only after the processor sees a
		// prompt and notifies this thread.
		while (true) {

			handleFirstFromQueue();
			waitForResponseProcessorAnswer();
		}

	}

	private void handleFirstFromQueue() {

		Request request = requestController.getFirstRequest();
		responseProcessor.addRequest(request);
	}

	private void waitForResponseProcessorAnswer() {

		try {
			synchronized (this) {
				// Waits until ResponseProcessor notifies on this same object.
				wait();
			}
		} catch (InterruptedException e) {
		}
	}

	void onResumeActivity() {

		responseProcessor.onResumeActivity();
	}
}
