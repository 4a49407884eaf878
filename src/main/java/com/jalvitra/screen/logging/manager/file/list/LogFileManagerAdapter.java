/*
 * Backs the log file ListView with File objects whose names follow "<name> <date> <time>.csv",
 * with dashes inside the date and time. Each row splits a name into those three parts, showing
 * date dashes as slashes and time dashes as colons. RenameDialog calls rename and SortDialog calls
 * the two sort methods. All of these edit the shared list and then refresh the ListView passed to
 * the constructor.
 */
package com.jalvitra.screen.logging.manager.file.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the caller's list and changes it in place. A delete, which changes the count, is told to
 * the data set observers; the other changes are redrawn with ListView.invalidateViews.
 */
public class LogFileManagerAdapter implements ListAdapter{

	/**
	 * The caller's own list reference is held, not a copy. Any change made here is visible to the
	 * caller, and the reverse is also true.
	 */
	private ArrayList<File> logFilesList;
	private List<DataSetObserver> dataSetObserverList;
	private ListView list;
	Context context;

	public LogFileManagerAdapter(Context context, ListView list, ArrayList<File> logFilesList) {
		super();
		this.logFilesList = logFilesList;
		this.context = context;
		this.list = list;
		dataSetObserverList = new ArrayList<DataSetObserver>();
	}

	public void delete(File file) {
		// Removes by File.equals, which compares paths. A file not in the list leaves the list
		// unchanged but is still deleted from disk.
		logFilesList.remove(file);
		file.delete();
		for (DataSetObserver observer : dataSetObserverList)
			observer.onChanged();
	}

	public void rename(File file, String name) {
		final String fileName = file.getName();
		// Example: "run 1-2-3 4-5-6.csv" splits into "run", "1-2-3" and "4-5-6.csv". The last part
		// keeps the extension, so renaming to "x" yields "x 1-2-3 4-5-6.csv".
		final String [] fileNameParts = fileName.split(" "); 

		File newFile = new File(file.getParentFile(), name +" "+ fileNameParts[1] +" "+ fileNameParts[2]);
		// A failed rename leaves the file and the list as they were.
		if (!file.renameTo(newFile))
			return;
		// Inserting the new File at the old index pushes the old entry down one place. Removing
		// the old entry then restores the original size, so the row keeps its position.
		int index = logFilesList.indexOf(file);
		logFilesList.add(index, newFile);
		logFilesList.remove(file);
		// The count is unchanged, so redrawing the visible rows is enough.
		list.invalidateViews();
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
		this.dataSetObserverList.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		this.dataSetObserverList.remove(observer);
	}

	@Override
	public int getCount() {
		return logFilesList.size();
	}

	@Override
	public Object getItem(int position) {
		return logFilesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id. Sorting moves files, so ids are not stable, which
		// matches hasStableIds returning false.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File file = logFilesList.get(position);

		// Reuses a recycled row when one is given. All three texts are set on every call, so no
		// stale values remain.
		if (convertView == null) {
			LayoutInflater inflater;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.log_file_manager_row, null);
		}

		TextView nameText = (TextView) convertView.findViewById(R.id.log_name);
		TextView dateText = (TextView) convertView.findViewById(R.id.log_date);
		TextView timeText = (TextView) convertView.findViewById(R.id.log_time);

		String[] fileNameParts = getNameDateTime(file);
		nameText.setText(fileNameParts[0]);
		dateText.setText(fileNameParts[1]);
		timeText.setText(fileNameParts[2]);
		return convertView;
	}

	private String[] getNameDateTime(File file) {
		// Removes ".csv" wherever it occurs in the name, then splits on spaces. For example, "run
		// 1-2-3 4-5-6.csv" shows the name run, the date 1/2/3 and the time 4:5:6. A name with
		// fewer than two spaces makes the index reads throw ArrayIndexOutOfBoundsException.
		final String baseName = file.getName().replace(".csv", "");
		final String [] fileNameParts = baseName.split(" ");
		fileNameParts[1] = fileNameParts[1].replace("-", "/");
		fileNameParts[2] = fileNameParts[2].replace("-", ":");
		return fileNameParts;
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
		return logFilesList.isEmpty();
	}

	public void sortByName(boolean ascending) {
	    // Sorts the shared list in place. Collections.sort is stable, so files with equal names
	    // keep their previous relative order.
	    Collections.sort(logFilesList, new FileNameComparator(ascending));	
	    list.invalidateViews();
	}
	
	public void sortByDate(boolean ascending) {
	    // getDateCreated is called afresh for both files in every comparison; nothing is cached
	    // between calls.
	    Collections.sort(logFilesList, new FileDateComparator(ascending));	
	    list.invalidateViews();
	}
}
