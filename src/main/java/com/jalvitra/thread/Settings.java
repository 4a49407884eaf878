package com.jalvitra.thread;

import com.jalvitra.controller.request.IRequestSender;
import com.jalvitra.controller.request.Request;
import com.jalvitra.controller.request.RequestController;

import java.util.ArrayList;

/**
 * Sends the given AT commands to the elm, one request per command.
 */
public class Settings implements IRequestSender {

	private ArrayList<String> atCommands;

	/**
	 * Use for multiple-command setting. Commands will be executed one by one
	 * @param atCommandsToExecute Array of commands as String
	 */
	public Settings(final ArrayList<String> atCommandsToExecute) {
		atCommands = atCommandsToExecute;
	}	

	/**
	 * Responses to these commands are ignored.
	 */
	@Override
	public void onRespond(String response) {
	}

	/**
	 * Queues all commands on the caller's thread, in list order, without waiting for any answer.
	 */
	public void send() {
		final RequestController requestController = RequestController.getInstance();
		for (String command : atCommands) {
			requestController.addRequest(new Request(this, command));			
		}
	}
}
