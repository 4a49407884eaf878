package com.jalvitra.screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.jalvitra.R;
import com.jalvitra.screen.widget.ThreadData;
import com.jalvitra.screen.widget.ThreadFactory;
import com.jalvitra.screen.widget.exception.CreateThreadException;
import com.jalvitra.screen.widget.thread.DrawingThread;

/**
 * View that paints two bitmaps, the surface and then the picture bitmap on top, while a
 * DrawingThread built from its ThreadData does the drawing.
 */
public class Widget extends View {

	public static final int SIZE_TINY = 1;
	public static final int SIZE_SMALL = 2;
	public static final int SIZE_MEDIUM = 3;
	public static final int SIZE_LARGE = 4;

	int width, height;
	boolean mThreadRuns;
	private Canvas pictureCanvas;
	private Bitmap pictureBitmap, surface;

	private boolean isInDeleteZone = false;
	private ThreadData widgetData;

	private DrawingThread mThread;

	public Widget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

		// create Layout Params based on XML
		CellLayout.LayoutParams lp;
		lp = createLayoutParams(attrs);

		// create ThreadData based on XML (and layoutParams)
		widgetData = getWidgetData(attrs, lp.cellHSpan, lp.cellVSpan);

		// calculate width and height from xml based on rows and cols and the
		// cell size; an inflated widget has no parent yet, and its CellLayout
		// sets the size when it lays the widget out
		CellLayout parent = (CellLayout) getParent();
		if (parent != null)
			lp.setup(parent.getCellWidth(), parent.getCellHeight());
		setLayoutParams(lp);
		createThread(widgetData);
	}

	/**
	 * Default constructor
	 * 
	 * @param widgetData
	 *            default info about the widget
	 */
	public Widget(Context context, ThreadData widgetData) {
		super(context);
		init();
		this.widgetData = widgetData;
		createThread(widgetData);
	}

	/**
	 * On failure the error is printed and shown as a toast, and mThread keeps its previous value,
	 * which is null in both constructors.
	 */
	private void createThread(ThreadData widgetData) {
		try {
			mThread = ThreadFactory.createWidgetThread(this, widgetData);
		} catch (CreateThreadException e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "ERROR: thread exception", Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		mThreadRuns = false;
	}

	public Widget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Uses xml value for spans
	 * 
	 * @return Layout Params for creating the widget based on the xml
	 */
	private CellLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
		CellLayout.LayoutParams lp;
		TypedArray a;

		a = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);

		// Defaults give a 2x2 widget at cell 0,0.
		int h = a.getInteger(R.styleable.Widget_horizontalSpan, 2);
		int v = a.getInteger(R.styleable.Widget_verticalSpan, 2);
		int x = a.getInteger(R.styleable.Widget_cellX, 0);
		int y = a.getInteger(R.styleable.Widget_cellY, 0);

		a.recycle();

		lp = new CellLayout.LayoutParams(x, y, h, v);
		return lp;
	}

	/**
	 * 
	 * @param hSpan
	 *            - needed for widget size calculation
	 * @param vSpan
	 *            - needed for widget size calculation
	 * @return data for ThreadFactory
	 */
	private ThreadData getWidgetData(AttributeSet attrs, int hSpan, int vSpan) {
		String widgetTypeClass, pid, unit;
		TypedArray a;
		a = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);

		widgetTypeClass = a.getString(R.styleable.Widget_typeClass);
		pid = a.getString(R.styleable.Widget_pid);
		unit = a.getString(R.styleable.Widget_unit);

		a.recycle();

		Pair<String, String> pidUnit = new Pair<String, String>(pid, unit);
		int size = widgetSizeFromSpan(hSpan, vSpan);
		return new ThreadData(widgetTypeClass, pidUnit, size);
	}

	/**
	 * Gives back used ThreadData
	 */
	public ThreadData getData() {
		return widgetData;
	}

	/*
	 * Layout methods ------------------------------------------------
	 */

	/**
	 * Recreates the drawing canvas for the new size and notifies the thread
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.i("WIDGET", "onLAYOUT");
		super.onLayout(changed, left, top, right, bottom);

		// Pixel size from the layout bounds, e.g. left 10 and right 250 give width 240.
		width = right - left;
		height = bottom - top;

		// The canvas is rebuilt before the thread is told about the layout, so the thread sees the
		// new size.
		createNewCanvas();

		mThread.onLayout();

		System.gc();
	}

	/**
	 * Used when widget dimensions change: - resets view/canvases
	 * 
	 * @return the new picture canvas
	 */
	public Canvas createNewCanvas() {
		Log.i("WIDGET ONLAYOUT", "height: " + height + " width: " + width);
		// A new bitmap on every layout; width and height must be positive or createBitmap throws.
		// ARGB_4444 uses 2 bytes per pixel, so 240x240 takes 115,200 bytes.
		pictureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		pictureCanvas = new Canvas(getPictureBitmap());
		return pictureCanvas;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Order sets the z-order: picture drawn over surface. setSurface must have been called
		// before the first draw.
		canvas.drawBitmap(surface, 0, 0, null);
		canvas.drawBitmap(getPictureBitmap(), 0, 0, null);
	}

	public Bitmap getPictureBitmap() {
		return pictureBitmap;
	}

	public synchronized void setPictureBitmap(Bitmap pictureBitmap) {
		this.pictureBitmap = pictureBitmap;
	}

	public synchronized Canvas getPictureCanvas() {
		return pictureCanvas;
	}

	public synchronized void setPictureCanvas(Canvas pictureCanvas) {
		this.pictureCanvas = pictureCanvas;
	}

	public Bitmap getSurface() {
		return surface;
	}

	public void setSurface(Bitmap surface) {
		this.surface = surface;
	}

	/*
	 * State operation methods ------------------------------------------------
	 */

	/**
	 * Starts the widget thread
	 */
	public void start() {
		// The flag lets stop() skip widgets that were never started.
		mThread.startThread();
		mThreadRuns = true;
	}

	/**
	 * Stops the widget thread
	 */
	public void stop() {
		if (mThreadRuns) {
			mThread.stopThread();
			mThreadRuns = false;
		}
	}

	/**
	 * Wakes up widget thread
	 */
	public void wakeUp() {
		// notify() requires holding mThread's monitor, or it throws IllegalMonitorStateException.
		synchronized (mThread) {
			mThread.notify();
		}
	}

	/**
	 * Set the widget thread to sleep
	 */
	public void sleep() {
		mThread.sleepThread();
	}

	/*
	 * Getters-Setters ----------------------------------------------------
	 */

	public int getState() {
		return mThread.getRunState();
	}

	public boolean isInDeleteZone() {
		return isInDeleteZone;
	}

	public void setInDeleteZone(boolean isInDeleteZone) {
		this.isInDeleteZone = isInDeleteZone;
	}

	/**
	 * Only square spans map to a size: 3x3 gives 3 (SIZE_MEDIUM), while 2x3 gives 0, which matches
	 * no SIZE constant.
	 */
	public static int widgetSizeFromSpan(int hSpan, int vSpan) {
		if (hSpan != vSpan) {
			return 0;
		}
		return hSpan;
	}

	/**
	 * Inverse for square widgets: size 4 gives spans (4, 4).
	 */
	public static Pair<Integer, Integer> widgetSpanFromSize(int size) {
		return new Pair<Integer, Integer>(size, size);
	}

	public DrawingThread getThread() {
		return mThread;
	}

	public void requestRedraw() {
		mThread.doDelayedAction();
	}
}
