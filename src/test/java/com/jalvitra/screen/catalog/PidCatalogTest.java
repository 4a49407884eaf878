package com.jalvitra.screen.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvitra.ELMApplication;
import com.jalvitra.HomeActivity;
import com.jalvitra.R;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.widget.activity.PidChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 8: Catalog menu, PID chooser, then the catalog page of the chosen PID.
 */
@RunWith(RobolectricTestRunner.class)
public class PidCatalogTest {

	/** Goes from the home screen's Catalog menu through the chooser to the chosen PID's page. */
	private PidCatalogActivity openCatalogOf(String description) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowActivity shadowHome = shadowOf(home);
		shadowHome.clickMenuItem(R.id.catalog);
		ShadowActivity.IntentForResult chooserRequest = shadowHome.getNextStartedActivityForResult();
		PidChooserActivity chooser = Robolectric
				.buildActivity(PidChooserActivity.class, chooserRequest.intent).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.widget_chooser_list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).equals(description)) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
			}
		}
		assertTrue(chooser.isFinishing());
		ShadowActivity shadowChooser = shadowOf(chooser);
		assertEquals(Activity.RESULT_OK, shadowChooser.getResultCode());
		shadowHome.receiveResult(chooserRequest.intent, shadowChooser.getResultCode(),
				shadowChooser.getResultIntent());
		Intent catalogIntent = shadowHome.getNextStartedActivity();
		return Robolectric.buildActivity(PidCatalogActivity.class, catalogIntent).setup().get();
	}

	@Test
	public void saveWritesDescriptionAcronymAndRefreshRateToDatabaseAndModel() {
		PidCatalogActivity catalog = openCatalogOf("Vehicle speed");
		ListView values = (ListView) catalog.findViewById(R.id.catalog_values_list);
		assertEquals(2, values.getAdapter().getCount());
		assertEquals("0D", ((android.widget.TextView) catalog.findViewById(R.id.catalog_pid)).getText().toString());

		((EditText) catalog.findViewById(R.id.catalog_description)).setText("Road speed");
		((EditText) catalog.findViewById(R.id.catalog_acronym)).setText("SPD");
		((EditText) catalog.findViewById(R.id.catalog_refresh)).setText("750");
		catalog.findViewById(R.id.catalog_save).performClick();

		assertTrue(catalog.isFinishing());
		Pid running = ELMApplication.getModel().getPid("01", "0D");
		Pid stored = ElmModel.loadFromDB(ELMApplication.getDatabase()).getPid("01", "0D");
		for (Pid pid : new Pid[] { running, stored }) {
			assertEquals("Road speed", pid.getDescription());
			assertEquals("SPD", pid.getAcronym());
			assertEquals(750, pid.getAdditionalData().getRefreshRate());
		}
	}

	@Test
	public void closeChangesNothing() {
		PidCatalogActivity catalog = openCatalogOf("Engine RPM");
		((EditText) catalog.findViewById(R.id.catalog_description)).setText("Changed");
		catalog.findViewById(R.id.catalog_close).performClick();

		assertTrue(catalog.isFinishing());
		assertEquals("Engine RPM", ELMApplication.getModel().getPid("01", "0C").getDescription());
		assertEquals("Engine RPM",
				ElmModel.loadFromDB(ELMApplication.getDatabase()).getPid("01", "0C").getDescription());
	}
}
