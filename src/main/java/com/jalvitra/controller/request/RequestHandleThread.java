package com.jalvitra.controller.request;

import android.util.Log;

public class RequestHandleThread extends Thread {

	RequestController requestController;
	ResponseProcessor responseProcessor;
	/** Set by the processor when it has seen the prompt; guarded by this thread's monitor. */
	boolean answered;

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
		synchronized (this) {
			answered = false;
		}
		responseProcessor.addRequest(request);
	}

	private void waitForResponseProcessorAnswer() {

		try {
			synchronized (this) {
				// Waits until ResponseProcessor has set answered, even when it did so before this
				// thread got here.
				while (!answered)
					wait();
			}
		} catch (InterruptedException e) {
		}
	}

	void onResumeActivity() {

		responseProcessor.onResumeActivity();
	}
}
