/*
 * Draws a dial gauge for one pid value: tick marks on a 300-degree arc, the acronym, the shown
 * number and the unit centered in text rows, and a pointer. responseArrived turns a new reading
 * into a signed per-frame step. Each redrawNeeded call then advances the shown value by that step
 * until it snaps to the reading, so the pointer sweeps in about seven frames. Both draw entry
 * points run the same sequence, one on the widget's current canvas and one on a fresh canvas.
 */
package com.jalvitra.screen.widget.thread;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;

import com.jalvitra.R;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.ThreadData;

import java.math.BigDecimal;

public class AnalogWidget extends DrawingThread {

	/**
	 * Pointer length in pixels, measured from the center.
	 */
	int pointerSizeFactor;
	/**
	 * Outer radius of the tick marks in pixels.
	 */
	int scaleStart;
	/**
	 * Tick length in pixels, drawn inward from scaleStart.
	 */
	int scaleSize;
	int textSize;
	Paint textPaint;
	Paint pointerPaint;

	/**
	 * Signed amount added to the shown value per animation frame; it is negative when the reading
	 * fell.
	 */
	private float distanceToRaise;
	private BigDecimal currentlyShowedValue;
	private BigDecimal lastValidValue;
	/**
	 * Unsigned distance still to travel before the shown value snaps to the reading.
	 */
	private float overallDistance;

	public AnalogWidget(Widget widget, ThreadData widgetData) {
		super(widget, widgetData);
		// The shown value and the last reading both start at the pid value's minimum, so the
		// pointer rests at the start of the scale.
		setCurrentlyShowedValue(new BigDecimal(pidActiveValue.getMin_value()));
		lastValidValue = new BigDecimal(pidActiveValue.getMin_value());
		overallDistance = 0F;
		setupDimensions();
		textPaint = initTextPaint();
		pointerPaint = initPointerPaint();
		distanceToRaise = 0F;
	}

	/**
	 * A size other than the four Widget sizes leaves every dimension at 0.
	 */
	private void setupDimensions() {
		Resources resources = widget.getResources();

		switch (getWidgetData().size) {
		case Widget.SIZE_TINY:
			pointerSizeFactor = resources
					.getDimensionPixelSize(R.dimen.analog_widget_tiny_pointer);
			scaleStart = resources
					.getDimensionPixelSize(R.dimen.analog_widget_tiny_scale_start);
			scaleSize = resources
					.getDimensionPixelSize(R.dimen.analog_widget_tiny_scale_size);
			textSize = resources.getInteger(R.integer.analog_widget_tiny_text);
			break;
		case Widget.SIZE_SMALL:
			pointerSizeFactor = resources
					.getDimensionPixelSize(R.dimen.analog_widget_small_pointer);
			scaleStart = resources
					.getDimensionPixelSize(R.dimen.analog_widget_small_scale_start);
			scaleSize = resources
					.getDimensionPixelSize(R.dimen.analog_widget_small_scale_size);
			textSize = resources.getInteger(R.integer.analog_widget_small_text);
			break;
		case Widget.SIZE_MEDIUM:
			pointerSizeFactor = resources
					.getDimensionPixelSize(R.dimen.analog_widget_medium_pointer);
			scaleStart = resources
					.getDimensionPixelSize(R.dimen.analog_widget_medium_scale_start);
			scaleSize = resources
					.getDimensionPixelSize(R.dimen.analog_widget_medium_scale_size);
			textSize = resources.getInteger(R.integer.analog_widget_medium_text);
			break;
		case Widget.SIZE_LARGE:
			pointerSizeFactor = resources
					.getDimensionPixelSize(R.dimen.analog_widget_large_pointer);
			scaleStart = resources
					.getDimensionPixelSize(R.dimen.analog_widget_large_scale_start);
			scaleSize = resources
					.getDimensionPixelSize(R.dimen.analog_widget_large_scale_size);
			textSize = resources.getInteger(R.integer.analog_widget_large_text);
			break;
		}
	}

