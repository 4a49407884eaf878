/*
 * Offers four fixed size labels and returns the tapped one's text under EXTRA_SIZE with RESULT_OK.
 */
package com.jalvitra.screen.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvitra.R;

public class SizeChooserActivity extends ChooserActivity {

	Resources resources;

	@Override
	public void fillList() {
		// Must be set before setupList, which reads this field to title the list.
		resources = getResources();
		setupList();

		// Row order is tiny, small, medium, large, with no placeholder row, so every tap returns a
		// size.
		listAdapter.add(resources.getString(R.string.tiny));
		listAdapter.add(resources.getString(R.string.small));
		listAdapter.add(resources.getString(R.string.medium));
		listAdapter.add(resources.getString(R.string.large));
	}

	private void setupList() {
		TextView title = (TextView) findViewById(R.id.title_widget_chooser);
		title.setText(resources.getString(R.string.size));
		title.setVisibility(View.VISIBLE);
	}

	@Override
	public AdapterView.OnItemClickListener initAdapterClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedRow,
					int position, long id) {
				// Returns the localized label text, not the position, so the receiver has to match
				// the same string resources.
				String size = ((TextView) clickedRow).getText()
						.toString();

				Intent intent = new Intent();
				intent.putExtra(EXTRA_SIZE, size);
				SizeChooserActivity.this.setResult(Activity.RESULT_OK, intent);
				SizeChooserActivity.this.finish();
			}
		};
	}

}
