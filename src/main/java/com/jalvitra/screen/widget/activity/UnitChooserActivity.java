/*
 * Lists the units of one pid, named by the EXTRA_PID_DESCRIPTION extra of the starting intent, and
 * returns the tapped unit under EXTRA_VALUE_UNIT with RESULT_OK. onCreate repeats the base steps
 * but checks the extra before building the list.
 */
package com.jalvitra.screen.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.model.PidValue;

import java.util.List;

public class UnitChooserActivity extends ChooserActivity {

	private String description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calls the base create so Activity.onCreate still runs while this override skips the base
		// sequence.
		super.create(savedInstanceState);
		setupWindow();
		setupDBModel();
		// Without a description the screen finishes at once and no list is built.
		if (isDescriptionIncluded(getIntent()))
			initAndFillList();
		else
			finish();
	}

	private boolean isDescriptionIncluded(Intent activityIntent) {
		// Stores the description, which fillList and the click handler later use as the pid key.
		description = activityIntent.getExtras().getString(EXTRA_PID_DESCRIPTION);
		return description != null;
	}

	@Override
	public void fillList() {
		Pid pid = preparePidData();
		fillList(pid.getValues());
	}

	private Pid preparePidData() {
		return model.getPid(description);
	}

	/**
	 * Adds one row per PidValue unit. An empty list gets a single "no data" row, which a tap
	 * does not return, and the title stays hidden.
	 */
	private void fillList(List<PidValue> pidValues) {
		if (pidValues.size() > 0) {
			findViewById(R.id.title_widget_chooser).setVisibility(View.VISIBLE);
			for (PidValue pidValue : pidValues)
				listAdapter.add(pidValue.getUnit());
		} else {
			String noUnits = getResources().getText(R.string.no_data).toString();
			listAdapter.add(noUnits);
		}
	}

	@Override
	public AdapterView.OnItemClickListener initAdapterClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedRow,
					int position, long id) {
				// Looks the pid up again; an empty value list means the tapped row is the no-data
				// text, so no result is set.
				if (preparePidData().getValues().isEmpty())
					return;
				String unit = ((TextView) clickedRow).getText()
						.toString();

				Intent intent = new Intent();
				intent.putExtra(EXTRA_VALUE_UNIT, unit);

				UnitChooserActivity.this.setResult(Activity.RESULT_OK, intent);
				UnitChooserActivity.this.finish();
			}
		};
	}

}
