package com.jalvitra.screen.widget.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;

import com.jalvitra.R;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.ThreadData;
import com.jalvitra.screen.widget.util.LimitedStack;
import com.jalvitra.screen.widget.util.graph.GraphArea;
import com.jalvitra.screen.widget.util.graph.GraphTranslation;
import com.jalvitra.screen.widget.util.graph.PaintPalette;

import java.math.BigDecimal;

/**
 * Draws a line graph of the last TOTAL_VALUES_VIEWED responses, with axes, scale labels and the
 * acronym.
 */
public class GraphWidget extends DrawingThread {
	
	/*************************** Fields & Properties *************************/
	
	GraphTranslation graphTranslation;
	LimitedStack<BigDecimal> values;
	GraphArea graphArea;
	int width, height;
	PaintPalette palette;
	/**
	 * Set when a response arrives and cleared after drawing, so redraws follow new data only.
	 */
	boolean redrawNeeded = false;
	
	public static final int TOTAL_VALUES_VIEWED = 10;

	/************************** Constructor & Intializers ********************/
	
	public GraphWidget(Widget widget, ThreadData widgetData) {
		super(widget, widgetData);
		initPaints();
		initOther();		
	}
	
	/**
	 * Create and initialize new palette
	 */
	private void initPaints() {
		palette = new PaintPalette(widget.getContext(), 
									getWidgetData().size);
	}
	
	/**
	 * Initialize rest of the fields
	 */
	private void initOther() {
		// Once 10 values are held, each push drops the oldest, so the graph shows at most 10
		// points.
		values = new LimitedStack<BigDecimal>(TOTAL_VALUES_VIEWED);
		float minimum = new Float(pidActiveValue.getMin_value());
		float maximum = new Float(pidActiveValue.getMax_value());
		graphTranslation = new GraphTranslation(minimum, maximum);
		
		// Fills the stack so the first draw has a full set of points before any response. With min
		// 0 and max 100, each value is a whole number from 0 to 99.
		for (int i = 0; i < TOTAL_VALUES_VIEWED; i++) {
			float randomNum = minimum + (int)(Math.random() * 
										(maximum - minimum));
			values.push(new BigDecimal(randomNum));
		}
	}

	private void setupDimensions() {
		widget.getResources();
		int widgetSize = getWidgetData().size;
		
		switch(widgetSize) {
			case Widget.SIZE_TINY:
				break;
			case Widget.SIZE_SMALL:
				break;
			case Widget.SIZE_MEDIUM:
				break;
			case Widget.SIZE_LARGE:
				break;
			default: //undefined
				break;
		}
	}
	
	/************************** DrawingThread Override ********************/

	@Override
	protected boolean redrawNeeded() {
		return redrawNeeded;
	}
	
	@Override
	public void onLayout() {
		// The graph area is derived from this canvas's size, so it is taken again on every layout.
		setPictureCanvas(widget.createNewCanvas());
		width = getPictureCanvas().getWidth();
		height = getPictureCanvas().getHeight();
		setHighLowValues();		
		drawCurrentValue();
	}
	
	/**
	 * Set up graph area for widget.
	 */
	private void setHighLowValues() {
		// The x range runs from a quarter to five sixths of the width. The y pair holds the lower
		// edge first, because canvas y grows downward. For example, a 300x200 canvas gives x
		// 75..250 and y 160 up to 33.
		Pair<Integer, Integer> xMinMax = new Pair<Integer, Integer>(width/4, 
											width*5/6);
		Pair<Integer, Integer> yMinMax = new Pair<Integer, Integer>(height*4/5, 
											height/6);
		graphArea = new GraphArea(xMinMax, yMinMax);
		// Must run before any drawing, since the translation units are computed here.
		graphTranslation.setGraphArea(graphArea);
	}
	
	@Override
	protected void drawValuesForWidget() {
		setPictureCanvas(widget.createNewCanvas());
		drawCurrentValue();
		redrawNeeded = false;
	}
	
	/**
	 * Draws graph and axis'
	 */
	private void drawCurrentValue() {
		// The graph is drawn first so the axes and acronym lie on top of it.
		drawGraph(palette.getGraphPaint());
		drawAxis(palette.getAxisPaint());
		drawAcronym(palette.getAcronymTextPaint());
	}	
	
