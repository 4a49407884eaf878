package com.jalvitra.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.DeviceListActivity;
import com.jalvitra.HomeActivity;
import com.jalvitra.R;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (see README): runs the app in Robolectric, the host that stands in for Android, from
 * its launcher activity, with external storage mounted and the ELM327 stand-in paired. It prints
 * what the home screen shows, connects through the Connect menu as a user does, and prints the
 * home screen again. It is not a test and is not run by "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Elm327Device adapter = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		adapter.setPidBytes("0C", "1A F8");
		adapter.setPidBytes("0D", "3C");
		adapter.setPidBytes("05", "7B");

		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalvitra");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		System.out.println("Launcher activity: " + launcher.getComponent().getClassName());
		print(home);

		ShadowActivity shadowHome = shadowOf(home);
		shadowHome.clickMenuItem(R.id.connect);
		ShadowActivity.IntentForResult request = shadowHome.getNextStartedActivityForResult();
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, request.intent)
				.setup().get();
		ListView list = (ListView) devices.findViewById(R.id.paired_devices);
		System.out.println("Connect -> paired devices: " + list.getAdapter().getItem(0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowHome.receiveResult(request.intent, shadowOf(devices).getResultCode(),
				shadowOf(devices).getResultIntent());

		TextView state = (TextView) home.findViewById(R.id.title_right_text);
		for (int i = 0; i < 200 && !state.getText().toString().startsWith("connected"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		print(home);
		System.out.println("Adapter received: " + adapter.received());
	}

	private static void print(HomeActivity home) {
		TextView left = (TextView) home.findViewById(R.id.title_left_text);
		TextView right = (TextView) home.findViewById(R.id.title_right_text);
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.space);
		System.out.println("Title: " + left.getText() + " | " + right.getText());
		System.out.println("Screens: " + pager.getChildCount() + ", showing screen "
				+ (pager.getCurrentScreen() + 1));
		for (int i = 0; i < pager.getChildCount(); i++) {
			CellLayout screen = (CellLayout) pager.getChildAt(i);
			StringBuilder line = new StringBuilder("  screen " + (i + 1) + ": ");
			if (screen.getChildCount() == 0) {
				line.append("empty");
			}
			for (int j = 0; j < screen.getChildCount(); j++) {
				Widget widget = (Widget) screen.getChildAt(j);
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
				line.append(widget.getData().widgetTypeClass.replaceAll(".*\\.", "")).append(' ')
						.append(widget.getData().pid).append(' ').append(widget.getData().unit)
						.append(" at ").append(lp.cellX).append(',').append(lp.cellY).append("; ");
			}
			System.out.println(line);
		}
	}
}
