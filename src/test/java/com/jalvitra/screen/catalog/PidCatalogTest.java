/*
 * Opens the PID catalog page as a user would: the home Catalog menu starts a PID chooser,
 * HomeDriver returns the chosen row, and home then starts PidCatalogActivity. Tests edit the
 * page's fields and press Save or Close. They then compare both the in-memory model and a model
 * loaded fresh from the database. One test first seeds a mode 02 row to show that saving touches
 * only mode 01.
 */
package com.jalvitra.screen.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.HomeDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Catalog menu, PID chooser, then the catalog page of the chosen PID.
 */
@RunWith(RobolectricTestRunner.class)
public class PidCatalogTest {

	/** Goes from the home screen's Catalog menu through the chooser to the chosen PID's page. */
	private PidCatalogActivity openCatalogOf(String description) throws Exception {
		HomeDriver driver = new HomeDriver();
		// The menu starts the chooser for result, and choose consumes that request and delivers
		// its result.
		shadowOf(driver.home).clickMenuItem(R.id.catalog);
		driver.choose(description);
		// The home screen opens the catalog only for a PID the chooser returned with RESULT_OK.
		Intent catalogIntent = shadowOf(driver.home).getNextStartedActivity();
		// The next plain start after the result must be the catalog page.
		assertEquals(PidCatalogActivity.class.getName(), catalogIntent.getComponent().getClassName());
		// Built from the intent home sent, so the page gets the chosen PID from that intent.
		return Robolectric.buildActivity(PidCatalogActivity.class, catalogIntent).setup().get();
	}

	@Test
	public void saveWritesDescriptionAcronymAndRefreshRateToDatabaseAndModel() throws Exception {
		PidCatalogActivity catalog = openCatalogOf("Vehicle speed");
		ListView values = (ListView) catalog.findViewById(R.id.catalog_values_list);
		// Vehicle speed lists two values on its page.
		assertEquals(2, values.getAdapter().getCount());
		assertEquals("0D", ((android.widget.TextView) catalog.findViewById(R.id.catalog_pid)).getText().toString());

		((EditText) catalog.findViewById(R.id.catalog_description)).setText("Road speed");
		((EditText) catalog.findViewById(R.id.catalog_acronym)).setText("SPD");
		((EditText) catalog.findViewById(R.id.catalog_refresh)).setText("750");
		// Save reads the three fields; the refresh text becomes the rate checked below as 750.
		catalog.findViewById(R.id.catalog_save).performClick();

		assertTrue(catalog.isFinishing());
		Pid running = ELMApplication.getModel().getPid("01", "0D");
		// Loaded anew from the database, so this checks what was written and not the model in
		// memory.
		Pid stored = ElmModel.loadFromDB(ELMApplication.getDatabase()).getPid("01", "0D");
		// Both copies must agree on all three saved fields.
		for (Pid pid : new Pid[] { running, stored }) {
			assertEquals("Road speed", pid.getDescription());
			assertEquals("SPD", pid.getAcronym());
			assertEquals(750, pid.getAdditionalData().getRefreshRate());
		}
	}

	@Test
	public void saveLeavesTheSamePidUnderAnotherModeAlone() throws Exception {
		// Freeze frame data (mode 02) holds the same PIDs as live data.
		SQLiteDatabase database = ELMApplication.getDatabase();
		ContentValues pid = new ContentValues();
		pid.put("mode", "02");
		pid.put("pid", "0D");
		pid.put("return_bytes", 1);
		pid.put("description", "Freeze frame speed");
		pid.put("acronym", "FFVSS");
		// insertOrThrow fails the test at once if the row cannot be added.
		database.insertOrThrow("pids", null, pid);
		ContentValues additional = new ContentValues();
		additional.put("mode", "02");
		additional.put("pid", "0D");
		additional.put("refresh_rate", 5000);
		additional.put("value_step", 1);
		database.insertOrThrow("additional_data", null, additional);

		// Edits mode 01 Vehicle speed, and only mode 01 0D may change.
		PidCatalogActivity catalog = openCatalogOf("Vehicle speed");
		((EditText) catalog.findViewById(R.id.catalog_acronym)).setText("SPD");
		((EditText) catalog.findViewById(R.id.catalog_refresh)).setText("750");
		catalog.findViewById(R.id.catalog_save).performClick();

		// All three mode 02 fields keep their seeded values: the description, the acronym, and a
		// refresh rate of 5000 rather than the 750 just saved.
		Pid freezeFrame = ElmModel.loadFromDB(database).getPid("02", "0D");
		assertEquals("Freeze frame speed", freezeFrame.getDescription());
		assertEquals("FFVSS", freezeFrame.getAcronym());
		assertEquals(5000, freezeFrame.getAdditionalData().getRefreshRate());
	}

	@Test
	public void closeChangesNothing() throws Exception {
		PidCatalogActivity catalog = openCatalogOf("Engine RPM");
		((EditText) catalog.findViewById(R.id.catalog_description)).setText("Changed");
		// Close finishes the page without writing the changed description.
		catalog.findViewById(R.id.catalog_close).performClick();

		assertTrue(catalog.isFinishing());
		// Neither the model in memory nor the database sees the edit.
		assertEquals("Engine RPM", ELMApplication.getModel().getPid("01", "0C").getDescription());
		assertEquals("Engine RPM",
				ElmModel.loadFromDB(ELMApplication.getDatabase()).getPid("01", "0C").getDescription());
	}
}
