/*
 * One Robolectric test that starts the home activity and checks two things. The model's shipped
 * pid definitions are checked through a few known entries, and the initial home screen through its
 * title texts and a pager whose current screen is an empty CellLayout.
 */
package com.jalvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalvitra.model.Pid;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launch: a new install starts, the model holds the shipped PIDs and the home screen shows the
 * title and the default, empty screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchShowsTitleAndEmptyDefaultScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		// Pids are looked up here by mode and pid code, and below by description.
		Pid rpm = ELMApplication.getModel().getPid("01", "0C");
		assertEquals("Engine RPM", rpm.getDescription());
		assertEquals(2, rpm.getReturn_bytes());
		assertEquals("(A*256+B)/4", rpm.getFirstValue().getFormula());
		assertEquals("rpm", rpm.getFirstValue().getUnit());
		assertEquals(250, rpm.getAdditionalData().getRefreshRate());
		assertTrue(ELMApplication.getModel().getPid("Vehicle speed").hasMoreThanOneValue());

		assertEquals("Jalvitra", ((TextView) home.findViewById(R.id.title_left_text)).getText().toString());
		assertEquals("not connected", ((TextView) home.findViewById(R.id.title_right_text)).getText().toString());
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.space);
		// The test holds for any positive number of default screens and only requires the current
		// one to be empty.
		assertTrue(pager.getChildCount() >= 1);
		CellLayout screen = (CellLayout) pager.getCurrentView();
		assertEquals(0, screen.getChildCount());
	}
}
