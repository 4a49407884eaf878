/*
 * Small replacement for the chart library's series renderer, which no package registry serves
 * here: how one series is drawn.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.io.Serializable;

public class XYSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int color;
	/**
	 * Null until set here; the library's renderer starts with a default point style.
	 */
	private PointStyle pointStyle;
	private boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}
}
