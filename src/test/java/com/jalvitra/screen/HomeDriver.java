/*
 * Builds a real HomeActivity under Robolectric and feeds it synthetic touches, menu picks and
 * chooser results, draining the main looper after each step so assertions see the settled state.
 * All touch methods share one static down time, so every gesture must begin with ACTION_DOWN, and
 * its moves and up reuse that time. Long presses push the fake clock past the long-press timeout,
 * and swipes spread their moves over time. Adding a widget chains the context menu with the
 * choosers that home starts, and drawFrame stands in for the frames a device would render.
 */
package com.jalvitra.screen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.HomeActivity;
import com.jalvitra.R;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Drives the home screen as a user does: touches on the pager, the context menu, the chooser
 * lists. Test support only.
 */
public class HomeDriver {
	/**
	 * Owns the activity's lifecycle; tests call pause, stop and destroy on it to leave the screen
	 * as a user would.
	 */
	public final ActivityController<HomeActivity> controller;
	public final HomeActivity home;
	public final HorizontalPager pager;
	/**
	 * Shared by every driver and every target view: ACTION_DOWN sets it, and the moves and up of
	 * the same gesture reuse it, so a gesture that does not start through touch carries the
	 * previous gesture's down time.
	 */
	private static long downTime;

	public HomeDriver() {
		// setup runs create, start and resume, so the home screen is laid out before the pager is
		// looked up.
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		pager = (HorizontalPager) home.findViewById(R.id.space);
		// Runs whatever the activity posted during setup before a test looks at the screens.
		idle();
	}

	/**
	 * Tasks the app posts to the main looper run only when drained here; tests call it after any
	 * step whose result is posted rather than immediate.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public CellLayout screen() {
		// The cast assumes every pager page is a CellLayout.
		return (CellLayout) pager.getCurrentView();
	}

	public void touch(int action, float x, float y) {
		touch(pager, action, x, y);
	}

	public void longPress(float x, float y) {
		longPress(pager, x, y);
	}

	/** One touch event on the view, then the main looper runs what it posted. */
	public static void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event time comes from the fake uptime clock, which only idleFor moves forward, so
		// touches without an idleFor between them share one timestamp.
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		// Coordinates are in the target's own space, since the event goes straight to its
		// dispatchTouchEvent.
		target.dispatchTouchEvent(event);
		// The event came from the shared pool, so it goes back once dispatched.
		event.recycle();
		idle();
	}

	/** Finger down and held past the long-press timeout. */
	public static void longPress(View target, float x, float y) {
		touch(target, MotionEvent.ACTION_DOWN, x, y);
		// Moving the clock 100 ms past the timeout fires the pending long-press callback; the
		// finger stays down, so the caller must send the moves or the up.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
	}

	/** Down, a few moves and up, 10 ms apart. */
	public void swipe(float fromX, float toX, float y) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		// Moves land at a quarter, a half, three quarters and the full distance, each 10 ms after
		// the last: from 300 to 40 they fall at 235, 170, 105 and 40.
		for (int i = 1; i <= 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y);
		}
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	/** Long press on a free place, release, then the context menu entries by their titles. */
	public void contextMenu(float x, float y, String... titles) {
		longPress(x, y);
		// Each title is searched in the dialog the previous click left as latest, so titles walk
		// down nested menus, for example Add widget and then Digital.
		touch(MotionEvent.ACTION_UP, x, y);
		for (String title : titles) {
			ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			ListAdapter items = list.getAdapter();
			int position = 0;
			// Linear search by title, starting again at position 0 for each dialog.
			while (!((MenuItem) items.getItem(position)).getTitle().toString().equals(title))
				position++;
			// The position also serves as the item id.
			list.performItemClick(items.getView(position, null, list), position, position);
			idle();
		}
	}

	/**
	 * Picks the row with this text in the chooser the home screen started, and hands the
	 * chooser's result back.
	 */
	public void choose(String row) throws Exception {
		// Takes the oldest pending start-for-result off the queue, so successive calls consume the
		// choosers in the order home started them.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertNotNull(request);
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) Class.forName(request.intent.getComponent()
				.getClassName());
		Activity chooser = Robolectric.buildActivity(type, request.intent).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.widget_chooser_list);
		// Only the first row whose text equals row is clicked; with no match nothing is clicked,
		// and whatever result the chooser holds is passed on.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView view = (TextView) list.getAdapter().getView(i, null, list);
			if (view.getText().toString().equals(row)) {
				list.performItemClick(view, i, i);
				break;
			}
		}
		// The result goes back with the original request intent, which the shadow uses to find the
		// matching pending request.
		shadowOf(home).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		idle();
	}

	/**
	 * Context menu Add widget at the point, then the choosers; the home screen is paused
	 * meanwhile, as it is behind the choosers.
	 */
	public void addWidget(float x, float y, String type, String pid, String unit, String size)
			throws Exception {
		contextMenu(x, y, "Add widget", type);
		// Pausing after the menu has started the first chooser means every chooser result reaches
		// home while it is paused.
		controller.pause();
		choose(pid);
		// A null unit skips the unit chooser, for PIDs that offer a single unit.
		if (unit != null)
			choose(unit);
		choose(size);
		controller.resume();
		idle();
	}

	/**
	 * What the display does on each frame: draws the view. Robolectric draws no frames itself, and
	 * the screens take the drop place and the miniatures' places from their last frame.
	 */
	public static void drawFrame(View view) {
		// The view must already be laid out, because createBitmap rejects a zero width or height.
		// The bitmap is thrown away; only the draw pass matters.
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
	}
}
