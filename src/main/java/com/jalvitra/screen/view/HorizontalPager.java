/*
 * Lays its children side by side, each at the pager's full size, and moves between them by
 * scrolling its own content. onInterceptTouchEvent claims every touch, and onTouchEvent runs a
 * small state machine over mTouchState together with a delayed long-press runnable. A sideways
 * move past the touch slop scrolls the content. On release the Scroller slides to a screen chosen
 * from the swipe speed or the scroll position, and computeScroll steps that slide each frame.
 * mCurrentScreen is the shared index that layout, snapping, the page dots and getCurrentView all
 * read.
 */
package com.jalvitra.screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalvitra.R;

/**
 * A row of full-width screens, one shown at a time. A swipe moves to the next or previous
 * screen, a tap goes to the OnClickListener, and a long press goes to the OnLongClickListener and
 * then either starts a drag (when the DragController takes it) or the view's own long click.
 */
public class HorizontalPager extends ViewGroup {

	public static final int TOUCH_STATE_REST = 0;
	public static final int TOUCH_STATE_SCROLLING = 1;
	public static final int TOUCH_STATE_DRAGGING = 2;

	/**
	 * Swipes faster than this (pixels per second) change the screen even when less than half of
	 * it has been scrolled.
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * Dot geometry is in raw pixels and is not scaled by screen density.
	 */
	private static final int DOT_RADIUS = 4;
	private static final int DOT_SPACING = 16;
	private static final int DOT_BOTTOM_MARGIN = 12;

	/**
	 * Index of the screen shown. It may be set before the first layout, which then scrolls to it.
	 */
	public int mCurrentScreen;

	/**
	 * Each down resets this to rest, and endTouch resets it at the end of every gesture. Only
	 * onTouchEvent (scrolling) and onLongPress (dragging) move it out of rest.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	private final Scroller mScroller;
	/**
	 * Obtained on the first event of a gesture and recycled in endTouch, so one tracker serves
	 * exactly one gesture.
	 */
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	/**
	 * mDownX and mDownY keep the down point for the slop test and the long press. mLastX is the
	 * previous x while scrolling, so each move scrolls by the difference.
	 */
	private float mDownX, mDownY, mLastX;
	/**
	 * Once set, this rules out both a tap and a long press for the rest of the gesture.
	 */
	private boolean mMovedBeyondSlop;
	/**
	 * Once set, this stops later moves from starting a scroll and stops the release from counting
	 * as a tap.
	 */
	private boolean mLongPressDone;
	private boolean mPageControlShown;
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private DragController mDragController;
	private OnClickListener mOnClickListener;
	private OnLongClickListener mOnLongClickListener;
	private OnScreenSwitchListener mOnScreenSwitchListener;

	/**
	 * Posted on each down and removed on a move past slop, on up, on cancel and on detach, so it
	 * fires only while the finger is still down near where it started.
	 */
	private final Runnable mLongPressRunnable = new Runnable() {
		public void run() {
			onLongPress();
		}
	};

	/**
	 * Takes a picked item through a drag: beginDrag says whether there is something to drag at
	 * the point, then onDragStart, onDrag for every move and onDragFinish on release.
	 */
	public interface DragController {
		boolean beginDrag(float x, float y);
		void onDragStart(float x, float y);
		void onDrag(float x, float y);
		void onDragFinish(float x, float y);
	}

	/**
	 * Called on a tap, with the point in the coordinates of the current screen.
	 */
	public interface OnClickListener {
		void onClick(float x, float y);
	}

	/**
	 * Called on a long press, before a drag starts or the context menu opens.
	 */
	public interface OnLongClickListener {
		void onLongClick(float x, float y);
	}

