/*
 * Shows the rows of a pid logging list as check boxes. The caller owns the row list; getView binds
 * each row's description and checked state to a check box and writes every click back into that
 * same row object. LogActivity later reads the rows for the chosen pids, so the state lives in the
 * rows and not in the views.
 */
package com.jalvitra.screen.logging.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.jalvitra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists pids for logging, one check box per row labelled with the pid's description.
 * Clicking a check box stores its state in the row, where LogActivity reads it on start.
 */
public class LogListAdapter implements ListAdapter {

	Context context;
	/**
	 * The caller's list itself, not a copy; getCount and getView always read it as it is at that
	 * moment.
	 */
	ArrayList<LogListRow> logListRows;
	LayoutInflater layoutInflater;
	/**
	 * Observers are only added to and removed from this list.
	 */
	private List<DataSetObserver> dataSetObservers;

	public LogListAdapter(Context context, ArrayList<LogListRow> logListRows) {
		this.context = context;
		this.logListRows = logListRows;
		dataSetObservers = new ArrayList<DataSetObserver>();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}

	public int getCount() {
		return logListRows.size();
	}

	public Object getItem(int position) {
		// Returns the LogListRow at the position; an index outside 0..getCount()-1 throws from the
		// list.
		return logListRows.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so ids are not stable.
		return position;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final LogListRow listRow = logListRows.get(position);

		// All rows share one layout, so a recycled row is reused; text, state and listener are
		// set again for the row it now shows.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.log_list_row, null);
		}

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.log_checkbox);
		// Label text is set on every bind, so a reused view never shows the previous row's
		// description.
		checkBox.setText(listRow.getPid().getDescription());
		// Restores the row's saved state, since the recycled box may still show the state of
		// another row.
		checkBox.setChecked(listRow.isChecked());
		// A new listener replaces the old one, so a click on a reused view updates only the row it
		// now shows.
		checkBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reads the box after the click has toggled it, so the row gets the state the user
				// now sees.
				listRow.setChecked(((CheckBox) v).isChecked());
			}
		});

		return convertView;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		// One view type, so any recycled view may come back for any position.
		return 1;
	}

	public boolean isEmpty() {
		return logListRows.isEmpty();
	}
}
