package com.jalvitra.screen.widget.util.graph;

import android.util.Pair;

/**
 * Stores pairs which actually defines display area (x, y)
 * for graph.
 */
public class GraphArea {
	//min and max x and y positions for graph display area	
	private Pair<Integer, Integer> xMinMax, yMinMax;
	
	/**
	 * In the y pair, first is the lower screen edge and second the upper, so yMin is the larger
	 * number.
	 */
	public GraphArea(Pair<Integer, Integer> xMinMax, 
						Pair<Integer, Integer> yMinMax) {
		this.xMinMax = xMinMax;
		this.yMinMax = yMinMax;				
	}
	
	/**
	 * Returns xMax - xMin
	 */
	public int getXAxisLength() {
		return xMinMax.second - xMinMax.first;
	}
	
	/**
	 * Returns yMin - yMax
	 */
	public int getYAxisLength() {
		// Positive when yMin lies below yMax on screen, e.g. 160 - 33 = 127.
		return yMinMax.first - yMinMax.second;
	}
	
	public int getXMin() {
		return xMinMax.first;
	}
	
	public int getXMax() {
		return xMinMax.second;
	}
	
	public int getYMin() {
		return yMinMax.first;
	}
	
	public int getYMax() {
		return yMinMax.second; 
	}

}
