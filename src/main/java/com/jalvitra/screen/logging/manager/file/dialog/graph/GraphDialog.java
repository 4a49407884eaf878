package com.jalvitra.screen.logging.manager.file.dialog.graph;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.chart.ChartFactory;
import com.jalvitra.screen.logging.list.LogListRow;
import com.jalvitra.screen.logging.pool.LogFilePool;

import java.util.ArrayList;

/**
 * Class to display dialog of choosing logs for viewing on the graph.
 */
public class GraphDialog extends Dialog {
	
	ListView list;
	String filename;
	ArrayList<LogListRow> logListRows;
	
	/**
	 * Main Constructor
	 * @param context
	 * @param filename
	 */
	public GraphDialog(Context context, String filename) {
		// The single-argument Dialog constructor leaves the dialog cancelable.
		super(context);
		this.filename = filename;
		
		// Must precede setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.graph_dialog);
		
		init();
	}
	
	/**
	 * Init data stracture and button listener.
	 */
	private void init() {
		
		list = (ListView) findViewById(R.id.custom_dialog_list);
		Button showGraph = (Button) findViewById(R.id.show_graph_button);
		
		// Expects a pool record for this name. GraphDialogHandler opens this dialog only when the
		// file is already in the pool, or after the reader thread sends MESSAGE_FINISHED.
		ArrayList<Pid> pidList = LogFilePool.getInstance().getPoolRecord(filename).getLogPids();
		// Kept in a field so the button listener can read the checked flags that the adapter
		// toggles on these same row objects.
		logListRows = createRows(pidList);
		// The adapter looks up the list and button through this dialog, so it needs the content
		// view set first.
		list.setAdapter(new DialogListAdapter(this, logListRows));
		
		showGraph.setOnClickListener(initButtonClickListener());
	}
	
	/**
	 * Method creates list of log list rows (each is representing row in list view)
	 * for each log and its pid.
	 * @param pidList - array of pids from given log file.
	 * @return Array of Log rows.
	 */
	private ArrayList<LogListRow> createRows(ArrayList<Pid> pidList) {
		
		ArrayList<LogListRow> list = new ArrayList<LogListRow>();
		
		for(Pid p : pidList) {
			list.add(new LogListRow(p));
		}
		
		return list;
	}
	
	/**
	 * Init listener of showing graph button.
	 * @return button listener with added action (start graph activity).
	 */
	private View.OnClickListener initButtonClickListener() {
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Pids are collected in list order, not click order. The adapter caps the
				// selection at two.
				ArrayList<Pid> pidsToView = new ArrayList<Pid>();
				
				for(LogListRow row : logListRows) {
					if(row.isChecked()) {
						pidsToView.add(row.getPid());
					}
				}
				
				getContext().startActivity(ChartFactory.createGraph(getContext(), filename, pidsToView));
					
				}
		};
		
		return listener;
	}
	
}
