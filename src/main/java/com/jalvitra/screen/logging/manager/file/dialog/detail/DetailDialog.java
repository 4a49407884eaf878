package com.jalvitra.screen.logging.manager.file.dialog.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.logging.manager.file.LogFileManagerActivity;
import com.jalvitra.screen.logging.pool.LogFilePool;
import com.jalvitra.screen.logging.thread.ReadLogThread;
import com.jalvitra.utilities.file.SdCardReadableFile;
import com.jalvitra.utilities.time.TimeFormat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Dialog that displays details about log.
 * Size, duration and pid descriptions.
 * 
 */
public class DetailDialog extends Dialog {

	ValuesHandler handler;
	ArrayAdapter<String> valuesListAdapter;
	File fileDetail;
	Button showValuesButton, cancelButton;
	GifView loadingWheel;
	ReadLogThread loadValuesThread;
		
	
	/**
	 * Main constructor.
	 * @param context
	 * @param file
	 */
	public DetailDialog(Context context, File file) {
		this(context, file, true);
	}
	
	/**
	 * @param context
	 * @param file
	 * @param cancelable
	 */
	public DetailDialog(Context context, File file, boolean cancelable) {
		// The cancelable flag controls whether the back key and outside touches close the dialog;
		// no extra cancel listener is attached.
		super(context, cancelable, (DialogInterface.OnCancelListener) null);
		
		fileDetail = file;
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_dialog);
		
		// init() looks views up with findViewById, so it must run after setContentView.
		init();
	}
	
	private void init() {
		
		TextView file_size = (TextView) findViewById(R.id.file_size);
		TextView duration = (TextView) findViewById(R.id.duration);
		ListView list = (ListView) findViewById(R.id.detail_list);
		
		valuesListAdapter = new ArrayAdapter<String>(getContext(), R.layout.string_detail_row);
		loadingWheel = (GifView) findViewById(R.id.loading_wheel);
		
		// Integer division truncates, so 1500 bytes shows as "1kB" and anything under 1024 bytes
		// shows as "0kB".
		file_size.setText( Long.toString(fileDetail.length()/1024) + "kB");
		duration.setText(getDurationString());
		list.setAdapter(valuesListAdapter);
		
		// Must come after list.setAdapter, because ValuesHandler takes its adapter from the
		// ListView.
		handler = new ValuesHandler(this);
		
		initButtons();
	}
	
	/**
	 * Method extracts string of duration of given log file.
	 * Uses method for get first and last logs time and creates
	 * string represens logs duration.
	 */
	private String getDurationString() {
		
		SdCardReadableFile readableFile = new SdCardReadableFile(fileDetail, getContext());
		
		Date start = getStartTime(readableFile.readLine());
		Date end = getEndTime(readableFile.readLastLine());
		// A log without a readable first or last time, e.g. an empty one, has no duration.
		if(start == null || end == null) {
			return getContext().getString(R.string.no_data);
		}
		long startMilli = start.getTime();
		long endMilli = end.getTime();
		long durationMilli = endMilli-startMilli;
		
		TimeFormat time = new TimeFormat(durationMilli);
		
		return time.gethmsTime();
	}
	
	/**
	 * Method extracts start date from first row of log file.
	 * @param firstLine - log file first row.
	 * @return extracted date.
	 */
	private Date getStartTime(String firstLine) {
		// An empty file has no first line.
		if(firstLine == null) {
			return null;
		}
		// The first line has its quotes stripped, and the timestamp is the text before the first
		// ", ".
		String formatedLine = firstLine.replace("\"", "");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
		Date start;
		try {
			String startStr = formatedLine.split(", ")[0];
			start = sdf.parse(startStr);
		} catch (ParseException e) {
			e.printStackTrace();
			start = null;
		}
		
		return start;
	}
	
	/**
	 * Method extracts end date from last row of log file.
	 * @param lastLine - log file last row.
	 * @return extracted date.
	 */
	private Date getEndTime(String lastLine) {
		
		// The last line has its quotes and every comma removed, and the timestamp is then the text
		// before the first space.
		String formatedLine = lastLine.replace("\"", "").replace(",", "");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
		Date end;
		try {
			String endStr = formatedLine.split(" ")[0];
			end = sdf.parse(endStr);
		} catch (ParseException e) {
			e.printStackTrace();
			end = null;
		}
		
		return end;
	}
	
	/**
	 * Inits back button and value loader button.
	 */
	private void initButtons() {
		
		showValuesButton = (Button) findViewById(R.id.show_values);
		cancelButton = (Button) findViewById(R.id.detail_close);
		
		cancelButton.setOnClickListener(initCancelClickListener());
		showValuesButton.setOnClickListener(initShowValuesListener());
		
	}
	
	/**
	 * Inits back button.
	 */
	private View.OnClickListener initCancelClickListener() {
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// A read still in progress is stopped before the dialog closes.
				if(loadValuesThread != null && loadValuesThread.isNotFinished()) {
					loadValuesThread.stopThread();
				}
				dismiss();
				
			}
		};
		
		return listener;
	}
	
	/**
	 * Inits value loader button.
	 * Loader loads pid descriptions from log file. If log file isn't in pool, shows
	 * spinning wheel and creates reader thread. Otherwise log data is taken from log pool.
	 */
	private View.OnClickListener initShowValuesListener() {
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			public void onClick(View v) {
				// Hiding the button keeps a second click from starting another load in the same
				// dialog.
				showValuesButton.setVisibility(View.INVISIBLE);
				
				if(isFileInPool(fileDetail)) {
					// The pool is keyed by file name only, not by full path.
					ArrayList<Pid> pids = LogFilePool.getInstance().getPoolRecord(fileDetail.getName()).getLogPids();
					fillListWithPidDescriptions(pids);
				} else {
					loadingWheel.setVisibility(View.VISIBLE);
					loadValuesThread = new ReadLogThread(getContext(), fileDetail, handler);
					loadValuesThread.start();
				}
				
			}
		};
		
		return listener;
	}
	
	/**
	 * Method returns true if PIDs from given file are stored in PIDs pool, false otherwise.
	 * @param file
	 * @return Is file in PIDs pool?
	 */
	private boolean isFileInPool(File file) {
		LogFilePool pool = LogFilePool.getInstance();
		
		return pool.getPoolRecord(file.getName()) != null;
	}
	
	/**
	 * Method creates row values in List from given array.
	 * @param pids
	 */
	private void fillListWithPidDescriptions(ArrayList<Pid> pids) {
		
		for(Pid p : pids) {
			String description = p.getDescription();
			// Pooled descriptions go through the same handler with MESSAGE_PID_DESCRIPTION, as
			// thread-loaded rows do. The wheel is never shown on this path, so no MESSAGE_FINISHED
			// is needed.
			handler.obtainMessage(LogFileManagerActivity.MESSAGE_PID_DESCRIPTION,description).sendToTarget();
		}
	}

}
