package com.jalvitra.screen;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.jalvitra.R;
import com.jalvitra.communication.bluetooth.BluetoothCommPoint;
import com.jalvitra.host.Elm327Device;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.WidgetThreadManager;
import com.jalvitra.screen.widget.thread.DigitalWidget;
import com.jalvitra.thread.CommunicationThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Widgets while connected to the adapter stand-in: live values, drag and delete. */
@RunWith(RobolectricTestRunner.class)
public class LiveWidgetsTest {

	private HomeDriver connectedHome(String pid, String bytes) {
		// Paired before the home screen is built; the bytes are what the device answers for that
		// PID.
		Elm327Device elm = Elm327Device.pair("OBDII", "00:1D:A5:68:98:8B");
		elm.setPidBytes(pid, bytes);
		HomeDriver d = new HomeDriver();
		// Connected only after the activity is up.
		elm.connectApp();
		return d;
	}

	@After
	public void disconnect() {
		BluetoothCommPoint.getInstance().stop();
		// Static state kept by the thread manager would otherwise carry into the next test.
		WidgetThreadManager.resetSupportInitFields();
	}

	@Test
	public void digitalWidgetShowsFormulaValueOfServedBytes() throws Exception {
		HomeDriver d = connectedHome("0D", "64");
		d.addWidget(10, 10, "Digital", "Vehicle speed", "mph", "Small");
		DigitalWidget thread = (DigitalWidget) ((Widget) d.screen().getChildAt(0)).getThread();

		// 0x64 = 100 km/h; A*0.621371 = 62.1371 mph, drawn with the PID's 1 decimal.
		for (int i = 0; i < 500 && !thread.getRespondedDigit().toPlainString().equals("62.1"); i++) {
			// Up to 500 rounds of 10 ms. Idling hands posted readings to the widget, and sleeping
			// lets the communication side answer.
			HomeDriver.idle();
			Thread.sleep(10);
		}
		// Fails here, showing the last value seen, if the reading did not come within about 5 s.
		assertEquals("62.1", thread.getRespondedDigit().toPlainString());
	}

	@Test
	public void dragMovesWidgetToOutlinedCellsAndTrashDeletesIt() throws Exception {
		HomeDriver d = connectedHome("0C", "1A F8");
		d.addWidget(300, 350, "Digital", "Engine RPM", null, "Small");
		Widget widget = (Widget) d.screen().getChildAt(0);
		// Because the adapter is connected, the widget's polling runs as soon as the widget is
		// placed.
		assertEquals(CommunicationThread.STATE_RUNNING, widget.getState());

		// From cells 2,2 (pixels 160-320, 192-384) up and left by 160 x 192: cells 0,0.
		d.longPress(240, 288);
		// The long press on the widget's middle starts a drag and shows the drag panel.
		View panel = d.home.findViewById(R.id.drag_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Two moves, each followed by a drawn frame, bring the finger 160 x 192 up and to the
		// left.
		d.touch(MotionEvent.ACTION_MOVE, 160, 192);
		HomeDriver.drawFrame(d.pager);
		d.touch(MotionEvent.ACTION_MOVE, 80, 96);
		HomeDriver.drawFrame(d.pager);
		d.touch(MotionEvent.ACTION_UP, 80, 96);
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
		assertEquals(0, lp.cellX);
		assertEquals(0, lp.cellY);
		// The widget is moved, not recreated: it is the same object and still the only child.
		assertEquals(widget, d.screen().getChildAt(0));
		// Dropping hides the drag panel again.
		assertEquals(View.INVISIBLE, panel.getVisibility());

		View trash = d.home.findViewById(R.id.trash);
		// The trash's horizontal middle in its parent's coordinates and the panel's vertical
		// middle; the touch goes to the pager with these numbers as they are.
		float trashX = (trash.getLeft() + trash.getRight()) / 2f;
		float trashY = (panel.getTop() + panel.getBottom()) / 2f;
		// Drags again from the widget's new place, where cells 0,0 and 1,1 meet at 80, 96.
		d.longPress(80, 96);
		d.touch(MotionEvent.ACTION_MOVE, trashX, trashY);
		HomeDriver.drawFrame(d.pager);
		d.touch(MotionEvent.ACTION_UP, trashX, trashY);
		assertEquals(0, d.screen().getChildCount());
		// Deleting stops the widget's polling as well as removing the widget.
		assertEquals(CommunicationThread.STATE_STOPPED, widget.getState());
	}
}
