/*
 * Pairs a command string with the sender that gets the replies read back for it.
 */
package com.jalvitra.controller.request;

public class Request {
	
	private IRequestSender thread;
	
	private String commandRequest;

	public Request(IRequestSender thread, String commandRequest) {
		this.thread = thread;
		this.commandRequest = commandRequest;
	}

	@Override
	public boolean equals(Object obj) {
		
		// Only the command text is compared, so requests from different senders with equal
		// commands count as equal.
		Request comparingRequest = (Request) obj;
		
		return commandRequest.equals(comparingRequest.getCommandRequest());
		
	}

	public IRequestSender getThread() {
		return thread;
	}

	public String getCommandRequest() {
		return commandRequest;
	}

}
