package com.jalvitra.screen.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.jalvitra.ELMApplication;
import com.jalvitra.HomeActivity;
import com.jalvitra.R;
import com.jalvitra.host.Elm327Device;
import com.jalvitra.screen.logging.list.LogListRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

	/** Clicks the check box of the row that lists this pid, as a user taps it. */
	static void check(LogActivity activity, String pid) {
		ListView list = (ListView) activity.findViewById(R.id.log_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((LogListRow) list.getAdapter().getItem(i)).getPid().getPid().equals(pid))
				list.getAdapter().getView(i, null, list).findViewById(R.id.log_checkbox).performClick();
		}
	}

	private static String rounded(String value, String pid) {
		int decimals = ELMApplication.getModel().getPid("01", pid).getFirstValue().getDecimals();
		// Rounds half up to the decimals of the PID's first value: with 2 decimals, 1726.5 becomes
		// 1726.50 and 60 becomes 60.00.
		return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The Log screen, opened from home after connecting to the adapter. */
	private static LogActivity connectedLogActivity(Elm327Device adapter) throws Exception {
		// Connected from home, which sends the adapter settings (AT E0, AT S0) as a user's connect does.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		adapter.connectApp();
		// Waits up to 1000 rounds of 10 ms for AT S0 to arrive before moving on to the Log screen.
		for (int i = 0; i < 1000 && !adapter.received().contains("AT S0"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(home.get()).clickMenuItem(R.id.log);
		// Paused because the Log screen now covers it.
		home.pause();
		// Built from the intent the menu started.
		return Robolectric.buildActivity(LogActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void checkedPidsAreLoggedToCsvFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Elm327Device adapter = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		adapter.setPidBytes("0C", "1A FA");
		adapter.setPidBytes("0D", "3C");
		LogActivity activity = connectedLogActivity(adapter);
		check(activity, "0C");
		check(activity, "0D");

		activity.findViewById(R.id.log_button).performClick();
		// Start shows a dialog that stays up while logging runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		File logs = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalvitra/files/logs");
		File[] files = logs.listFiles();
		// One file, created when logging started.
		assertEquals(1, files.length);
		// Each entry is what follows a line's timestamp; it begins with a comma, so count matches
		// only the part after the time.
		String rpm = ", 0C, RPM, " + rounded("1726.5", "0C") + ", rpm";
		String speed = ", 0D, VSS, " + rounded("60", "0D") + ", km/h";
		for (int i = 0; i < 1000 && count(files[0], rpm) < 3 || count(files[0], speed) < 3; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The second click stops logging.
		activity.findViewById(R.id.log_button).performClick();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The name is Log followed by two-digit date and time fields and a four-digit year,
		// separated by dashes.
		assertTrue(files[0].getName(), files[0].getName().matches("Log \\d\\d-\\d\\d-\\d{4} \\d\\d-\\d\\d-\\d\\d\\.csv"));
		List<String> lines = Files.readAllLines(files[0].toPath());
		assertTrue(lines.toString(), count(files[0], rpm) >= 3 && count(files[0], speed) >= 3);
		for (String line : lines)
			assertTrue(line, line.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}(" + rpm + "|" + speed + ")"));

		// A log started a second later gets a file of its own.
		Thread.sleep(1000);
		// Starts and stops again at once.
		activity.findViewById(R.id.log_button).performClick();
		activity.findViewById(R.id.log_button).performClick();
		assertEquals(2, logs.listFiles().length);
		// The second run does not append to the first file.
		assertEquals(lines, Files.readAllLines(files[0].toPath()));
	}

	@Test
	public void loggingGoesOnWhenTheCardIsNotWritable() throws Exception {
		// Storage can be read but not written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		Elm327Device adapter = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		adapter.setPidBytes("0C", "1A FA");
		LogActivity activity = connectedLogActivity(adapter);
		check(activity, "0C");

		activity.findViewById(R.id.log_button).performClick();
		// Counts the requests for 0C that the device received, over up to 1000 rounds of 10 ms.
		for (int i = 0; i < 1000 && Collections.frequency(adapter.received(), "01 0C") < 3; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		activity.findViewById(R.id.log_button).performClick();

		// At least three requests show that sampling kept going without a writable file.
		assertTrue(adapter.received().toString(), Collections.frequency(adapter.received(), "01 0C") >= 3);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static int count(File file, String entry) throws Exception {
		// Counts lines ending with the entry; the time prefix is not checked here.
		int count = 0;
		for (String line : Files.readAllLines(file.toPath()))
			if (line.endsWith(entry))
				count++;
		return count;
	}
}
