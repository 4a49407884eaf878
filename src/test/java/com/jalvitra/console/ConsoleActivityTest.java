/*
 * Robolectric tests of the console screen: sending a typed command to a simulated adapter and
 * listing its answer, filling the input from the helper list through an activity result, and
 * ignoring blank input. consoleFromHome builds the console the way a user reaches it, after home
 * has sent its adapter settings. listed reads the shown lines back from the list view's adapter.
 */
package com.jalvitra.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.HomeActivity;
import com.jalvitra.R;
import com.jalvitra.console.helper.ConsoleHelperActivity;
import com.jalvitra.host.Elm327Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsoleActivityTest {

	/** Launches home, connects it to the adapter and opens the console from its menu, as a user does. */
	private ConsoleActivity consoleFromHome(Elm327Device adapter) throws InterruptedException {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		adapter.connectApp();
		// Home sends the adapter settings once connected; the last is AT S0.
		for (int i = 0; i < 1000 && !adapter.received().contains("AT S0"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(home.get()).clickMenuItem(R.id.console);
		// Home is paused, as the framework does when another activity comes to the front, before
		// the console is built from the intent home started.
		home.pause();
		return Robolectric.buildActivity(ConsoleActivity.class, shadowOf(home.get()).getNextStartedActivity())
				.setup().get();
	}

	private static List<String> listed(ConsoleActivity console) {
		// R.id.in is the console's list of lines, and each item is read back as a String.
		ListAdapter adapter = ((ListView) console.findViewById(R.id.in)).getAdapter();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			lines.add((String) adapter.getItem(i));
		return lines;
	}

	@Test
	public void sendListsTheAdaptersAnswer() throws InterruptedException {
		Elm327Device adapter = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		adapter.setPidBytes("0C", "1A F8");
		ConsoleActivity console = consoleFromHome(adapter);
		EditText input = (EditText) console.findViewById(R.id.edit_text_out);

		input.setText("01 0C");
		console.findViewById(R.id.button_send).performClick();

		// The answer arrives asynchronously, so the poll waits up to 1000 rounds of 10 ms for the
		// expected line.
		for (int i = 0; i < 1000 && !listed(console).contains("410C1AF8"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The listed lines serve as the failure message, so a timeout shows what actually
		// appeared.
		assertTrue(listed(console).toString(), listed(console).contains("410C1AF8"));
		// The sent command is listed first with a Me: prefix, and the input is cleared after
		// sending.
		assertEquals("Me: 01 0C", listed(console).get(0));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void helperInsertPutsModeAndPidIntoInput() {
		ConsoleActivity console = Robolectric.setupActivity(ConsoleActivity.class);
		ShadowActivity shadowConsole = shadowOf(console);
		shadowConsole.clickMenuItem(R.id.help);
		ShadowActivity.IntentForResult request = shadowConsole.getNextStartedActivityForResult();
		ConsoleHelperActivity helper = Robolectric
				.buildActivity(ConsoleHelperActivity.class, request.intent).setup().get();

		ListView rows = (ListView) helper.findViewById(R.id.console_helper_list);
		// populateItems lays out the list's rows, so getChildAt returns them.
		shadowOf(rows).populateItems();
		int row = 0;
		// Scans rows until the helper_pid text reads 0C. Without such a row, getChildAt eventually
		// returns null and the test fails with an exception.
		while (!"0C".equals(((TextView) rows.getChildAt(row).findViewById(R.id.helper_pid)).getText().toString()))
			row++;
		shadowOf(rows).performItemClick(row);
		// Clicking a pid row opens a dialog listing its values. Its insert button finishes the
		// helper with the mode and pid as the result.
		Dialog values = ShadowDialog.getLatestDialog();
		assertTrue(values.isShowing());
		assertTrue(((ListView) values.findViewById(R.id.helper_dialog_list)).getAdapter().getCount() > 0);
		values.findViewById(R.id.helper_dialog_insert_button).performClick();

		assertTrue(helper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
		// As in the other tests, the result is delivered by hand, and the console then writes it
		// into the input.
		shadowConsole.receiveResult(request.intent, Activity.RESULT_OK, shadowOf(helper).getResultIntent());
		assertEquals("01 0C", ((EditText) console.findViewById(R.id.edit_text_out)).getText().toString());
	}

	@Test
	public void emptyInputSendsNothing() throws InterruptedException {
		Elm327Device adapter = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		adapter.connectApp();
		ConsoleActivity console = Robolectric.setupActivity(ConsoleActivity.class);
		// Counts the commands already received, so the check below sees only what the send adds.
		int before = adapter.received().size();

		((EditText) console.findViewById(R.id.edit_text_out)).setText("  ");
		console.findViewById(R.id.button_send).performClick();
		// A fixed wait, because there is no answer to poll for: any command sent in error gets 100
		// ms to reach the adapter.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(before, adapter.received().size());
		assertTrue(listed(console).isEmpty());
	}
}
