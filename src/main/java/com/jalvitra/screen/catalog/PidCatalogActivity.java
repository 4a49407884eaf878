/*
 * Shows one Pid and lets the user edit it: the Pid is looked up in the shared model by the
 * description passed in the intent. The screen shows its mode, pid, description, acronym, refresh
 * rate and values, and the description, acronym and refresh rate can be edited. Save writes the
 * edits to the database, then into the in-memory Pid, then asks every widget on every pager screen
 * to redraw before closing; cancel only closes.
 */
package com.jalvitra.screen.catalog;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.controller.ViewController;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.database.update.UAdditionalData;
import com.jalvitra.database.update.UPid;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.activity.ChooserActivity;

public class PidCatalogActivity extends Activity {

	Pid pidDesc;
	EditText description;
	EditText acronym;
	TextView refresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog_page);
		// The Pid has to be found before init runs, because init reads every field from it.
		getDescribedPid();
		init();
	}
	
	/* Obtains PID to be described */
	private void getDescribedPid(){
		ElmModel model = ELMApplication.getModel();
		String describedPidDescription = getIntent().getExtras().getString(ChooserActivity.EXTRA_PID_DESCRIPTION);
		// getPid returns null when no Pid has exactly this description, and init would then fail
		// on its first access to the Pid.
		pidDesc = model.getPid(describedPidDescription);
	}
	
	// Init widgets on layout
	private void init(){
		TextView mode = (TextView) findViewById(R.id.catalog_mode);
		TextView pid = (TextView) findViewById(R.id.catalog_pid);
				 description = (EditText) findViewById(R.id.catalog_description);
				 acronym = (EditText) findViewById(R.id.catalog_acronym);
				 refresh = (TextView) findViewById(R.id.catalog_refresh);
		ListView valuesList = (ListView) findViewById(R.id.catalog_values_list);
		Button saveButton = (Button) findViewById(R.id.catalog_save);
		Button cancelButton = (Button) findViewById(R.id.catalog_close);
		
		mode.setText(pidDesc.getMode());
		pid.setText(pidDesc.getPid());
		description.setText(pidDesc.getDescription());
		acronym.setText(pidDesc.getAcronym());
		// Needs the Pid to have AdditionalData attached; the rate is shown as a decimal integer.
		refresh.setText(Integer.toString(pidDesc.getAdditionalData().getRefreshRate()));
		valuesList.setAdapter(new CatalogListAdapter(this, pidDesc));
		
		saveButton.setOnClickListener(initSaveClick());
		cancelButton.setOnClickListener(initCancelClick());
	}

	private View.OnClickListener initSaveClick(){
		return new View.OnClickListener() {
			@Override	
			public void onClick(View v) {
				// The database update runs first and selects rows by the Pid's mode and pid, which
				// this screen never edits; the model update follows, then the redraw so that
				// widgets show the new values.
				updateGlobaly();
				updateLocaly();
				redrawAll();
				
				finish();
			}
		};
	}

	// Refreshs values in database
	// description, acronym, refresh rate
	private void updateGlobaly(){
		// update PID
		ContentValues pidVals = new ContentValues();
					  pidVals.put(UPid.COLUMN_DESCRIPTION, description.getText().toString());
					  pidVals.put(UPid.COLUMN_ACRONYM, acronym.getText().toString());
		// Only the description and acronym columns are written; mode and pid select the row.
		new UPid(pidDesc.getMode(), pidDesc.getPid(), pidVals).updateRow(ELMApplication.getDatabase());
		// update additional data (refresh rate)
		ContentValues adVals = new ContentValues();
					  // The refresh rate goes to the database as the raw text of the field.
					  adVals.put(UAdditionalData.COLUMN_REFRESH_RATE, refresh.getText().toString());
		new UAdditionalData(pidDesc.getMode(), pidDesc.getPid(), adVals).updateRow(ELMApplication.getDatabase());	  
	}
	
	// Refreshs values in local model
	// description, acronym, refresh rate
	private void updateLocaly(){
		pidDesc.setDescription(description.getText().toString());
		pidDesc.setAcronym(acronym.getText().toString());
		// For text that is not a whole number, such as an empty field or 1.5, parseInt throws
		// NumberFormatException, and by this point the database row has already been written.
		pidDesc.getAdditionalData().setRefreshRate(Integer.parseInt(refresh.getText().toString()));
	}
	
	private void redrawAll(){
		// obtain pager
		HorizontalPager pager = null;
		try {
			pager = ViewController.getInstance().getHorizontalPager();
		} catch (ViewControllerException e) {
			e.printStackTrace();
			// Without the pager nothing can be redrawn, so the method returns; the edits are
			// already stored by then.
			return;
		}
		
		// The pager's children are screen containers, and their children are Widgets; each widget
		// on each screen is asked to redraw, not only those on the current screen.
		for(int i = 0; i < pager.getChildCount(); i++){
			ViewGroup container = (ViewGroup) pager.getChildAt(i);
			for(int j = 0; j < container.getChildCount(); j++){
				Widget child = (Widget) container.getChildAt(j);
				child.requestRedraw();
			}
		}
	}
	
	private View.OnClickListener initCancelClick(){
		return new View.OnClickListener() {
			@Override	
			public void onClick(View v) {
				finish();
			}
		};
	}
}
