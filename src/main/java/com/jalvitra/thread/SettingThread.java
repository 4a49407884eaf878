package com.jalvitra.thread;

import com.jalvitra.controller.request.Request;
import com.jalvitra.controller.request.RequestController;

import java.util.ArrayList;

/**
 * This thread sends the given AT commands to the elm, one request per command.
 */
public class SettingThread extends CommunicationThread {

	/**
	 * Counts responses containing "OK" and is compared with the number of commands.
	 */
	private int oksObtained = 0;
	private ArrayList<String> atCommands;

	public SettingThread(final String commandToExecute) {
		atCommands = new ArrayList<String>();
		atCommands.add(commandToExecute);
	}
	/**
	 * Use for multiple-command setting. Commands will be executed one by one
	 * @param atCommandsToExecute Array of commands as String
	 */
	public SettingThread(final ArrayList<String> atCommandsToExecute) {
		// Keeps the caller's list itself, so later changes to that list change what run() sends.
		atCommands = atCommandsToExecute;
	}	


	@Override
	public void onRespond(String response) {
		if(response.contains("OK")) {
			oksObtained++;
		}
		if(oksObtained == atCommands.size()) {
		}
	}

	@Override
	public void run() {
		final RequestController requestController = RequestController.getInstance();
		// Queues every command at once in list order without waiting for answers. The thread ends
		// right after, and responses arrive later through onRespond.
		for (String command : atCommands) {
			requestController.addRequest(new Request(this, command));			
		}
	}
}
