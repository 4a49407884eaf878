/*
 * Small replacement for the chart library's point styles, which no package registry serves here:
 * only the styles the app names.
 */
package org.achartengine.chart;

/**
 * Shape drawn at each point of a series.
 */
public enum PointStyle {
	/**
	 * Only four styles here; the library's enum has more, such as POINT.
	 */
	CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
