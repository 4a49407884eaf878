/*
 * Opens EditActivity from the home menu while the home screen stays alive behind it, then works on
 * the grid of miniatures shown for home's three default screens. Taps and drags go to the edit
 * pager through HomeDriver's static touch helpers. Each test then checks both the edit screen and
 * the home pager that the edit screen changes.
 */
package com.jalvitra.screen.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.jalvitra.R;
import com.jalvitra.screen.HomeDriver;
import com.jalvitra.screen.edit.view.EditLayout;
import com.jalvitra.screen.view.HorizontalPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit navigation: miniatures of the three default home screens, jump to one, reorder them. */
@RunWith(RobolectricTestRunner.class)
public class EditNavigationTest {

	/**
	 * Stays alive for the whole test, so changes made by the edit screen show in its pager.
	 */
	private HomeDriver home;
	private EditActivity edit;
	private HorizontalPager editPager;
	private EditLayout grid;

	@Before
	public void openEditFromMenu() {
		home = new HomeDriver();
		assertEquals(3, home.pager.getChildCount());
		// The menu only records the start; the edit activity is built next from the recorded
		// intent.
		shadowOf(home.home).clickMenuItem(R.id.editnav);
		edit = Robolectric.buildActivity(EditActivity.class,
				shadowOf(home.home).getNextStartedActivity()).setup().get();
		HomeDriver.idle();
		editPager = (HorizontalPager) edit.findViewById(R.id.space);
		grid = (EditLayout) editPager.getCurrentView();
		// Draws once so the miniatures have places before any touch.
		HomeDriver.drawFrame(editPager);
	}

	/**
	 * A plain tap: down and up at one point, with no clock time between them.
	 */
	private void tap(float x, float y) {
		HomeDriver.touch(editPager, MotionEvent.ACTION_DOWN, x, y);
		HomeDriver.touch(editPager, MotionEvent.ACTION_UP, x, y);
	}

	private static float centerX(View view) {
		// The centre of the view in its parent's coordinates, used as pager coordinates.
		return (view.getLeft() + view.getRight()) / 2f;
	}

	private static float centerY(View view) {
		return (view.getTop() + view.getBottom()) / 2f;
	}

	@Test
	public void tapOnThirdMiniatureMakesItTheCurrentHomeScreen() {
		assertEquals(3, grid.getChildCount());
		View third = grid.getChildAt(2);
		// Tapping a miniature closes the edit screen and makes that screen current at home; the
		// third miniature is index 2.
		tap(centerX(third), centerY(third));
		assertTrue(edit.isFinishing());
		assertEquals(2, home.pager.getCurrentScreen());
	}

	@Test
	public void dragOfFirstMiniatureOntoThirdMovesThatScreenToThirdPlace() {
		View firstScreen = home.pager.getChildAt(0);
		View first = grid.getChildAt(0);
		View third = grid.getChildAt(2);
		// Long press, then a move onto the third miniature; the frame drawn before the up lets the
		// drop find its target.
		HomeDriver.longPress(editPager, centerX(first), centerY(first));
		HomeDriver.touch(editPager, MotionEvent.ACTION_MOVE, centerX(third), centerY(third));
		HomeDriver.drawFrame(editPager);
		HomeDriver.touch(editPager, MotionEvent.ACTION_UP, centerX(third), centerY(third));

		// The same screen object is now at index 2 of the home pager, and its miniature at index 2
		// of the grid.
		assertSame(firstScreen, home.pager.getChildAt(2));
		assertSame(first, grid.getChildAt(2));
		// A drag reorders the screens without leaving the edit screen.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void tapOutsideEveryMiniatureChangesNothing() {
		// 20 pixels below the first miniature's bottom, at its horizontal centre.
		tap(centerX(grid.getChildAt(0)), grid.getChildAt(0).getBottom() + 20);
		assertFalse(edit.isFinishing());
		// Home stays on screen 0.
		assertEquals(0, home.pager.getCurrentScreen());
	}
}
