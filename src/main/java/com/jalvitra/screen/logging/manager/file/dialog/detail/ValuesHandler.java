package com.jalvitra.screen.logging.manager.file.dialog.detail;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalvitra.R;
import com.jalvitra.screen.logging.manager.file.LogFileManagerActivity;

/**
 * Class handles messages from loading thread.
 * First message says that we have values to load to row. 
 * Second message is usually last and says that loading is done.
 * 
 */
public class ValuesHandler extends Handler {

	Dialog parent;
	ListView list;
	GifView loadingWheel;
	Button cancel;
	ArrayAdapter<String> listAdapter;
	
	public ValuesHandler(Dialog parentDialog) {
		parent = parentDialog;
		init();
	}

	private void init() {
		
		list = (ListView) parent.findViewById(R.id.detail_list);
		// The cast relies on the dialog having set an ArrayAdapter<String> on the list before this
		// handler is built.
		listAdapter = (ArrayAdapter<String>) list.getAdapter();
		loadingWheel = (GifView) parent.findViewById(R.id.loading_wheel);
		cancel = (Button) parent.findViewById(R.id.detail_close);
	}
	
	@Override
	public void handleMessage(Message msg) {

		// MESSAGE_PID_DESCRIPTION carries one description in obj, MESSAGE_FINISHED hides the
		// wheel, and any other code is ignored.
		switch(msg.what) {
			case LogFileManagerActivity.MESSAGE_PID_DESCRIPTION : 
				list.setVisibility(View.VISIBLE);
				listAdapter.add((String) msg.obj);
				listAdapter.notifyDataSetChanged();
				break;
			case LogFileManagerActivity.MESSAGE_FINISHED :
				loadingWheel.setVisibility(View.INVISIBLE);
				break;
		}
	}
	
}
