/*
 * Lets the user type a new base name for one log file, with the field prefilled from
 * LogFile.getNameFromFile. If OK finds the text acceptable, it asks the LogFileManagerAdapter to
 * rename the file, keeping the date and time parts of its name, and then closes. Otherwise a
 * rename_failed toast appears and the dialog stays open for correction. Cancel only closes the
 * dialog.
 */
package com.jalvitra.screen.logging.manager.file.dialog.rename;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvitra.R;
import com.jalvitra.screen.logging.manager.file.list.LogFileManagerAdapter;
import com.jalvitra.utilities.file.LogFile;

import java.io.File;

public class RenameDialog extends Dialog {
	
		LogFileManagerAdapter logListAdapter;
		File fileToRename;
		/**
		 * Assigned in init during onCreate. The OK listener reads it, which can only happen after
		 * that point.
		 */
		EditText editText;
		
		public RenameDialog(Context context, File file, LogFileManagerAdapter logListAdapter) {
			super(context);
			this.fileToRename = file;
			this.logListAdapter = logListAdapter;
		}

		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        setContentView(R.layout.rename_dialog);
	        init();
	      }
		
		private void init() {
			editText = (EditText) findViewById(R.id.rename_edit);
			editText.setText(LogFile.getNameFromFile(fileToRename));
			Button ok = (Button) findViewById(R.id.rename_ok);
			ok.setOnClickListener(initOkClickListener());
			Button cancel = (Button) findViewById(R.id.rename_cancel);
			cancel.setOnClickListener(initCancelClickListener());
		}
		
		private View.OnClickListener initOkClickListener() {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String newName = editText.getText().toString();
					if(isNameValid(newName))
						renameFileTo(newName);
					else
						nameHasIncorrectFormat();
				}
			};
		}
		
		private View.OnClickListener initCancelClickListener() {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		}
		
		/**
		 * Rejects any name containing a space, because the adapter splits file names on spaces and
		 * reads the date and time from the second and third parts. For example, "run 2" would
		 * become the shown name "run" with "2" as the date. An empty name is accepted.
		 */
		private boolean isNameValid(String name) {
			if(name.contains(" "))
				return false;
			return true;
		}
		
		private void renameFileTo(String name) {
			logListAdapter.rename(fileToRename, name);
			// Closes the dialog after the call whether or not the rename took effect, since rename
			// reports no result.
			dismiss();
		}
		
		private void nameHasIncorrectFormat() {
			Toast.makeText(getContext(),
					R.string.rename_failed,
					Toast.LENGTH_LONG).show();
		}
}
