/*
 * Runs the home screen through HomeDriver with no adapter connected. It checks widget placement on
 * the 4 x 4 cell grid, adding and removing screens, paging by swipe, and that the workspace comes
 * back after stop and destroy.
 */
package com.jalvitra.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalvitra.R;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.thread.AnalogWidget;
import com.jalvitra.screen.widget.thread.DigitalWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Widgets and screens without a connection: add widgets, screens, swipe, saved workspace. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	@Test
	public void addWidgetChainPutsItOnCellsNearestLongPressAndTapShowsPid() throws Exception {
		HomeDriver d = new HomeDriver();
		// Cells are 80 x 96 on a 4 x 4 grid: a small (2 x 2) widget nearest (300, 350) is at 2,2.
		d.addWidget(300, 350, "Digital", "Vehicle speed", "mph", "Small");

		// The chooser chain placed exactly one widget, and the picks map to PID 0D, the mph unit
		// and the small size.
		assertEquals(1, d.screen().getChildCount());
		Widget widget = (Widget) d.screen().getChildAt(0);
		assertEquals("0D", widget.getData().pid);
		assertEquals("mph", widget.getData().unit);
		assertEquals(Widget.SIZE_SMALL, widget.getData().size);
		assertTrue(widget.getThread() instanceof DigitalWidget);
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
		assertEquals(2, lp.cellX);
		assertEquals(2, lp.cellY);
		// A small widget spans two cells across, so cellX 2 plus a span of 2 ends at the grid's
		// right edge.
		assertEquals(2, lp.cellHSpan);

		// (240, 288) is the middle of cells 2,2 to 3,3: 160 + 80 across and 192 + 96 down. A tap
		// there toasts the widget's PID.
		d.touch(MotionEvent.ACTION_DOWN, 240, 288);
		d.touch(MotionEvent.ACTION_UP, 240, 288);
		assertEquals("0D", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void widgetInflatedFromLayoutAttributesTakesItsCells() {
		HomeDriver d = new HomeDriver();
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cellX, "1")
				.addAttribute(R.attr.typeClass, DigitalWidget.class.getName())
				.addAttribute(R.attr.pid, "0C").addAttribute(R.attr.unit, "rpm").build();
		// What LayoutInflater does with a Widget tag inside a screen's layout.
		Widget widget = new Widget(d.home, attrs);
		// generateLayoutParams reads cellX from the same attributes; cellY keeps its default, so
		// the widget lands at 1,0.
		d.screen().addView(widget, d.screen().generateLayoutParams(attrs));
		// Runs the layout pass and whatever the widget posted, so its thread and its bounds are
		// set.
		HomeDriver.idle();

		assertTrue(widget.getThread() instanceof DigitalWidget);
		// Cell 1,0 with the default 2 x 2 span: 80 to 240 on 80-pixel cells.
		assertEquals(80, widget.getLeft());
		assertEquals(160, widget.getWidth());
	}

	@Test
	public void largeWidgetWithoutRoomGivesNotEnoughSpace() throws Exception {
		HomeDriver d = new HomeDriver();
		// Engine RPM has one unit, so no unit chooser comes.
		d.addWidget(10, 10, "Digital", "Engine RPM", null, "Large");
		// The first Large widget takes the grid's only large place.
		assertEquals(1, d.screen().getChildCount());

		// The large widget covers the whole grid (320 x 384): the place below it is free.
		d.addWidget(10, 420, "Digital", "Engine RPM", null, "Large");
		// Still one child: the second add found no free cells and was refused with a toast.
		assertEquals(1, d.screen().getChildCount());
		assertEquals("Not enough space", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addAndRemoveScreen() {
		HomeDriver d = new HomeDriver();
		int screens = d.pager.getChildCount();
		d.contextMenu(100, 100, "Add screen");
		// The new screen is appended after the existing ones.
		assertEquals(screens + 1, d.pager.getChildCount());
		assertTrue(d.pager.getChildAt(screens) instanceof CellLayout);

		d.contextMenu(100, 100, "Remove screen");
		// Only the count is checked, not which screen went away.
		assertEquals(screens, d.pager.getChildCount());
	}

	@Test
	public void swipeWhileDisconnectedChangesScreenAndShowsNotConnected() {
		HomeDriver d = new HomeDriver();
		// A finger moving right to left by 260 pixels pages forward to screen 1, and with no
		// connection the home screen toasts Not Connected.
		d.swipe(300, 40, 200);
		assertEquals(1, d.pager.getCurrentScreen());
		assertEquals("Not Connected", ShadowToast.getTextOfLatestToast());

		// The opposite swipe pages back to screen 0.
		d.swipe(40, 300, 200);
		assertEquals(0, d.pager.getCurrentScreen());
	}

	@Test
	public void workspaceSavedOnStopComesBackAtNextLaunch() throws Exception {
		HomeDriver d = new HomeDriver();
		d.contextMenu(100, 100, "Add screen");
		// Counted after the add, so the expected total includes the new screen.
		int screens = d.pager.getChildCount();
		d.swipe(300, 40, 200);
		// Placed on screen 1, the screen shown after the swipe.
		d.addWidget(10, 10, "Analog", "Engine RPM", null, "Medium");
		// Full teardown; the next driver's activity loads the workspace this one saved.
		d.controller.pause().stop().destroy();

		HomeDriver next = new HomeDriver();
		assertEquals(screens, next.pager.getChildCount());
		// The restored pager opens on the screen that was current when the workspace was saved.
		assertEquals(1, next.pager.getCurrentScreen());
		Widget widget = (Widget) next.screen().getChildAt(0);
		assertTrue(widget.getThread() instanceof AnalogWidget);
		// Engine RPM maps to PID 0C, and with no unit chooser the widget gets rpm.
		assertEquals("0C", widget.getData().pid);
		assertEquals("rpm", widget.getData().unit);
		// Medium spans three cells across.
		assertEquals(3, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan);
	}
}
