/*
 * On each page switch, logs both indices and tells the WidgetThreadManager to put the old screen's
 * widget threads to sleep and then to start those of the new screen.
 */
package com.jalvitra.screen;

import android.util.Log;

import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.widget.WidgetThreadManager;

public class ScreenSwitchListnener implements HorizontalPager.OnScreenSwitchListener {

	private static final String TAG = "SCREEN_SWITCH_LISTENER";
	WidgetThreadManager manager;
	
	public ScreenSwitchListnener(WidgetThreadManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onScreenSwitched(int fromScreen, int toScreen) {
		Log.i(TAG, "Switched from: " + fromScreen + " to: " + toScreen);
		
		// puts threads on old screen to sleep
		manager.sleepThreadsAt(fromScreen);
		
		// starts threads on new screen
		manager.startThreadsAt(toScreen);
	}

}
