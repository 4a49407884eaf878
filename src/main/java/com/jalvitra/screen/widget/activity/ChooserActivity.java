/*
 * Base for picker screens that hand one chosen string back to the caller. onCreate runs the
 * framework setup, sets the window and content, and takes the shared model. It then builds the
 * list: the result is preset, the adapter and click listener are attached, and only then does the
 * subclass add rows. Subclasses supply the rows and the click handler, which sets the success
 * result.
 */
package com.jalvitra.screen.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.model.ElmModel;
import com.jalvitra.screen.widget.activity.adapter.DefaultAdapter;

public abstract class ChooserActivity extends Activity {

	public static String EXTRA_PID_DESCRIPTION = "widgetDescription";
	public static String EXTRA_VALUE_UNIT = "unit";
    public static String EXTRA_SIZE = "size";

	DefaultAdapter listAdapter;
	ElmModel model;

	/**
	 * Reaches Activity.onCreate for subclasses that replace onCreate.
	 */
	void create(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState);
		setupWindow();
		setupDBModel();
		initAndFillList();
	}

	void setupWindow() {
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.widget_list);
	}

	void setupDBModel() {
		model = ELMApplication.getModel();
	}

	void initAndFillList() {
		initList();
		fillList();
	}

	private void initList() {
		// Backing out without tapping a row returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		listAdapter = initListAdapter();
		ListView listView = (ListView) findViewById(R.id.widget_chooser_list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(initAdapterClickListener());
	}

	protected DefaultAdapter initListAdapter() {
		return new DefaultAdapter(this);
	}

	public abstract void fillList();

    public abstract AdapterView.OnItemClickListener initAdapterClickListener();

}
