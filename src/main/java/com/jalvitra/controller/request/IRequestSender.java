/*
 * Receives each chunk of text read back from the device for a request this sender queued.
 */
package com.jalvitra.controller.request;

public interface IRequestSender {

	public void onRespond(String message);

}
