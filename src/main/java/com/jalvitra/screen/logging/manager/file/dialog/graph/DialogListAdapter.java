/*
 * Backs the graph dialog's pid list, where each row is a checkbox bound to a LogListRow and each
 * click updates a shared count of checked rows. When the count reaches one, the show-graph button
 * is enabled. When it reaches two, a flag is set and the list is redrawn so that unchecked boxes
 * become disabled. Unchecking reverses each step. The constructor looks up the list and button
 * once, so the dialog's layout must already hold both views.
 */
package com.jalvitra.screen.logging.manager.file.dialog.graph;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvitra.R;
import com.jalvitra.screen.logging.list.LogListRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for listing log records with pid names.
 * For each row is added Checkbox, user can select maximal
 * two pids for viewing on graph.
 * After first Log row have been checked, button viewing graph
 * is enabled.
 * After second Log row have been checked, rest rows are disabled.
 * 
 */
public class DialogListAdapter implements ListAdapter {

	private static final int MAXIMUM_NUMBER_OF_CHECKED_ITEMS = 2;
	/**
	 * Count of rows checked through onClick. It starts at zero whatever state the given rows hold.
	 */
	private int checkedRows;
	ArrayList<LogListRow> pidRowList;
	Context context;
	ListView list;
	Button showGraph;
	/**
	 * Set when two rows are checked. getView reads it to disable every unchecked checkbox.
	 */
	boolean disabled;
	Resources res;
	List<DataSetObserver> dataSetObservers;
	LayoutInflater layoutInflater;
	
	/**
	 * Main constructor.
	 * @param dialog
	 * @param pidRowList
	 */
	public DialogListAdapter(Dialog dialog, ArrayList<LogListRow> pidRowList) {
		
		checkedRows = 0;
		
		this.pidRowList = pidRowList;
		context = dialog.getContext();
		list = (ListView) dialog.findViewById(R.id.custom_dialog_list);
		showGraph = (Button) dialog.findViewById(R.id.show_graph_button);
		disabled = false;
		
		res = context.getResources();
		
		dataSetObservers = new ArrayList<DataSetObserver>();
		
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public boolean areAllItemsEnabled() {
			
		return true;
	}

	public boolean isEnabled(int arg) {

		return true;
	}


	public void registerDataSetObserver(DataSetObserver arg) {
		dataSetObservers.add(arg);
		
	}


	public void unregisterDataSetObserver(DataSetObserver arg) {
		dataSetObservers.remove(arg);
		
	}


	public int getCount() {
	
		return pidRowList.size();
	}

	public Object getItem(int position) {
		
		return pidRowList.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public boolean hasStableIds() {
		
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		final LogListRow listRow = pidRowList.get(position);
		
		// A fresh row is inflated on each call and convertView is ignored. Because of this, no
		// enabled state from an earlier row carries over, and the code only ever needs to set
		// enabled to false.
		convertView = layoutInflater.inflate(R.layout.log_list_row, null);
		
		final CheckBox view = (CheckBox) convertView.findViewById(R.id.log_checkbox);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) { DialogListAdapter.this.onClick(listRow); }
		});
        
        view.setText(listRow.getPid().getDescription());
        view.setChecked(listRow.isChecked());
        
        // Checked boxes stay enabled at the limit, so the user can uncheck one and free a slot.
        if(disabled && !view.isChecked()) {
        	view.setEnabled(false);
        }
        
        return convertView;
	}
	
	private void onClick(LogListRow listRow) {
		
		listRow.setChecked(!listRow.isChecked());
		
		if(listRow.isChecked()) {
			
			checkedRows++;
			
			if(needToEnableButton()) {
	        	showGraph.setEnabled(true);
	        }
			
			if(needToDisableRows()) {
	        	disableRows();
	        }
		} else {
			
			// For example, with two rows checked, unchecking one drops the count to 1, which
			// clears the flag and redraws the list. Unchecking the last drops the count to 0,
			// which disables the button.
			checkedRows--;
			
			if(needToDisableButton()) {
	        	showGraph.setEnabled(false);
	        }
			
			if(needToEnableRows()) {
	        	enableRows();
	        }
		}
	}
	
	private boolean needToEnableButton() {
		
		return checkedRows == 1;
	}
	
	private boolean needToDisableButton() {
		
		return checkedRows == 0;
	}

	private boolean needToDisableRows() {
		
		return checkedRows == MAXIMUM_NUMBER_OF_CHECKED_ITEMS;
	}
	
	private void disableRows() {
		disabled = true;
    	// invalidateViews makes the list call getView again for the visible rows so the new flag
    	// takes effect. Registered observers are not notified.
    	list.invalidateViews();
	}
	
	private boolean needToEnableRows() {
		
		return checkedRows == MAXIMUM_NUMBER_OF_CHECKED_ITEMS - 1;
	}
	
	private void enableRows() {
		disabled = false;
    	list.invalidateViews();
	}

	public int getItemViewType(int position) {
		
		return 1;
	}

	public int getViewTypeCount() {
		
		return 1;
	}

	public boolean isEmpty() {
		
		return pidRowList.isEmpty();
	}

}
