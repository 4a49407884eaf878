/*
 * Offers four sort orders for the log file list in a single-choice AlertDialog and applies the
 * picked one to the LogFileManagerAdapter. The dialog is built once in the constructor, so show
 * can be called repeatedly on the same instance. Picking a row sorts at once and closes the
 * dialog; there is no confirm button.
 */
package com.jalvitra.screen.logging.manager.file.dialog.sort;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.jalvitra.R;
import com.jalvitra.screen.logging.manager.file.list.LogFileManagerAdapter;

import java.util.ArrayList;

public class SortDialog {
	
	LogFileManagerAdapter logAdapter;
	Context context;
	AlertDialog alert;
	/**
	 * Labels added in the same order as the SORT_ constants. sort relies on the clicked index
	 * equalling the constant; for example, index 3 ("newest_first") means date descending.
	 */
	ArrayList<String> dialogRows;
	
	private final int SORT_NAME_ASCENDING = 0;
	private final int SORT_NAME_DESCENDING = 1;
	private final int SORT_DATE_ASCENDING = 2;
	private final int SORT_DATE_DESCENDING = 3;
	
	public SortDialog(Context context, LogFileManagerAdapter logAdapter) {
		this.context = context;
		this.logAdapter = logAdapter;
		initMap();
		initDialogList();
	}

	private void initMap() {
		Resources res = context.getResources();
		dialogRows = new ArrayList<String>();
		dialogRows.add(res.getString(R.string.name_asc));
		dialogRows.add(res.getString(R.string.name_desc));
		dialogRows.add(res.getString(R.string.oldest_first));
		dialogRows.add(res.getString(R.string.newest_first));
	}

	
	private void initDialogList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.sort);
		// The -1 means no row is preselected when the dialog is built.
		builder.setSingleChoiceItems(dialogRows.toArray(new String[dialogRows.size()]), -1, 
				new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		        sort(item);
		        dialog.dismiss();
		    }
		});
		alert = builder.create();
	}
	
	/**
	 * An index outside 0..3 matches no case and leaves the list unchanged.
	 */
	private void sort(int how) {
		switch(how) {
		case SORT_NAME_ASCENDING: 
			logAdapter.sortByName(true);
			break;
		case SORT_NAME_DESCENDING: 
			logAdapter.sortByName(false);
			break;
		case SORT_DATE_ASCENDING: 
			logAdapter.sortByDate(true);
			break;
		case SORT_DATE_DESCENDING: 
			logAdapter.sortByDate(false);
			break;
		}
	}
	
	public void show() {
		alert.show();
	}

}
