/*
 * Lets the user tick PIDs from the model and record them to a CSV log while a Bluetooth device is
 * connected. Starting builds one LoggingThread per checked row, opens a new file through the
 * shared Logger and hands the threads to a LoggingThreadManager. Stopping halts the threads, saves
 * the file and dismisses the progress dialog. The run state, logger and manager are static, so a
 * recreated activity that finds the state running keeps them and only shows the dialog again,
 * whose Cancel button then stops the log.
 */
package com.jalvitra.screen.logging;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.communication.bluetooth.BluetoothCommPoint;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.logging.list.LogListAdapter;
import com.jalvitra.screen.logging.list.LogListRow;
import com.jalvitra.screen.logging.manager.LoggingThreadManager;
import com.jalvitra.screen.logging.thread.LoggingThread;
import com.jalvitra.screen.widget.ThreadData;

import java.util.ArrayList;

public class LogActivity extends Activity {
	
	static final int STATE_RUNNING = 1;
	static final int STATE_REST = 0;
	
	/**
	 * Static so that a log in progress keeps its file when the activity is recreated; replaced
	 * only when onCreate finds the state at rest.
	 */
	static Logger logger;
	static LoggingThreadManager loggingManager;
	ArrayList<LogListRow> logListRows;
	ElmModel model;
	Button logButton;
	ProgressDialog progressDialog;
	/**
	 * Static and starting at 0, so the first launch reads as STATE_REST.
	 */
	private static int state;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.log_activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		model = ELMApplication.getModel();

		// When running, the existing logger and manager are kept; this new instance has no dialog
		// yet, so showProgressDialog builds one.
		if (isRunning()) 
			showProgressDialog();
		else{
			logger = new Logger(this);
			state = STATE_REST;
		}

		initTitle();
		initList();
		initLogButton();
	}

	private boolean isRunning() {
		if (state == STATE_RUNNING){
			return true;
		}
		else{
			return false;
		}
	}

	private void initTitle() {
		title = (TextView) findViewById(R.id.title_left_text);
		title.setText(R.string.app_name);

		title = (TextView) findViewById(R.id.title_right_text);
		initConnectionTitle();
	}

	private void initConnectionTitle() {
    	BluetoothCommPoint commPoint = BluetoothCommPoint.getInstance();
		// Only the connected and not connected states update the right title. Any other state
		// leaves it unchanged.
		switch (commPoint.getState()) {
		case BluetoothCommPoint.STATE_CONNECTED:
			title.setText(R.string.title_connected_to);
			title.append(commPoint.getConnectedDevice().getName());
			break;
		case BluetoothCommPoint.STATE_NONE:
			title.setText(R.string.not_connected);
			break;
		}
	}

	private void initList() {

		logListRows = new ArrayList<LogListRow>();

		// One row per model PID, in the model's order; each row keeps its own checked flag, which
		// startLog reads later.
		for (Pid pid : model.getPids()) {
			logListRows.add(new LogListRow(pid));
		}
		ListView list = (ListView) findViewById(R.id.log_list);
		list.setAdapter(new LogListAdapter(this, logListRows));
	}

	private void initLogButton() {
		logButton = (Button) findViewById(R.id.log_button);
		logButton.setText(R.string.log_start_button);
		logButton.setOnClickListener(new StartStopLogListener());
	}

	
	public static Logger getLogger(){
		return logger;
	}
	
	private class StartStopLogListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (LogActivity.state == STATE_REST){
				startLog();
			}
			else
				stopLog();
		}
	}

	private void startLog() {
		ArrayList<LoggingThread> loggingThreads = new ArrayList<LoggingThread>();
		int checkedRows = 0;

		for (LogListRow row : logListRows) {
			if (row.isChecked()) {
				Pid pid = row.getPid();
				// Each thread gets the PID identifier and the unit taken from that PID's first
				// value.
				ThreadData threadData = new ThreadData(pid.getPid(), pid
						.getFirstValue().getUnit());
				loggingThreads.add(new LoggingThread(threadData));
				checkedRows++;
			}
		}

		// Three outcomes: nothing checked gives a toast, a connected device starts logging, and
		// otherwise a not-connected toast appears and no file is created.
		if (checkedRows == 0) {
			Toast.makeText(this, R.string.log_not_selected,
					Toast.LENGTH_SHORT).show();
		} else if (checkedRows > 0 && isDeviceConnected()) {
			showProgressDialog();
			// The file is created before the threads start, and createNewFile first saves any
			// earlier log the logger still holds.
			logger.createNewFile();
			loggingManager = new LoggingThreadManager(this,
					loggingThreads);
			loggingManager.startThreads();
			state = STATE_RUNNING;
		} else {
			Toast.makeText(this, R.string.not_connected,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * State goes back to rest first, so the next button click starts a new log. This relies on
	 * loggingManager and progressDialog having been set by startLog or by onCreate's
	 * showProgressDialog.
	 */
	private void stopLog() {
		state = STATE_REST;
		loggingManager.stopThreads();
		logger.getLogFile().saveFile();
		progressDialog.dismiss();
	}
	

	/**
	 * The dialog is built once per activity instance and reused on later starts.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			createProgressDialog("", "Logging, do not turn off", "Cancel");
		}
		progressDialog.show();
	}
	
	private void createProgressDialog(String title, String message, String buttonText) {
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setTitle(title);
	    progressDialog.setMessage(message);
	    // The dialog's only button stops logging, the same path as the log button.
	    progressDialog.setButton(buttonText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopLog();
			}

	    });
	}

	private boolean isDeviceConnected() {
		BluetoothCommPoint commPoint = BluetoothCommPoint.getInstance();
		return commPoint.isDeviceConnected();
	}
}
