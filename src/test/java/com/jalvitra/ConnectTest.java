/*
 * Robolectric tests of the connection flow. A simulated adapter from Elm327Device is paired, the
 * home screen's menu opens the device list, and the chosen row's result is handed back to home by
 * hand, because Robolectric does not deliver activity results by itself. The first test then waits
 * for the supported-pid check and compares every model pid against the ones the simulated adapter
 * answers for. The other tests check that an incomplete support answer changes nothing, and that
 * an empty device list shows a placeholder row that cannot be chosen.
 */
package com.jalvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.controller.commands.decrypt.PidSupportThread;
import com.jalvitra.host.Elm327Device;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.widget.WidgetThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Connect to the adapter through the options menu and the paired device list. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	@Test
	public void connectThroughMenuMarksSupportedPids() throws Exception {
		Elm327Device elm = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		// Only these four pids get answers, and held lists them so the final loop expects exactly
		// these to be marked supported.
		elm.setPidBytes("0C", "1A F8");
		elm.setPidBytes("0D", "32");
		elm.setPidBytes("2F", "80");
		elm.setPidBytes("46", "50");
		List<String> held = Arrays.asList("0C", "0D", "2F", "46");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		shadowOf(home).clickMenuItem(R.id.connect);
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
				request.intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.paired_devices);
		// getView builds the first row so performItemClick has a view to pass. Choosing it
		// finishes the device list with a result.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertTrue(list.isFinishing());
		shadowOf(home).receiveResult(request.intent, shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());

		ElmModel model = ELMApplication.getModel();
		// The support check runs off the main thread. The loop drains the main looper and sleeps
		// until supportControlDone is set, giving up after 1000 rounds of 10 ms and leaving the
		// asserts to fail.
		for (int i = 0; i < 1000 && !WidgetThreadManager.supportControlDone; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		TextView title = (TextView) home.findViewById(R.id.title_right_text);
		assertEquals("connected to OBDII", title.getText().toString());
		// The first four commands must arrive in exactly this order. The later support queries are
		// only checked for presence.
		assertEquals(Arrays.asList("AT SP 0", "AT E0", "AT S0", "01 00"),
				elm.received().subList(0, 4));
		assertTrue(elm.received().containsAll(Arrays.asList("01 20", "01 40")));
		for (Pid pid : model.getPids())
			assertEquals(pid.getPid(), held.contains(pid.getPid()), pid.isSupported());
	}

	@Test
	public void partialSupportAnswerIsIgnored() {
		// Fewer than 8 hex digits after the PID: the rest of the bitmap has not come yet.
		new PidSupportThread("01", "00").onRespond("41 00 BE 1F");
		assertFalse(ELMApplication.getModel().getPid("01", "04").isSupported());
	}

	@Test
	public void deviceListWithoutPairedDeviceShowsNonePaired() {
		DeviceListActivity list = Robolectric.setupActivity(DeviceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.paired_devices);
		assertEquals(1, rows.getAdapter().getCount());
		TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
		assertEquals("none paired", row.getText().toString());
		// With nothing paired, clicking the placeholder row must leave the list open.
		rows.performItemClick(row, 0, 0);
		assertFalse(list.isFinishing());
	}
}