	/**
	 * Draws the graph.
	 */
	private void drawGraph(Paint paint) {		
		BigDecimal currentValue, nextValue;
		int currentPosition, nextPosition;
		PointF startOfLine, endOfLine;
		
		//traverse first to last values
		for (currentPosition = 0; currentPosition < values.size() && 
									currentPosition != values.size() - 1;
				currentPosition++) {
			
			nextPosition = currentPosition + 1;				
			currentValue = values.getElementAt(currentPosition);
			nextValue = values.getElementAt(nextPosition);
			//get coordinates for two compared values
			startOfLine = decimalToPoint(currentValue, currentPosition);
			endOfLine = decimalToPoint(nextValue, nextPosition);
						
			getPictureCanvas().drawLine(startOfLine.x, 
										startOfLine.y, 
										endOfLine.x, 
										endOfLine.y, paint);
		}
	}
	
	/**
	 * Trasfrom decimal to point, using current decimal and it's position
	 * in stack.
	 */
	private PointF decimalToPoint(BigDecimal decimalToConvert, int position) {
		PointF point = new PointF();
		// position + 1 places the first value one x unit right of the y axis, not on it.
		float x = graphTranslation.getX(position + 1);
		float y = graphTranslation.getY(decimalToConvert);
		point.set(x, y);
		return point;
	}
			
	/**
	 * Draws lines for axis(es) and text bellow it for measuring value.
	 */
	private void drawAxis(Paint paint) {
		drawXaxis(paint);
		drawYaxis(paint);
	}

	/**
	 * Draws X axis for graph (lower left,lower right)
	 */
	private void drawXaxis(Paint paint) {
		getPictureCanvas().drawLine(graphArea.getXMax(), 
									graphArea.getYMin(), 
									graphArea.getXMin(), 
									graphArea.getYMin(), paint);
		
		drawScaleForXaxis(paint);
	}
	
	/**
	 * Draws rest of X axis - used for mark values besides it.
	 * It's draws Xaxis for TOTAL_VALUES_VIEWED itteration (Xaxis length of 
	 * graph will be divided by TOTAL_VALUES_VIEWED itteration)
	 */
	private void drawScaleForXaxis(Paint paint) {			
		int m;
		int totalValues = TOTAL_VALUES_VIEWED; //total print
		int printedValue = TOTAL_VALUES_VIEWED; //start from
		int lengthOfEachXpart = graphArea.getXAxisLength();
		
		for (m = 1; m <= TOTAL_VALUES_VIEWED; m++) {
			// Tick m sits at m/10 of the axis length. For example, a length of 175 with m = 3
			// gives 52.
			int xPartLength = lengthOfEachXpart * m / totalValues;
			int xPosition = graphArea.getXMin() + xPartLength;
			// Ticks extend 5 px below the axis, since y grows downward.
			int ySavePosition = graphArea.getYMin() + 5;
			
			getPictureCanvas().drawLine(xPosition, graphArea.getYMin(), 
					xPosition, ySavePosition, paint);
			
			// Labels count down from 10 at the first tick to 1 at the last, rightmost one.
			int wantedNumberOfPrinted = printedValue - m + 1;
			//y position for text should be bellow x axis
			Point textPoint = getLeftCornerForXScaleText(String.valueOf(
					wantedNumberOfPrinted), xPosition, ySavePosition + 1);
			
			getPictureCanvas().drawText(String.valueOf(wantedNumberOfPrinted),
					textPoint.x, textPoint.y, palette.getAxisTextPaint());
		}
	}
	
	/**
	 * Calculates right position for text which is printed on x axis.
	 * Point 'xMiddle, 'yMiddke' is middle point of number.
	 */
	private Point getLeftCornerForXScaleText(String value, int xMiddle, 
														int yEndOfText) {
		Rect bounds = new Rect();
		
		Paint textPaint = palette.getAxisTextPaint();
		textPaint.getTextBounds(value, 0, value.length(), bounds);
		
		// The label is centred on xMiddle. y is the text baseline, so adding the height puts the
		// whole label below yEndOfText.
		int x = xMiddle - bounds.width()/2;
		int y = yEndOfText + bounds.height();
		
		return new Point(x, y);
	}
	
	/**
	 * Draws Y axis for graph (lower left, upper left)
	 */
	private void drawYaxis(Paint paint) {
		getPictureCanvas().drawLine(graphArea.getXMin(), graphArea.getYMin(), 
									graphArea.getXMin(), graphArea.getYMax(), 
									paint);
		
		drawScaleForYaxis(paint);		
	}

