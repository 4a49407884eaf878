/*
 * Feeds a ListView one row per value of a single Pid, showing the value's unit, formula, minimum
 * and maximum behind short text labels. All rows use one layout type and are reused when the list
 * passes back a recycled view.
 */
package com.jalvitra.screen.catalog;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.model.PidValue;

import java.util.ArrayList;
import java.util.List;

public class CatalogListAdapter implements ListAdapter {

	List<PidValue> pidValues;
	private List<DataSetObserver> dataSetObserverList;
	Pid pid;
	Context context;
	LayoutInflater inflater;
	
	public CatalogListAdapter(Context context, Pid pid) {
		this.context = context;
		this.pid = pid;
		// Keeps the Pid's own list as returned by getValues, so the count and the rows follow that
		// list.
		this.pidValues = pid.getValues();
		this.dataSetObserverList = new ArrayList<DataSetObserver>();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		dataSetObserverList.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObserverList.remove(observer);
	}

	@Override
	public int getCount() {
		return pidValues.size();
	}

	@Override
	public Object getItem(int position) {
		return pidValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, which is why hasStableIds reports false: an id does not stay
		// with its item if the list changes.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PidValue pidValue = pidValues.get(position);
		// Reuses a recycled row when one is given; setupView rewrites every field, so no text from
		// a previous value remains.
		if(convertView == null)
			convertView = inflater.inflate(R.layout.catalog_pid_value_row, null);
		setupView(pidValue, convertView);
		return convertView;
	}
	
	// complete the row with pid values
	private void setupView(PidValue pidValue, View row){
		setUnit(pidValue, row);
		setFormula(pidValue, row);
		setMin(pidValue, row);
		setMax(pidValue, row);
	}
	
	private void setUnit(PidValue pidValue, View row){
		TextView unitTV = (TextView) row.findViewById(R.id.catalog_row_unit);
		// setText replaces the row's old text with the label, then append adds the value, so a
		// reused row never builds up text.
		unitTV.setText("Unit: ");
		unitTV.append(pidValue.getUnit());
	}
	
	private void setFormula(PidValue pidValue, View row){
		TextView formulaTV = (TextView) row.findViewById(R.id.catalog_row_formula);
		formulaTV.setText("F: ");
		formulaTV.append(pidValue.getFormula());
	}
	
	private void setMin(PidValue pidValue, View row){
		TextView minTV = (TextView) row.findViewById(R.id.catalog_row_min);
		minTV.setText("Min: ");
		minTV.append(pidValue.getMin_value());
	}
	
	private void setMax(PidValue pidValue, View row){
		TextView maxTV = (TextView) row.findViewById(R.id.catalog_row_max);
		maxTV.setText("Max: ");
		maxTV.append(pidValue.getMax_value());
	}
	

	@Override
	public int getItemViewType(int position) {
		// There is a single view type, so any recycled row fits any position.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return pidValues.isEmpty();
	}


}
