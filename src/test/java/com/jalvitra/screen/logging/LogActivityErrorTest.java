/*
 * Covers the two refusals of the Log screen's start button: nothing checked, and a PID checked
 * while no adapter is connected. Each ends with a toast and no dialog, and the second case also
 * leaves no logs folder on mounted storage.
 */
package com.jalvitra.screen.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.jalvitra.R;
import com.jalvitra.utilities.file.FileHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogActivityErrorTest {

	@Test
	public void startWithNothingCheckedAsksForSelection() {
		// Opened directly, with no adapter connected.
		LogActivity activity = Robolectric.setupActivity(LogActivity.class);

		activity.findViewById(R.id.log_button).performClick();

		assertEquals(activity.getString(R.string.log_not_selected), ShadowToast.getTextOfLatestToast());
		// No dialog has been shown in this test at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void startWhileDisconnectedWritesNoFile() {
		// With storage mounted, a missing folder can only come from the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogActivity activity = Robolectric.setupActivity(LogActivity.class);
		// LogActivityTest's check clicks that row's check box.
		LogActivityTest.check(activity, "0C");

		activity.findViewById(R.id.log_button).performClick();

		assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// The folder the app writes logs to.
		assertFalse(new File(FileHandler.EX_ROOT, "Android/data/com.jalvitra/files/logs").exists());
	}
}
