/*
 * Robolectric tests of choosing a device when home is not in its first, unconnected state. One
 * test recreates home while the device list is open. The other chooses a second adapter while home
 * is already connected to the first. Both skip the device list activity, hand home a made-up OK
 * result carrying the address, and then poll the title text.
 */
package com.jalvitra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvitra.host.Elm327Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Connect when the home screen is not the one that first connected: recreated, or connected.
 * Apart from ConnectTest, whose support check wants a connection of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

	@Test
	public void deviceChosenAfterHomeWasRecreatedIsConnected() throws Exception {
		Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		// The controller is kept so the activity can be recreated. controller.get() then returns
		// the new instance, which is the one that must receive the result.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(controller.get()).clickMenuItem(R.id.connect);
		ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
		// The home screen is recreated (e.g. rotated) while the device list is open.
		controller.recreate();
		assertEquals("connected to OBDII", titleAfterChoosing(controller.get(), request, "00:1D:A5:68:98:8B"));
	}

	@Test
	public void connectingToAnotherDeviceShowsItsName() throws Exception {
		Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B").connectApp();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Elm327Device.pair("OBDII-2", "00:1D:A5:68:98:8C");
		shadowOf(home).clickMenuItem(R.id.connect);
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("connected to OBDII-2", titleAfterChoosing(home, request, "00:1D:A5:68:98:8C"));
	}

	/** Hands the device list's answer to the home screen and waits for the title to settle. */
	private static String titleAfterChoosing(HomeActivity home, ShadowActivity.IntentForResult request,
			String address) throws InterruptedException {
		// The result is built by hand with only the address extra, as the device list would return
		// it.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address));
		TextView title = (TextView) home.findViewById(R.id.title_right_text);
		// Polls up to 1000 times, draining the main looper and sleeping 10 ms each round, until
		// the title starts with connected. On a timeout the current text is returned, so the
		// assert shows it.
		for (int i = 0; i < 1000 && !title.getText().toString().startsWith("connected"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return title.getText().toString();
	}
}
