/*
 * Draws one drawable taken from its layout attribute, rotated by an angle computed from the uptime
 * clock, and redraws itself after every frame delay while visible. The size comes from the
 * drawable's intrinsic size plus padding. Each onDraw computes the angle afresh, so no animation
 * state is kept between frames and the wheel never drifts.
 */
package com.jalvitra.screen.logging.manager.file.dialog.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.jalvitra.R;

/**
 * Loading wheel. Shows the drawable of the imageDrawable attribute and keeps turning it while the
 * view is visible.
 */
public class GifView extends View {

	/** Delay between two frames of the turning wheel. */
	private static final int FRAME_DELAY_MILLIS = 50;
	/** One full turn takes this long. */
	private static final long TURN_MILLIS = 1000;

	private Drawable image;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
		// When the attribute is absent the drawable is null, and measuring then counts only the
		// padding while drawing draws nothing.
		image = a.getDrawable(R.styleable.GifView_imageDrawable);
		a.recycle();
	}

	/**
	 * Wants the drawable's own size, within what the parent allows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		if (image != null) {
			// Math.max guards against drawables without an intrinsic size, which report -1 and
			// would otherwise shrink the padding.
			width += Math.max(0, image.getIntrinsicWidth());
			height += Math.max(0, image.getIntrinsicHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Draws the drawable turned by the angle the clock gives, then asks for the next frame while
	 * the wheel is visible; an invisible wheel stops asking.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image == null) {
			return;
		}
		// The remainder of the uptime over one turn sets the angle, e.g. at uptime 12,250 ms the
		// remainder is 250 of 1000, giving 360 * 250 / 1000 = 90 degrees.
		float angle = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
		canvas.save();
		canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
		image.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		image.draw(canvas);
		// Restoring undoes the rotation, so nothing drawn later on the same canvas is turned.
		canvas.restore();
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(FRAME_DELAY_MILLIS);
		}
	}
}