	@Override
	protected boolean redrawNeeded() {
		boolean changed;
		// Compared as floats, so a BigDecimal scale difference such as 90 versus 90.0 does not
		// count as a change.
		changed = getRespondedDigit().floatValue() != getCurrentlyShowedValue()
				.floatValue();
        if (changed) {
			overallDistance -= Math.abs(getDistanceToRaise());
			setCurrentlyShowedValue(BigDecimal.valueOf(getCurrentlyShowedValue()
					.floatValue() + getDistanceToRaise()));
			// Continuing the responseArrived example (distance 70, step 10): each call takes 10
			// off overallDistance and adds 10 to the shown value. On the seventh call
			// overallDistance is 0, which is below 10/7, so the shown value is set to the reading
			// exactly. This cancels float drift and lets the next call report no change.
			if (overallDistance < Math.abs(getDistanceToRaise()) / 7)
				setCurrentlyShowedValue(BigDecimal.valueOf(getRespondedDigit()
						.floatValue()));
		}
		return changed;
	}

	@Override
	public void onLayout() {
		// Draws onto the widget's existing canvas; drawValuesForWidget runs the same steps on a
		// new canvas from the widget.
		setPictureCanvas(widget.getPictureCanvas());
		drawScale();
		drawAcronym(textPaint);
		drawToValuePosition(textPaint);
		drawUnit(textPaint);
		drawCurrentlyShowedValue(pointerPaint);
	}

	@Override
	protected void drawValuesForWidget() {
		setPictureCanvas(widget.createNewCanvas());
		drawScale();
		drawAcronym(textPaint);
		drawToValuePosition(textPaint);
		drawUnit(textPaint);
		drawCurrentlyShowedValue(pointerPaint);
	}

