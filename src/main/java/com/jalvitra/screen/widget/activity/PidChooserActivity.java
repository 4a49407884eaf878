/*
 * Lists the model's pids by description, colored by PidChooserAdapter, and returns the tapped
 * description under EXTRA_PID_DESCRIPTION with RESULT_OK.
 */
package com.jalvitra.screen.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.widget.activity.adapter.DefaultAdapter;
import com.jalvitra.screen.widget.activity.adapter.PidChooserAdapter;

import java.util.List;

public class PidChooserActivity extends ChooserActivity {

    @Override
	public void fillList() {
		List<Pid> pidList = preparePidListData();
		fillList(pidList);
	}

	private List<Pid> preparePidListData() {
		return model.getPids();
	}

	@Override
	protected DefaultAdapter initListAdapter() {
		// Swaps in the adapter that colors rows by pid support; the base class calls this before
		// fillList.
		return new PidChooserAdapter(this);
	}

	/**
	 * The title is shown only when there are pids. With none, a single "no data" row is added
	 * instead, and a tap on it returns nothing.
	 */
	private void fillList(List<Pid> pidList) {
		if (pidList.size() > 0) {
			findViewById(R.id.title_widget_chooser).setVisibility(View.VISIBLE);
			for (Pid pid : pidList) {
				listAdapter.add(pid.getDescription());
			}
		} else {
			String noWidgets = getResources().getText(R.string.no_data)
					.toString();
			listAdapter.add(noWidgets);
		}
	}

	@Override
	public AdapterView.OnItemClickListener initAdapterClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedRow,
					int position, long id) {
				// Re-reads the model rather than the adapter: an empty pid list means the only row
				// is the no-data text, so nothing is returned and the screen stays open.
				if (preparePidListData().isEmpty())
					return;
				// The row text is the description added in fillList, so it serves directly as the
				// pid key.
				String description = ((TextView) clickedRow).getText()
						.toString();

				Intent intent = new Intent();
				intent.putExtra(EXTRA_PID_DESCRIPTION, description);
				PidChooserActivity.this.setResult(Activity.RESULT_OK, intent);
				PidChooserActivity.this.finish();
			}
		};
	}

}
