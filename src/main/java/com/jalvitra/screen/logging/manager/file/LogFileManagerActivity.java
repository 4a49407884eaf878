/*
 * Lists saved CSV logs from the app's folder on external storage and offers actions on them. On
 * creation it resolves the folder, creating it if needed, then fills the list with the files whose
 * names match the log naming pattern. A long click opens an OptionsDialog for that file.
 * onDialogResult maps an OptionsDialog code and a file to the detail, delete-confirmation, rename
 * or graph dialog, and the options menu adds sorting. Deleting, renaming and sorting all go
 * through the list adapter.
 */
package com.jalvitra.screen.logging.manager.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvitra.R;
import com.jalvitra.screen.logging.manager.file.dialog.detail.DetailDialog;
import com.jalvitra.screen.logging.manager.file.dialog.graph.GraphDialogHandler;
import com.jalvitra.screen.logging.manager.file.dialog.option.OptionsDialog;
import com.jalvitra.screen.logging.manager.file.dialog.rename.RenameDialog;
import com.jalvitra.screen.logging.manager.file.dialog.sort.SortDialog;
import com.jalvitra.screen.logging.manager.file.list.LogFileManagerAdapter;
import com.jalvitra.utilities.activity.DialogResultant;
import com.jalvitra.utilities.file.FileHandler;

import java.io.File;
import java.util.ArrayList;

public class LogFileManagerActivity extends Activity implements DialogResultant{

    /**
     * Read once per activity instance, when the instance is constructed.
     */
    private final File EX_ROOT = Environment.getExternalStorageDirectory();
    public static final int MESSAGE_PID_DESCRIPTION = 0;
    public static final int MESSAGE_FINISHED = 1;
	private LogFileManagerAdapter logListAdapter;
	private File logFolder;
	private String logFolderPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_file_manager);
		initFolderHandle();
		initFileList();
	}

	private void initFolderHandle() {
		Pair<Boolean, Boolean> mediaStatus = FileHandler.checkSdCardAvailableWritable();
		// Relative to the external storage root; for package p the folder becomes
		// root/Android/data/p/files/logs.
		logFolderPath = "/Android/data/" + getPackageName() + "/files/logs";
		// Both flags must be true; otherwise logFolder stays null, and initFileList checks that
		// before listing.
		if (mediaStatus.first && mediaStatus.second) {
			logFolder = new File(EX_ROOT.getPath() + logFolderPath);
			Log.i("this is PATH",logFolder.getPath());
			if (!logFolder.exists()) {
				logFolder.mkdirs();
			}
		} else {
			Toast.makeText(this, "External memory unavailable",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initFileList() {
		// no folder when external memory is unavailable
		File[] files = logFolder != null ? logFolder.listFiles() : null;
		ArrayList<File> fileArray = new ArrayList<File>();
		TextView header = (TextView) findViewById(R.id.log_list_header);
		// The header depends on whether the folder holds any files at all, so it can say files are
		// present while the name filter leaves the list empty.
		if (files != null && files.length > 0) {
			header.setText(R.string.log_files_present);
			for (File file2 : files) {

				if(hasValidLogFileName(file2.getName()))
					fileArray.add(file2);
			}
		} else {
			header.setText(R.string.no_log_files);
		}

		ListView list = (ListView) findViewById(R.id.log_files_list);
		logListAdapter = new LogFileManagerAdapter(this, list, fileArray);
		list.setAdapter(logListAdapter);
		list.setOnItemLongClickListener(initLongClickListener());
	}
	
	/**
	 * Accepts names built the way Logger builds them: a prefix, a space, a dd-MM-yyyy date, a
	 * space, an HH-mm-ss time and then csv. The prefix may be up to 20 letters and nothing else,
	 * so renaming it to include a digit or a space drops the file from this list.
	 */
	private boolean hasValidLogFileName(String name) {
		final String regularFile = "^[a-zA-Z]{0,20} [0-9]{2}-[0-9]{2}-[0-9]{4} [0-9]{2}-[0-9]{2}-[0-9]{2}.csv$";
		return name.matches(regularFile);
	}
	
	private AdapterView.OnItemLongClickListener initLongClickListener() {
		return new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are File objects, so the item is cast directly.
				File currentFile = (File) parent.getItemAtPosition(position);
				OptionsDialog optionsDialog = new OptionsDialog(LogFileManagerActivity.this, currentFile);
				optionsDialog.show();
				// Returning false leaves the long click unconsumed.
				return false;
			}

		};
	}
	
	private AdapterView.OnItemClickListener initClickListener() {
		return new AdapterView.OnItemClickListener() {
	// not registered; options are opened by long click
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		};
	}

	private void raiseYesNoDialog(final File f) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled with back; Yes hands the file to the adapter's delete,
		// and No only closes the dialog.
		builder.setMessage(R.string.sure_delete).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						logListAdapter.delete(f);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
    private void showDetailDialog(File file) {
    	DetailDialog details = new DetailDialog(this, file, false);
    	details.show();
    }

	private void showRenameDialog(File file) {
    	RenameDialog renameDialog = new RenameDialog(this, file, logListAdapter);
    	renameDialog.show();
    }
	
	private void showGraphDialog(File currentFile) {
 		ProgressDialog progressDialog;
 		// The indeterminate dialog is shown before the handler is built and is passed to it;
 		// nothing in this class dismisses it.
 		progressDialog = ProgressDialog.show(LogFileManagerActivity.this, "", "Loading file. Please wait...", true);
 		new GraphDialogHandler(this, progressDialog, currentFile);
 	}

	
	@Override
    // result is one of the OptionsDialog codes
	public void onDialogResult(int result, Object resultObject) {
		// The result object is taken to be the chosen File; codes not listed fall to default and
		// do nothing.
		File resultFile = (File)resultObject;
		switch(result){
    		case OptionsDialog.OPTIONS_DETAIL: showDetailDialog(resultFile); break;
    		case OptionsDialog.OPTIONS_DELETE : raiseYesNoDialog(resultFile); break;
    		case OptionsDialog.OPTIONS_RENAME: showRenameDialog(resultFile); break;
    		case OptionsDialog.OPTIONS_GRAPH: showGraphDialog(resultFile); break;
			default: break;
    	}
	}
	
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.log_manager_options_menu, menu);
		return true;    	
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
    	boolean result = true;
    	// Only the sort item is handled here; any other item goes to the superclass, and its
    	// answer is returned.
    	switch(item.getItemId()){
	    	case R.id.sort:
	    			showSortChoiceDialog();
	    			break;
	    	default: 	result = super.onOptionsItemSelected(item);
    	}
    	return result;
    }
	
	private void showSortChoiceDialog() {
    	// SortDialog receives the list adapter rather than the file array.
    	SortDialog sortDialog = new SortDialog(this, logListAdapter);
    	sortDialog.show();	
	}
}
