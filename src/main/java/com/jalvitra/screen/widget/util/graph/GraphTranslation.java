package com.jalvitra.screen.widget.util.graph;

import com.jalvitra.screen.widget.thread.GraphWidget;

import java.math.BigDecimal;

/**
 * Translation of min-max values from display area to (min, max) values for 
 * Graph display. Object need to be initialized by calling setGraphArea
 */
public class GraphTranslation {
	private float minimum;
	private float maximum;
	
	GraphArea graphArea;
	
	float absDistance; //distance (abs)
	float ySingleTranslationUnit; //unit of 'y-one value' in axis	
	float xSingleTranslationUnit;
	
	public GraphTranslation(float minimum, float maximum) {		
		this.minimum = minimum;
		this.maximum = maximum;		
	}

	public void setGraphArea(GraphArea graphArea) {
		this.graphArea = graphArea;
		initTranslations();		
	}
	
	private void initTranslations() {
		// The span from min to max. For example, -40 and 160 give 200.
		absDistance = getMaximum() - getMinimum();
		// Pixels per value unit: 127 px over 200 gives 0.635.
		ySingleTranslationUnit = graphArea.getYAxisLength() / absDistance; 		
		
		// x axis is split into equal parts, one per shown value
		xSingleTranslationUnit = graphArea.getXAxisLength() / GraphWidget.TOTAL_VALUES_VIEWED;
	}
	
	/**
	 * Canculate x position for value
	 */
	public float getX(int position) {
		// Requires setGraphArea first, since graphArea is otherwise null.
		return graphArea.getXMin() + position*xSingleTranslationUnit;
	}
	
	/**
	 * Translates 'y' value in according to minimum and maximum of the diagram.
	 */
	public float getY(BigDecimal decimalToConvert) {
		float actualY = decimalToConvert.floatValue();
		
		// The value is shifted by min, scaled, and subtracted because screen y grows downward.
		// For example, value 20 with min -40 gives 60 * 0.635 = 38.1 px above yMin.
		float y = graphArea.getYMin() -
				(actualY - getMinimum()) * ySingleTranslationUnit;
		return y;		
	}
	
	public float getMinimum() {
		return minimum;
	}
	
	public float getMaximum() {
		return maximum;
	}
	
	public float getAbsDistance() {
		return absDistance;
	}
}
