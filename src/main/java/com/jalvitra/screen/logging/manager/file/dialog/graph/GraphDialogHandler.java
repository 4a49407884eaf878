package com.jalvitra.screen.logging.manager.file.dialog.graph;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvitra.screen.logging.manager.file.LogFileManagerActivity;
import com.jalvitra.screen.logging.pool.LogFilePool;
import com.jalvitra.screen.logging.thread.ReadLogThread;

import java.io.File;

/**
 * Class handles reader thread load messages. Thread load Pid data from file.
 * It informs when loading is done and dialog of choosing pids for 
 * interactive graph can be open.
 * 
 */
public class GraphDialogHandler extends Handler {

	Context context;
	Dialog loadingDialog;
	File file;
	
	public GraphDialogHandler(Context context, Dialog loadingDialog, File file) {
		this.context = context;
		this.loadingDialog = loadingDialog;
		this.file = file;
		
		// Work starts from the constructor, so the handler must be created on a thread with a
		// Looper for the reader thread's messages to arrive.
		showGraphDialogIfPrepared();
	}
	
	/**
	 * Load Pids to graph or show graph dialog if has been loaded before.
	 */
	private void showGraphDialogIfPrepared() {
		
		if(isFileInPool()) {
			// If the file was loaded earlier, the loading dialog closes at once and no thread is
			// started.
			loadingDialog.dismiss();
			new GraphDialog(context, file.getName()).show();
		} else {
			// The thread is given this handler so it can report completion with MESSAGE_FINISHED.
			new ReadLogThread(context, file, this).start();
		}
		
	}
	
	/**
	 * Return if file is already copied to pool in LogFilePool.
	 * @return is file in pool?
	 */
	private boolean isFileInPool() {
		return LogFilePool.getInstance().getPoolRecord(file.getName()) != null;
	}
	
	/**
	 * After message received show Graph dialog and
	 * dismiss loading dialog.
	 */
	@Override
	public void handleMessage(Message msg) {
		
		// Only MESSAGE_FINISHED opens the graph dialog; any other code is ignored.
		switch(msg.what) {
			case LogFileManagerActivity.MESSAGE_FINISHED : 
				loadingDialog.dismiss();
				new GraphDialog(context, file.getName()).show();
				break;
		}
	}
}
