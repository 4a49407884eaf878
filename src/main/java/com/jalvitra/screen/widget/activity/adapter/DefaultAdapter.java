/*
 * Backs an AdapterView with a growing list of strings. add appends a string and notifies the view.
 * Each row is a string_row layout whose root is used as a TextView. The framework's three-argument
 * getView forwards to the two-argument overload, so subclasses restyle rows by overriding only
 * that one.
 */
package com.jalvitra.screen.widget.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.R;

import java.util.ArrayList;

/**
 * List of strings shown as string_row text rows. Subclasses style the rows in getView(int, View).
 */
public class DefaultAdapter extends BaseAdapter {

	protected ArrayList<String> list;
	protected LayoutInflater inflater;

	public DefaultAdapter(Context context) {
		list = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends a row and refreshes the list.
	 */
	public void add(String text) {
		list.add(text);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView);
	}

	/**
	 * Reuses the recycled row when one is given, else inflates string_row.
	 */
	protected View getView(int position, View convertView) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.string_row, null);
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}

}
