/*
 * Keeps one shared queue of device commands and one handler thread that takes them in order.
 * Callers add requests, and a request is skipped while one with the same command text is still
 * queued. The handler thread blocks in getFirstRequest until a request is available. Creating the
 * instance starts that thread, which in turn starts the response processor.
 */
package com.jalvitra.controller.request;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestController {

	private static RequestController requestController;

	private BlockingQueue<Request> requestQueue;
	private RequestHandleThread handleThread;

	private RequestController() {

		requestQueue = new LinkedBlockingQueue<Request>();
		handleThread = new RequestHandleThread(this);
		handleThread.start();
	}

	public static RequestController getInstance() {

		if (requestController == null) {
			requestController = new RequestController();
		}

		return requestController;
	}

	public void addRequest(Request request) {

		try {
			
			// Uses Request.equals, so only the command text is checked, not the sender.
			if (requestQueue.contains(request)) {
				
				Log.i("LINKED QUEUE", "REQUEST ALLREADY IN QUEUE: " + request.getCommandRequest());
				
			} else {
				
				Log.i("LINKED QUEUE", "BEFORE REQUEST ADDED requests in queue: " + requestQueue.size());
				requestQueue.add(request);
				Log.i("LINKED QUEUE", "REQUEST ADDED requests in queue: " + requestQueue.size());
			}

		} catch (Exception ise) {
			ise.printStackTrace();
		}
	}

	synchronized Request getFirstRequest() {

		Request firstRequest = null;
		
		try {
				// Blocks until a request is queued; if interrupted while waiting, null is
				// returned.
				firstRequest = requestQueue.take();
				Log.i("HANDLER", "FIRST FROM QUEUE TAKEN");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return firstRequest;
	}

	public void onResumeActivity() {
		handleThread.onResumeActivity();
	}

	public void clearQueue() {
		requestQueue.clear();
	}

}
