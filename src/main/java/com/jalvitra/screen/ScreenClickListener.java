/*
 * Answers a tap on the pager by finding the widget under the point on the current screen and
 * showing its data's pid in a short toast. A tap on empty space does nothing.
 */
package com.jalvitra.screen;

import android.widget.Toast;

import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;

public class ScreenClickListener implements HorizontalPager.OnClickListener {
	
	CellLayout mCurrentScreen;
	HorizontalPager horizontalPager;
	
	public ScreenClickListener(HorizontalPager horizontalPager) {
		this.horizontalPager = horizontalPager;
	}
	
	@Override
	public void onClick(float x, float y) {
		Widget clickedWidget = returnClickedWidget(x, y);
		if(clickedWidget != null)
			Toast.makeText(horizontalPager.getContext(), 
										clickedWidget.getData().pid, 
										Toast.LENGTH_SHORT)
										.show();
	}
	
	private Widget returnClickedWidget(float nowX, float nowY){
		Widget clickedWidget = null;
		mCurrentScreen = (CellLayout) horizontalPager.getCurrentView();
		for(int i = 0; i < mCurrentScreen.getChildCount(); i++){
			Widget child = (Widget) mCurrentScreen.getChildAt(i);
			// The bounds are strict, so points on an edge miss; the first containing child in
			// child order is returned, or null if no child contains the point.
			if( child.getLeft() < nowX && child.getRight() > nowX 
					&& child.getTop() < nowY && child.getBottom() > nowY){
				clickedWidget = child; break;
			}
		}
		return clickedWidget;
	}
}
