/*
 * Shows a title-less dialog that lists the DialogListAdapter actions for one file and hands the
 * chosen action back to the host. A click reads the row's option code, dismisses the dialog, and
 * then calls onDialogResult with that code and the file. The call goes to the Context given at
 * construction, which must implement DialogResultant or the cast throws ClassCastException.
 */
package com.jalvitra.screen.logging.manager.file.dialog.option;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvitra.R;
import com.jalvitra.utilities.activity.DialogResultant;

import java.io.File;

public class OptionsDialog extends Dialog{
	Context activityContext;
	File fileDetail;
	
	/**
	 * Option codes carried by DialogRow and passed to onDialogResult. These values, not the list
	 * order, identify the action.
	 */
	public static final int OPTIONS_DETAIL = 0;
	public static final int OPTIONS_DELETE = 1;
	public static final int OPTIONS_RENAME = 2;
	public static final int OPTIONS_GRAPH = 3;
	
	public OptionsDialog(Context context, File file) {
		super(context);
		this.fileDetail = file;
		activityContext = context;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.options_dialog);
        initOptionList();
      }

	private void initOptionList() {
		ListView dialogList = (ListView) findViewById(R.id.custom_dialog_list);
		dialogList.setAdapter(new DialogListAdapter(getContext()));
		dialogList.setOnItemClickListener(initClickListener());
	}

	private AdapterView.OnItemClickListener initClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter , View view, int pos,
					long id) {
				DialogRow row = (DialogRow) adapter.getItemAtPosition(pos);
				// Maps the clicked position to the row's code. For example, pos 0 is the graph
				// row, which yields OPTIONS_GRAPH (3).
				int result = row.getIntent();
				dismiss();
				((DialogResultant)activityContext).onDialogResult(result, fileDetail);
			}
		};
	}
}
