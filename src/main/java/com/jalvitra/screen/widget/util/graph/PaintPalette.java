package com.jalvitra.screen.widget.util.graph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvitra.R;
import com.jalvitra.screen.view.Widget;

/**
 * Holds the paints for the graph widget, with text sizes chosen by widget size.
 */
public class PaintPalette {
	private Paint axisPaint, graphPaint, axisInnerPaint, acronymTextPaint;
	private Paint axisTextPaint;
	Context context;
	int widgetSize;
	int axisTextSize, acronymTextSize;
	
	public PaintPalette(Context context, int widgetSize) {
		this.context = context;
		this.widgetSize = widgetSize;
		// Must run before initPaints, because the text paints read the sizes set here.
		setupDimensions();
		initPaints();
	}
	
	/**
	 * Get all dimensions needed to initalize paints.
	 * All paints will be scaled acoridng to widget size - number will change,
	 * not paint size.
	 */
	private void setupDimensions() {
		Resources resources = context.getResources();
		
		// Any size other than the four Widget sizes leaves both text sizes at 0.
		switch (widgetSize) {
			case Widget.SIZE_TINY:
				axisTextSize = resources
					.getInteger(R.integer.graph_widget_tiny_text);	
				acronymTextSize = resources
					.getInteger(R.integer.graph_widget_tiny_acronym);	
				break;
			case Widget.SIZE_SMALL:
				axisTextSize = resources
						.getInteger(R.integer.graph_widget_small_text);
				acronymTextSize = resources
						.getInteger(R.integer.graph_widget_small_acronym);
				break;
			case Widget.SIZE_MEDIUM:
				axisTextSize = resources
						.getInteger(R.integer.graph_widget_medium_text);
				acronymTextSize = resources
						.getInteger(R.integer.graph_widget_medium_acronym);	
				break;
			case Widget.SIZE_LARGE:
				axisTextSize = resources
						.getInteger(R.integer.graph_widget_large_text);
				acronymTextSize = resources
						.getInteger(R.integer.graph_widget_large_acronym);
				break;
			default: //undefined
				break;
		}
	}
		
	/**
	 * Creates all paints
	 */
	private void initPaints() {
		initAxisPaint();
		initGraphPaint();
		initAxisInnerPaint();
		initAxisTextPaint();
		initAcronymTextPaint();
	}
	
	/**
	 * Initialize paint for the axis of the graph.
	 */
	private void initAxisPaint() {
		axisPaint = new Paint();
		getAxisPaint().setAntiAlias(true);
		getAxisPaint().setColor(Color.WHITE);
		getAxisPaint().setStrokeWidth(1);
	}
	
	/**
	 * Initalize paint for the graph.
	 */
	private void initGraphPaint() {
		graphPaint = new Paint();
		getGraphPaint().setAntiAlias(true);
		getGraphPaint().setColor(Color.GREEN);		
		getGraphPaint().setStrokeWidth(1);
	}
	
	/**
	 * Initalize paint for the lines which are inside the graph (which are showing
	 * measured value).
	 */
	private void initAxisInnerPaint() {
		axisInnerPaint = new Paint();
		getAxisInnerPaint().setAntiAlias(true);
		getAxisInnerPaint().setColor(Color.GRAY);
		getAxisInnerPaint().setStrokeWidth(1);
	}
	
	/**
	 * Initializes paint for text which will show 'x' and 'y' values
	 * for axis'.'
	 */
	private void initAxisTextPaint() {
		// Passing ANTI_ALIAS_FLAG here has the same effect as setAntiAlias(true).
		axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With left alignment, the x given to drawText is the text's left edge, which the
		// label-position helpers in GraphWidget compute.
		getAxisTextPaint().setTextAlign(Paint.Align.LEFT);
		getAxisTextPaint().setColor(Color.WHITE);
		// setTextSize takes pixels, so the resource integers are used as raw pixel sizes.
		getAxisTextPaint().setTextSize(axisTextSize);
	}

	/**
	 * Initalize paint for an acronym display, displayed in the middle of the screen
	 */
	private void initAcronymTextPaint() {
		acronymTextPaint = new Paint();
        // The acronym size also comes from setupDimensions and stays 0 for an undefined widget
        // size.
        getAcronymTextPaint().setTextSize(acronymTextSize);		
        getAcronymTextPaint().setAntiAlias(true);
        getAcronymTextPaint().setColor(Color.WHITE);		
	}	
	
	/***************************** Getters ************************************/
	
	public Paint getAxisPaint() {
		// Each getter returns the same Paint instance every time, so changing it affects all later
		// drawing that uses it.
		return axisPaint;
	}

	public Paint getGraphPaint() {
		return graphPaint;
	}

	public Paint getAxisInnerPaint() {
		return axisInnerPaint;
	}

	public Paint getAcronymTextPaint() {
		return acronymTextPaint;
	}

	public Paint getAxisTextPaint() {
		return axisTextPaint;
	}
}