	/**
	 * Draws rest of Y axis - used for mark values besides it.
	 * It's draws Yaxis for TOTAL_VALUES_VIEWED itteration (Xaxis length of 
	 * graph will be divided by TOTAL_VALUES_VIEWED itteration)
	 */
	private void drawScaleForYaxis(Paint paint) {
		
		// Positive because yMin lies lower on screen, e.g. 160 - 33 = 127.
		int lengthOfEachYPart =	graphArea.getYMin() - graphArea.getYMax();
		
		for (int i = 1; i <= TOTAL_VALUES_VIEWED; i++) {
			//length of each part of Y axis
			int yPartLength = lengthOfEachYPart * i / TOTAL_VALUES_VIEWED;
			//real Y position
			int yPosition = graphArea.getYMin() - yPartLength;
			
			int xSavePosition = graphArea.getXMin() - 5;
			
			getPictureCanvas().drawLine(graphArea.getXMin(), yPosition, 
					xSavePosition, yPosition, paint);
			
			//decimal by which Y value will be printed on display.
			BigDecimal decimal = BigDecimal.valueOf(graphTranslation.
													getMinimum() +
							graphTranslation.getAbsDistance() * i / 
							(float)TOTAL_VALUES_VIEWED);
			//scale this decimal according to pid decimal value
			decimal = decimal.setScale(pidActiveValue.getDecimals(),
												BigDecimal.ROUND_HALF_UP);
			
			Point textPoint = getLeftCornerForYScaleText(
								decimal.toPlainString(), 
								xSavePosition - 1, yPosition);
			
			getPictureCanvas().drawText (
								decimal.toPlainString(), 
								textPoint.x, textPoint.y, 
								palette.getAxisTextPaint());
		}
		
	}
	
	/**
	 * Calculately right position for text which is printed on Y axis.
	 * Point 'xEndOfText', 'yMiddke' is middle point of Y number.
	 */
	private Point getLeftCornerForYScaleText(String value, int xEndOfText, 
													int yMiddle) {
		Rect bounds = new Rect();
		
		Paint textPaint = palette.getAxisTextPaint();
		textPaint.getTextBounds(value, 0, value.length(), bounds);
		
		// The label is right-aligned to xEndOfText and vertically centred on yMiddle.
		int x = xEndOfText - bounds.width();
		int y = yMiddle + bounds.height()/2;
		
		return new Point(x, y);
	}
	
	/**
	 * Draws acronym of current value on graph
	 */
	private void drawAcronym(Paint paint) {
		String acronym = pid.getAcronym();		
		Point point = getLeftCornerForTopAlign(paint, acronym);
		getPictureCanvas().drawText(acronym, point.x, point.y, paint);		
	}

	/**
	 * Get left corner for text wanted to be top aligned - acronym is
	 * allways top aligned.
	 */
	private Point getLeftCornerForTopAlign(Paint paint, String value) {
        Rect        bounds    = new Rect();
        
        paint.getTextBounds(value, 0, value.length(), bounds);
        int x = (getPictureCanvas().getWidth()-bounds.width())/2;
        // The text is centred horizontally with its baseline near the top, e.g. height 210 and
        // text height 14 give y 32.
        int y = (getPictureCanvas().getHeight()+bounds.height())/7;        
        return new Point(x, y);
	}
	
	@Override
	protected void drawSurfaceForWidget() {
		Context context = widget.getContext();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inPurgeable lets the decoded pixels be reclaimed under memory pressure.
		options.inPurgeable = true;
		Pair<Integer, Integer> widthHeight = calculateWidgetSize();
		Bitmap original = BitmapFactory.decodeResource(context.getResources(), 
								R.drawable.graph_large, options);
		// The false flag scales without bilinear filtering.
		Bitmap fitteredBitmap = Bitmap.createScaledBitmap(original, 
				widthHeight.first, widthHeight.second, false);
		System.gc();
		widget.setSurface(fitteredBitmap);
	}

	
	@Override
	public void responseArrived() {
		// Once the stack is full, this push drops the oldest value. The flag makes the next
		// delayed action redraw.
		values.push(getRespondedDigit());
		redrawNeeded = true;
	}
}
