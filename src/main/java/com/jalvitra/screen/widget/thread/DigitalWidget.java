/*
 * Draws a text gauge for one pid value: the acronym near the top, the current reading in larger
 * yellow text in the middle, and the unit near the bottom. There is no animation: responseArrived
 * does nothing, and redrawNeeded reports a change whenever the reading differs from the last one
 * recorded. Both draw entry points run the same three steps, one on the widget's current canvas
 * and one on a fresh canvas.
 */
package com.jalvitra.screen.widget.thread;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;

import com.jalvitra.R;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.ThreadData;

import java.math.BigDecimal;

public class DigitalWidget extends DrawingThread {

	/**
	 * Text size for the acronym and unit; valueSize is for the reading.
	 */
	int textSize;
	int valueSize;
	Paint paint;
	/**
	 * Last reading counted as a change. It starts at the pid value's minimum, so a first reading
	 * equal to the minimum reports no change.
	 */
	BigDecimal lastValidValue;

	public DigitalWidget(Widget widget, ThreadData widgetData) {
		super(widget, widgetData);
		// A size other than the four Widget sizes leaves both text sizes at 0.
		setupDimensions();
		paint = initPaint();
		lastValidValue = new BigDecimal(pidActiveValue.getMin_value());
	}

	private void setupDimensions() {
		Resources resources = widget.getResources();

		switch (getWidgetData().size) {
		case Widget.SIZE_TINY:
			textSize = resources.getInteger(R.integer.digital_widget_tiny_text);
			valueSize = resources
					.getInteger(R.integer.digital_widget_tiny_value);
			break;
		case Widget.SIZE_SMALL:
			textSize = resources
					.getInteger(R.integer.digital_widget_small_text);
			valueSize = resources
					.getInteger(R.integer.digital_widget_small_value);
			break;
		case Widget.SIZE_MEDIUM:
			textSize = resources
					.getInteger(R.integer.digital_widget_medium_text);
			valueSize = resources
					.getInteger(R.integer.digital_widget_medium_value);
			break;
		case Widget.SIZE_LARGE:
			textSize = resources.getInteger(R.integer.digital_widget_large_text);
			valueSize = resources
					.getInteger(R.integer.digital_widget_large_value);
			break;
		}
	}

	@Override
	protected boolean redrawNeeded() {
		// Compared as floats, so 12.5 and 12.50 count as equal.
		boolean changed = getRespondedDigit().floatValue() != lastValidValue
				.floatValue();
		if (changed)
			lastValidValue = new BigDecimal(getRespondedDigit().toPlainString());
		return changed;
	}

	@Override
	public void onLayout() {
		setPictureCanvas(widget.getPictureCanvas());
		drawCurrentValue();
	}

	@Override
	protected void drawValuesForWidget() {
		setPictureCanvas(widget.createNewCanvas());
		drawCurrentValue();
	}

	private void drawCurrentValue() {
		// The three steps share one Paint, so each sets color and size before measuring, since
		// text bounds depend on the size.
		drawAcronym(paint);
		drawValue(paint);
		drawUnit(paint);
	}

	private Paint initPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFakeBoldText(true);
		return paint;
	}

	private void drawAcronym(Paint paint) {
		String acronym = pid.getAcronym();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		Point topPoint = getLeftCornerForTopAlign(paint, acronym);
		getPictureCanvas().drawText(acronym, topPoint.x, topPoint.y, paint);
	}

	private Point getLeftCornerForTopAlign(Paint paint, String value) {
		Rect bounds = new Rect();
		paint.getTextBounds(value, 0, value.length(), bounds);
		int x = (getPictureCanvas().getWidth() - bounds.width()) / 2;
		// Baselines sit at one quarter, one half and three quarters of canvas height plus text
		// height, horizontally centered. Example: a 200 by 200 canvas and text 40 wide by 20 high
		// give x 80 and y 55 for the acronym.
		int y = (getPictureCanvas().getHeight() + bounds.height()) / 4;
		return new Point(x, y);
	}

	private void drawValue(Paint paint) {
		paint.setColor(Color.YELLOW);
		paint.setTextSize(valueSize);
		int decimals = pidActiveValue.getDecimals();
		// Rounds half-up to the pid's decimals and pads with zeros (12.5 at 2 decimals becomes
		// 12.50).
		setRespondedDigit(getRespondedDigit().setScale(decimals, BigDecimal.ROUND_HALF_UP));
		// The rounded reading was stored back with setRespondedDigit, so later reads of it carry
		// the pid's scale.
		String currentValue = getRespondedDigit().toPlainString();
		Point centerPoint = getLeftCornerForCenterAlign(paint, currentValue);
		getPictureCanvas().drawText(currentValue, centerPoint.x, centerPoint.y,
				paint);
	}

	private Point getLeftCornerForCenterAlign(Paint paint, String value) {
		Rect bounds = new Rect();
		paint.getTextBounds(value, 0, value.length(), bounds);
		int x = (getPictureCanvas().getWidth() - bounds.width()) / 2;
		int y = (getPictureCanvas().getHeight() + bounds.height()) / 2;
		return new Point(x, y);
	}

	private void drawUnit(Paint paint) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		Point bottomPoint = getLeftCornerForBottomAlign(paint,
				pidActiveValue.getUnit());
		getPictureCanvas().drawText(pidActiveValue.getUnit(), bottomPoint.x,
				bottomPoint.y, paint);
	}

	private Point getLeftCornerForBottomAlign(Paint paint, String unit) {
		Rect bounds = new Rect();
		paint.getTextBounds(unit, 0, unit.length(), bounds);
		int x = (getPictureCanvas().getWidth() - bounds.width()) / 2;
		int y = (getPictureCanvas().getHeight() + bounds.height()) * 3 / 4;
		return new Point(x, y);
	}

	@Override
	protected void drawSurfaceForWidget() {
		Context context = widget.getContext();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// The background image is scaled without filtering to the size from calculateWidgetSize.
		Pair<Integer, Integer> widthHeight = calculateWidgetSize();
		Resources resources = context.getResources();
		Bitmap rawBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.digital_large, options);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(rawBitmap,
				widthHeight.first, widthHeight.second, false);
		System.gc();
		widget.setSurface(scaledBitmap);
	}

	/**
	 * Empty because redrawNeeded reads the reading directly, so nothing is prepared here.
	 */
	@Override
	public void responseArrived() {
	}

}
