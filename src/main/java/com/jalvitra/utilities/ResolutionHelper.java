/*
 * Measures once, from a window's decor view, the gap between the top of the visible display frame
 * and the top of the content view. Zero means not yet measured, so a measured zero is recomputed
 * on the next call.
 */
package com.jalvitra.utilities;

import android.graphics.Rect;
import android.view.Window;

public class ResolutionHelper {
	public static int STATUS_BAR_HEIGHT = 0;

	public static void setStatusBarHeight(Window root){
		if(STATUS_BAR_HEIGHT == 0) {
			Rect rectangle= new Rect();
			root.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			int statusBarHeight= rectangle.top;
			int contentViewTop= root.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			STATUS_BAR_HEIGHT= contentViewTop - statusBarHeight;
		}
	}	

}