	private Paint initTextPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		return paint;
	}

	private Paint initPointerPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.rgb(208, 67, 5));
		paint.setStrokeWidth(6);
		paint.setAntiAlias(true);
		return paint;
	}

	private void drawScale() {
		// The span is max - min. Example: min -40, max 215 gives 255.
		float maximumRange = getMaximumRange();
		float step = additionalData.getValue_step();

		drawScaleLines(maximumRange, step);
	}

	private void drawScaleLines(float maximumRange, float step) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(5);
		paint.setAntiAlias(true);

		PointF center = getCenterPoint();

		// One tick per value step, from 0 up to and including the span when the span is a multiple
		// of the step.
		for (float i = 0; i <= maximumRange; i += step) {
			// The angle starts at -120 degrees and decreases by up to 300 degrees. With y
			// subtracted on a downward screen axis, 0 sits lower left, half the span at the top
			// and the full span lower right, which leaves a gap at the bottom. Each tick runs from
			// radius scaleStart inward to scaleStart - scaleSize.
			float x1 = center.x
					+ (float) Math.cos(-Math.PI * 2 / 3 - offset(maximumRange, i))
					* scaleStart;
			float y1 = center.y
					- (float) Math.sin(-Math.PI * 2 / 3 - offset(maximumRange, i))
					* scaleStart;
			float x2 = center.x
					+ (float) Math.cos(-Math.PI * 2 / 3 - offset(maximumRange, i))
					* (scaleStart - scaleSize);
			float y2 = center.y
					- (float) Math.sin(-Math.PI * 2 / 3 - offset(maximumRange, i))
					* (scaleStart - scaleSize);
			getPictureCanvas().drawLine(x1, y1, x2, y2, paint);
		}
	}

	private void drawAcronym(Paint paint) {
		String acronym = pid.getAcronym();
		Point topPoint = getLeftCornerForAcronym(paint, acronym);
		getPictureCanvas().drawText(acronym, topPoint.x, topPoint.y, paint);
	}

	private Point getLeftCornerForAcronym(Paint paint, String value) {
		Rect bounds = new Rect();
		paint.getTextBounds(value, 0, value.length(), bounds);
		int x = (getPictureCanvas().getWidth() - bounds.width()) / 2;
		// The acronym baseline sits at four twelfths of canvas height plus text height; the value
		// and unit use five and seven twelfths. Example: height 300 and text height 20 give 320 *
		// 4 / 12 = 106 in integer math.
		int y = (getPictureCanvas().getHeight() + bounds.height()) * 4 / 12;
		return new Point(x, y);
	}

	private void drawToValuePosition(Paint paint) {
		int decimals = pidActiveValue.getDecimals();
		// The rounded value is stored back into the shown value, so the next animation step starts
		// from it.
		setCurrentlyShowedValue(getCurrentlyShowedValue().setScale(decimals,
				BigDecimal.ROUND_HALF_UP));
		String currentValue = getCurrentlyShowedValue().toPlainString();
		Point point = getLeftCornerForValue(paint, currentValue);
		getPictureCanvas().drawText(currentValue, point.x, point.y, paint);
	}

	private Point getLeftCornerForValue(Paint paint, String value) {
		Rect bounds = new Rect();
		paint.getTextBounds(value, 0, value.length(), bounds);
		int x = (getPictureCanvas().getWidth() - bounds.width()) / 2;
		int y = (getPictureCanvas().getHeight() + bounds.height()) * 5 / 12;
		return new Point(x, y);
	}

	private void drawUnit(Paint paint) {
		String unit = pidActiveValue.getUnit();
		Point point = getLeftCornerForUnit(paint, unit);
		getPictureCanvas().drawText(unit, point.x, point.y, paint);
	}

	private Point getLeftCornerForUnit(Paint paint, String value) {
		Rect bounds = new Rect();
		paint.getTextBounds(value, 0, value.length(), bounds);
		int x = (getPictureCanvas().getWidth() - bounds.width()) / 2;
		int y = (getPictureCanvas().getHeight() + bounds.height()) * 7 / 12;
		return new Point(x, y);
	}

	private void drawCurrentlyShowedValue(Paint paint) {
		float maximumRange = getMaximumRange();
		drawPointer(pointerPaint, maximumRange);
	}

	private void drawPointer(Paint paint, float maximumRange) {
		PointF center = getCenterPoint();

		Float minimum = new Float(pidActiveValue.getMin_value());
		float toShow = new Float(getCurrentlyShowedValue().toPlainString());
		// Position along the scale. Example: min -40 and shown 87.5 give 127.5, half of a 255
		// span, so the pointer points straight up.
		float segment = (toShow - minimum);

		float x = center.x
				+ (float) Math.cos(-Math.PI * 2 / 3 - offset(maximumRange, segment))
				* pointerSizeFactor;
		float y = center.y
				- (float) Math.sin(-Math.PI * 2 / 3 - offset(maximumRange, segment))
				* pointerSizeFactor;

		getPictureCanvas().drawLine(center.x, center.y, x, y, paint);
	}

	private PointF getCenterPoint() {
		return new PointF(getPictureCanvas().getWidth() / 2F,
				getPictureCanvas().getHeight() / 2F);
	}

	private float offset(float segments, float segment) {
		// Fraction of the span times 300 degrees, which is 5π/3 radians.
		return (float) (2 * Math.PI * 5 / 6 * segment / segments);
	}

	private float getMaximumRange() {
		Float minimum = new Float(pidActiveValue.getMin_value());
		Float maximum = new Float(pidActiveValue.getMax_value());
		return maximum - minimum;
	}

	@Override
	protected void drawSurfaceForWidget() {
		Context context = widget.getContext();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Lets the system reclaim the decoded pixels under memory pressure on platforms that honor
		// this flag.
		options.inPurgeable = true;

		Pair<Integer, Integer> widthHeight = calculateWidgetSize();
		Resources resources = context.getResources();
		Bitmap rawBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.analog_largee, options);

		// Scaled without filtering to the width and height from calculateWidgetSize; the scaled
		// copy becomes the widget's surface.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(rawBitmap,
				widthHeight.first, widthHeight.second, false);
		// Only a request to the VM; collection may happen later or not at all.
		System.gc();

		widget.setSurface(scaledBitmap);
	}

	@Override
	public void responseArrived() {
		float response = getRespondedDigit().floatValue();
		float currentShow = getCurrentlyShowedValue().floatValue();
		// Only a changed reading restarts the animation. The distance, negative toward a lower
		// reading, is split into seven steps. Example: shown 20, reading 90 gives distance 70 and
		// step 10.
		if (lastValidValue.floatValue() != response) {
			lastValidValue = BigDecimal.valueOf(response);
			float distance = (response - currentShow);
			overallDistance = Math.abs(distance);
			setDistanceToRaise(distance / 7);
		}
	}

	public BigDecimal getCurrentlyShowedValue() {
		return currentlyShowedValue;
	}

	public void setCurrentlyShowedValue(BigDecimal currentlyShowedValue) {
		this.currentlyShowedValue = currentlyShowedValue;
	}

	public float getDistanceToRaise() {
		return distanceToRaise;
	}

	public void setDistanceToRaise(float distanceToRaise) {
		this.distanceToRaise = distanceToRaise;
	}

}
