/*
 * Base class for threads that fetch values and draw them onto a widget picture. Subclasses supply
 * the surface, the value drawing, the layout step and the redraw check. The constructor draws the
 * surface once. isTimeForDelayedAction defers to redrawNeeded, and doDelayedAction draws the
 * values and then asks the widget to repaint.
 */
package com.jalvitra.screen.widget.thread;

import android.graphics.Canvas;
import android.util.Pair;

import com.jalvitra.R;
import com.jalvitra.controller.request.IRequestSender;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.ThreadData;
import com.jalvitra.thread.ValueByFormulaThread;

public abstract class DrawingThread extends ValueByFormulaThread implements IRequestSender {
	
	/****************************  Fields & Constants ***************************/
	
	private Canvas pictureCanvas;
	Widget widget;
	static final String LIVE_DATA_MODE = "01";
	static final String TAG = "*****DRAWING THREAD*****";
	
	/****************************** Overrided Methods *******************************/
	
	@Override
	public boolean isTimeToMakeRequest() {
		int refreshRate = additionalData.getRefreshRate();
		// The check is strictly greater than: with a refresh rate of 500 ms, a request made
		// exactly 500 ms ago still returns false.
		return (System.currentTimeMillis() - lastRequestMillis) > refreshRate;
	}
	
	@Override
	protected boolean isTimeForDelayedAction() {
		return redrawNeeded();
	}
	
	@Override
	public void doDelayedAction() {
		drawValuesForWidget();
		// postInvalidate runs after the values are drawn, so the repaint shows the new picture.
		widget.postInvalidate();
	}
	
	/****************************** My Methods *********************************/			

	public DrawingThread(Widget widget, ThreadData widgetData) {
		super(widgetData);
		this.widget = widget;
		// widget is assigned first because the surface hook is called here and may use it.
		drawSurfaceForWidget();
	}	

	protected Pair<Integer, Integer> calculateWidgetSize() {
		
		// Width and Height of all cells
		int width = widget.getResources()
				.getDimensionPixelSize(R.dimen.workspace_cell_width);
		int height = widget.getResources()
				.getDimensionPixelSize(R.dimen.workspace_cell_height);
		// Proper span for this widget
		Pair<Integer, Integer> hVSpan = Widget
										.widgetSpanFromSize(threadData.size);
		// Span times cell size: span (2,1) with 80x100 px cells gives 160x100.
		return new Pair<Integer, Integer>(hVSpan.first * width, 
											hVSpan.second * height);
	}
	
	/************************ Accessor/Setter Methods *************************/
	
	public ThreadData getWidgetData() {
		return threadData;
	}

	public Canvas getPictureCanvas() {
		return pictureCanvas;
	}

	public void setPictureCanvas(Canvas pictureCanvas) {
		this.pictureCanvas = pictureCanvas;
	}

	/****************** Abstract Methods ************************/
	
	protected abstract void drawSurfaceForWidget();
	protected abstract void drawValuesForWidget();	
	public abstract void onLayout();
	protected abstract boolean redrawNeeded();

}