	/**
	 * Called when another screen becomes the current one.
	 */
	public interface OnScreenSwitchListener {
		void onScreenSwitched(int fromScreen, int toScreen);
	}

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPager, defStyle, 0);
		// The default_screen attribute picks the starting screen, and the first onLayout scrolls
		// to it.
		mCurrentScreen = a.getInt(R.styleable.HorizontalPager_default_screen, 0);
		a.recycle();

		mScroller = new Scroller(context);
		// The scaled slop distance in pixels: moves within it still count as the finger staying
		// still.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDotPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every screen is exactly as large as the pager.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Screen i lies at i pager widths from the left.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		// The jump is skipped while a slide or a sideways scroll is running, so a relayout in
		// mid-gesture does not yank the content. Otherwise, e.g., screen 2 of a 480-pixel-wide
		// pager is scrolled to x 960.
		if (mScroller.isFinished() && mTouchState != TOUCH_STATE_SCROLLING) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes a pending long press so it cannot fire on a detached view.
		removeCallbacks(mLongPressRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, this moves to the interpolated x and asks for another frame. It
		// stops once computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The dots are drawn after the children, so they sit on top of the screens.
		super.dispatchDraw(canvas);
		if (mPageControlShown) {
			drawPageControl(canvas);
		}
	}

	/**
	 * One dot per screen, centred at the bottom of the visible area; the current one is white.
	 */
	private void drawPageControl(Canvas canvas) {
		int count = getChildCount();
		// The scroll offset is added because the canvas is in content coordinates. E.g. width 480
		// with 3 screens gives startX = scroll + (480 - 32) / 2 = scroll + 224, with dots at 224,
		// 240 and 256 past the scroll.
		float startX = getScrollX() + (getWidth() - (count - 1) * DOT_SPACING) / 2f;
		float y = getHeight() - DOT_BOTTOM_MARGIN;
		for (int i = 0; i < count; i++) {
			mDotPaint.setColor(i == mCurrentScreen ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(startX + i * DOT_SPACING, y, DOT_RADIUS, mDotPaint);
		}
	}

	/**
	 * The pager takes every touch itself, so its screens never see them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event, the down included, goes into the tracker, so the release can compute the
		// swipe speed.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		float y = ev.getY();

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				// A touch ends the slide at once, so the touch lands on the screen it was going to.
				mScroller.abortAnimation();
				scrollTo(mCurrentScreen * getWidth(), 0);
			}
			mDownX = x;
			mDownY = y;
			mLastX = x;
			mMovedBeyondSlop = false;
			mLongPressDone = false;
			mTouchState = TOUCH_STATE_REST;
			// Drops any long press left over from an earlier gesture before posting a fresh one
			// timed from this down.
			removeCallbacks(mLongPressRunnable);
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE:
			// Dragging is entered only from onLongPress, after the drag controller has accepted
			// the point, so moves go straight to it.
			if (mTouchState == TOUCH_STATE_DRAGGING) {
				mDragController.onDrag(x, y);
			} else if (mTouchState == TOUCH_STATE_SCROLLING) {
				// mLastX - x is positive when the finger moves left, which scrolls toward later
				// screens, e.g. last 300 and now 280 scrolls 20 pixels to the right.
				scrollByClamped((int) (mLastX - x));
				mLastX = x;
			} else if (!mLongPressDone && isBeyondSlop(x, y)) {
				// The finger moved: no tap and no long press; sideways it scrolls.
				mMovedBeyondSlop = true;
				removeCallbacks(mLongPressRunnable);
				// Only horizontal motion past slop starts a scroll. A vertical move still cancels
				// the tap and the long press but leaves the pager at rest.
				if (Math.abs(x - mDownX) > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
					// Starting from the current x rather than the down x means the slop distance
					// itself is never scrolled.
					mLastX = x;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPressRunnable);
			if (mTouchState == TOUCH_STATE_DRAGGING) {
				finishDrag(x, y);
			} else if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Units of 1000 give pixels per second, the same unit as SNAP_VELOCITY.
				mVelocityTracker.computeCurrentVelocity(1000);
				snapAfterSwipe((int) mVelocityTracker.getXVelocity());
			} else if (!mLongPressDone && !mMovedBeyondSlop && mOnClickListener != null) {
				mOnClickListener.onClick(x, y);
			}
			endTouch();
			break;

		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			if (mTouchState == TOUCH_STATE_DRAGGING) {
				finishDrag(x, y);
			} else if (mTouchState == TOUCH_STATE_SCROLLING) {
				// A cancel carries no usable speed, so the snap falls back to whichever screen
				// covers most of the view.
				snapAfterSwipe(0);
			}
			endTouch();
			break;
		}
		return true;
	}

	private boolean isBeyondSlop(float x, float y) {
		return Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop;
	}

	private void endTouch() {
		mTouchState = TOUCH_STATE_REST;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * The finger stayed down and still: tells the long click listener, then starts a drag when the
	 * drag controller has something under the finger, else runs the view's own long click.
	 */
	private void onLongPress() {
		// Guards against firing once the gesture has become a scroll or a drag, or has moved past
		// slop.
		if (mTouchState != TOUCH_STATE_REST || mMovedBeyondSlop) {
			return;
		}
		// This is set before the listeners run, so the release of this gesture is never taken as a
		// tap.
		mLongPressDone = true;
		if (mOnLongClickListener != null) {
			mOnLongClickListener.onLongClick(mDownX, mDownY);
		}
		if (mDragController != null && mDragController.beginDrag(mDownX, mDownY)) {
			mTouchState = TOUCH_STATE_DRAGGING;
			mDragController.onDragStart(mDownX, mDownY);
			invalidateCurrentScreen();
		} else {
			performLongClick();
		}
	}

	private void finishDrag(float x, float y) {
		mDragController.onDragFinish(x, y);
		mTouchState = TOUCH_STATE_REST;
		invalidateCurrentScreen();
	}

	private void invalidateCurrentScreen() {
		View current = getCurrentView();
		if (current != null) {
			current.invalidate();
		}
	}

	/**
	 * Scrolls by dx, but not before the first screen or past the last one.
	 */
	private void scrollByClamped(int dx) {
		// Math.max keeps the limit at 0 with no children. E.g. 3 screens 480 wide allow scroll x
		// from 0 to 960.
		int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
		int newX = Math.max(0, Math.min(maxScroll, getScrollX() + dx));
		scrollTo(newX, 0);
	}

	/**
	 * A fast swipe moves one screen in its direction; a slow one stays on the screen that covers
	 * most of the view.
	 */
	private void snapAfterSwipe(int velocityX) {
		int whichScreen;
		// A positive velocity means the finger moved right, which goes back one screen. The bounds
		// checks keep a fling at the first or last screen on that screen.
		if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
			whichScreen = mCurrentScreen - 1;
		} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
			whichScreen = mCurrentScreen + 1;
		} else {
			int width = Math.max(1, getWidth());
			// Rounds to the nearest screen: scroll x 700 in a 480-wide pager gives (700 + 240) /
			// 480 = 1, and x 721 gives 2. The width floor of 1 avoids dividing by zero before
			// layout.
			whichScreen = (getScrollX() + width / 2) / width;
		}
		snapToScreen(whichScreen);
	}

	/**
	 * Slides to the screen and reports the switch when the screen changes.
	 */
	private void snapToScreen(int whichScreen) {
		// Clamping also covers an empty pager: min gives -1 and max lifts it to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int fromScreen = mCurrentScreen;
		mCurrentScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The slide takes two milliseconds per pixel, e.g. 240 pixels take 480 ms. mCurrentScreen
		// already holds the target, so layout and the dots see it before the slide ends.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (fromScreen != whichScreen && mOnScreenSwitchListener != null) {
			// The listener is told when the slide starts, not when it ends.
			mOnScreenSwitchListener.onScreenSwitched(fromScreen, whichScreen);
		}
	}

	/**
	 * Shows the screen at once, without a slide and without reporting a switch.
	 */
	public void setToScreen(int whichScreen) {
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Stopping the Scroller first keeps computeScroll from moving the view away from the jump.
		mScroller.forceFinished(true);
		scrollTo(mCurrentScreen * getWidth(), 0);
		invalidate();
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * The current screen, or null when the pager has none.
	 */
	public View getCurrentView() {
		return getChildAt(mCurrentScreen);
	}

	/**
	 * 0 at rest, 1 while scrolling, 2 while dragging.
	 */
	public int getTouchState() {
		return mTouchState;
	}

	/**
	 * Inflates the layout as a new last screen.
	 */
	public void addPage(int layout) {
		// Inflated without a parent, so the layout's root layout params are not applied. onMeasure
		// sizes the page exactly anyway.
		View page = LayoutInflater.from(getContext()).inflate(layout, null);
		addView(page);
		invalidate();
	}

	/**
	 * Removes the screen at index; the last remaining screen stays. When the current screen is
	 * removed, the pager first switches to its neighbour (reported as a switch).
	 */
	public void removePage(int index) {
		int count = getChildCount();
		if (count <= 1 || index < 0 || index >= count) {
			return;
		}
		if (index == mCurrentScreen) {
			// The neighbour is the next screen, or the previous one when the last screen is
			// removed. E.g. removing current index 2 of 3 reports a switch from 2 to 1.
			int neighbour = index == count - 1 ? index - 1 : index + 1;
			if (mOnScreenSwitchListener != null) {
				mOnScreenSwitchListener.onScreenSwitched(index, neighbour);
			}
		}
		removeViewAt(index);
		// Screens after the removed one shift down by one, e.g. current 3 becomes 2 when index 1
		// goes. Removing the current last screen also steps back one. Removing a current middle
		// screen keeps the index, which now holds the following screen.
		if (mCurrentScreen > index || mCurrentScreen >= getChildCount()) {
			mCurrentScreen--;
		}
		// Jumps without a slide, so the scroll position matches the new indices at once.
		setToScreen(mCurrentScreen);
	}

	/**
	 * Shows the page indicator.
	 */
	public void addPageControl() {
		mPageControlShown = true;
		invalidate();
	}

	/**
	 * Hides the page indicator.
	 */
	public void removePageControl() {
		mPageControlShown = false;
		invalidate();
	}

	public void setDragController(DragController dragController) {
		mDragController = dragController;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		mOnLongClickListener = onLongClickListener;
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}
}
