/*
 * Lets the user long-press a widget on the pager's current screen, drag it around and drop it,
 * flagging the widget while the pointer is over the trash view. beginDrag hit-tests the current
 * CellLayout and keeps the widget it finds. onDragStart snapshots that widget into a bitmap in its
 * layout params and hides the real view. Each onDrag shifts the params' layoutRect by the
 * pointer's movement and redraws, and onDragFinish drops the widget into the layout, frees the
 * bitmap, shows the view again and saves the workspace. The calls need that order, because each
 * one uses the fields the one before it filled.
 */
package com.jalvitra.screen;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.jalvitra.R;
import com.jalvitra.controller.ViewController;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.WidgetThreadManager;
import com.jalvitra.utilities.ImageHelper;

public class DragController implements HorizontalPager.DragController {

	HorizontalPager horizontalPager;
	WidgetThreadManager widgetThreadManager;
	
	CellLayout mCurrentScreen;
	Widget mDraggedWidget;
	CellLayout.LayoutParams widgetLayParams;
	/**
	 * Pointer movement since the previous onDrag call, not since the drag began.
	 */
	float mDragWidgetByX, mDragWidgetByY;
	
	View trash;
	/**
	 * Last pointer position seen; onDrag overwrites it on every call so that each delta covers
	 * only the latest step.
	 */
	float mStartX, mStartY;
	
	ViewController viewController;
	
	public DragController(HorizontalPager horizontalPager, 
						  WidgetThreadManager widgetThreadManager) {
		try {
			// The ViewController is fetched once here and then used for the trash view, the drag
			// panel and saving the workspace.
			viewController = ViewController.getInstance();
		} catch (ViewControllerException e) {
			e.printStackTrace();
		}
		
		this.horizontalPager = horizontalPager;
		// A long click only records the press point in CellLayout; the drag itself arrives through
		// the DragController callbacks.
		this.horizontalPager.setOnLongClickListener(new HorizontalPager.OnLongClickListener() {
			@Override
			public void onLongClick(float x, float y) {
				onLongPress(x, y);
			}
		});
		this.widgetThreadManager = widgetThreadManager;
		
		trash = viewController.getWorkSpace().findViewById(R.id.trash);
	}
	
	@Override
	public boolean beginDrag(float nowX, float nowY) {
		mCurrentScreen = (CellLayout) horizontalPager.getCurrentView();
		for(int i = 0; i < mCurrentScreen.getChildCount(); i++){
			Widget child = (Widget) mCurrentScreen.getChildAt(i);
			// The comparisons are strict, so a point lying exactly on a widget's edge does not
			// select it; the first child in child order that contains the point wins.
			if( child.getLeft() < nowX && child.getRight() > nowX 
					&& child.getTop() < nowY && child.getBottom() > nowY){
				mDraggedWidget = child; break;
			}
		}
		return mDraggedWidget != null;
	}
	
	@Override
	public void onDragStart(float startX, float startY) {
		mStartX = startX;
		mStartY = startY;
		showDragModePanel();
		// set dragged widget as: 
		//	dragged; 
		//	draw using bitmap
		//	invisible
		widgetLayParams = (CellLayout.LayoutParams) mDraggedWidget.getLayoutParams();
		widgetLayParams.isDragged = true;
		// The bitmap snapshot and the isDragged flag let the layout draw the widget at layoutRect
		// while the real view stays invisible.
		widgetLayParams.viewBitmap = ImageHelper.convertToBitmap(mDraggedWidget);
		widgetLayParams.layoutRect.set(mDraggedWidget.getLeft(), mDraggedWidget.getTop(), 
									   mDraggedWidget.getRight(), mDraggedWidget.getBottom());
		mDraggedWidget.setVisibility(View.INVISIBLE);
		
		// invalidate layout
		mCurrentScreen.invalidate();
	}
	
	@Override
	public void onDrag(float nowX, float nowY) {
		// Example: with a last point of (100,200) and a current point of (110,195), the delta is
		// (10,-5); a layoutRect at left 50, top 80 moves to (60,75), and right and bottom are
		// recomputed from the params' width and height.
		mDragWidgetByX = nowX - mStartX;
		mDragWidgetByY = nowY - mStartY;
		mStartX = nowX;
		mStartY = nowY;
		if(isInDeleteZone(nowX, nowY))
			mDraggedWidget.setInDeleteZone(true);
		else mDraggedWidget.setInDeleteZone(false);

		// The int cast drops the fractional part of each step's delta.
		int newWidgetX = widgetLayParams.layoutRect.left + (int) mDragWidgetByX;
		int newWidgetY = widgetLayParams.layoutRect.top + (int) mDragWidgetByY;
		
		widgetLayParams.layoutRect.set(newWidgetX, 
									   newWidgetY, 
									   newWidgetX + widgetLayParams.width, 
									   newWidgetY + widgetLayParams.height);
		mCurrentScreen.invalidate();
	}
	
	@Override
	public void onDragFinish(float endX, float endY) {
		hideDragModePanel();
		mCurrentScreen.dropDraggedView(mDraggedWidget);
		// set dragged widget as:
		//	not dragged;
		//	not draw using bitmap
		//	visible
		widgetLayParams.isDragged = false;
		// Recycling frees the snapshot's pixel memory, and the reference is cleared so that
		// nothing draws from the recycled bitmap.
		widgetLayParams.viewBitmap.recycle();
		widgetLayParams.viewBitmap = null;
		mDraggedWidget.setVisibility(View.VISIBLE);
		// Clearing the field means a later beginDrag that hits no widget returns false.
		mDraggedWidget = null;
		
		// invalidate layout
		mCurrentScreen.invalidate();
		
		// save changes 
		viewController.saveWorkSpace();
	}
	
	private void showDragModePanel(){
		horizontalPager.removePageControl();
		View dragPanelView = viewController.getWorkSpace().findViewById(R.id.drag_panel);
		dragPanelView.setVisibility(View.VISIBLE);
		// Slides the panel up over 500 ms, from one panel height below its resting place to its
		// resting place.
		Animation animation = new TranslateAnimation(0, 0, 
													 dragPanelView.getHeight(), 0);
		animation.setDuration(500);
		dragPanelView.setAnimation(animation);
		
	}
	
	private void hideDragModePanel(){
		horizontalPager.addPageControl();
		View dragPanelView = viewController.getWorkSpace().findViewById(R.id.drag_panel);
		// Fades the panel out over one second; the animation is attached before the view is made
		// invisible.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		dragPanelView.setAnimation(animation);
		dragPanelView.setVisibility(View.INVISIBLE);
	}
	
	private boolean isInDeleteZone(float nowX, float nowY){
		// The horizontal bounds come from the trash view itself, and the vertical bounds come from
		// its parent, so the zone spans the parent's full height.
		int topTrash = ((ViewGroup) trash.getParent()).getTop();
		int bottomTrash = ((ViewGroup) trash.getParent()).getBottom();
		
		return trash.getLeft() < nowX && trash.getRight() > nowX 
					&& topTrash < nowY && bottomTrash > nowY;
	}
	
	private void onLongPress(float x, float y){
		// Stored in a static field on CellLayout, truncated to whole pixels.
		CellLayout.longPressPoint = new int[]{(int) x, (int) y};
	}
}
