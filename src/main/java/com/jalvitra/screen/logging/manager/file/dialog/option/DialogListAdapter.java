/*
 * Supplies a fixed list of four file actions (graph, rename, detail, delete) to the options
 * dialog's ListView. Each row carries an icon, a title string and an OptionsDialog option code.
 * The rows are built once in the constructor and this class never changes them afterwards.
 * Registered observers are only stored here. getView inflates dialog_row only when no recycled
 * view is passed in, then fills its icon and title from the row at that position.
 */
package com.jalvitra.screen.logging.manager.file.dialog.option;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvitra.R;

import java.util.ArrayList;
import java.util.List;

public class DialogListAdapter implements ListAdapter {

	List<DataSetObserver> dataObserverList;
	Context context;
	/**
	 * Filled in the order graph, rename, detail, delete. That order sets the position each row is
	 * shown at, and OptionsDialog reads the row back by that same position.
	 */
	ArrayList<DialogRow> options;

	public DialogListAdapter(Context context) {
		this.context = context;
		this.dataObserverList = new ArrayList<DataSetObserver>();	
		initOptions();
	}

	private void initOptions() {
		options = new ArrayList<DialogRow>();
		DialogRow row = new DialogRow(R.drawable.chart_small, R.string.dialog_option_graph);
		// Overrides DialogRow's default code of OPTIONS_DETAIL. The click handler reports this
		// code, not the row's position.
		row.setIntent(OptionsDialog.OPTIONS_GRAPH);
		options.add(row);
		row = new DialogRow(R.drawable.rename, R.string.dialog_option_rename);
		row.setIntent(OptionsDialog.OPTIONS_RENAME);
		options.add(row);
		row = new DialogRow(R.drawable.details, R.string.dialog_option_detail);
		row.setIntent(OptionsDialog.OPTIONS_DETAIL);
		options.add(row);
		row = new DialogRow(R.drawable.delete, R.string.dialog_option_delete);
		row.setIntent(OptionsDialog.OPTIONS_DELETE);
		options.add(row);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataObserverList.add(observer);

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataObserverList.remove(observer);

	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id. hasStableIds is false, so ids need not survive changes.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialogRow rowResource = options.get(position);
		// Reuses a recycled row when the ListView passes one. Icon and title are both reset on
		// every call, so a reused view shows no stale content.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dialog_row, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.dialog_row_icon);
		icon.setImageResource(rowResource.getIconResource());
		TextView title = (TextView) convertView.findViewById(R.id.dialog_row_title);
		title.setText(rowResource.getTitleResource());
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return options.isEmpty();
	}

}
