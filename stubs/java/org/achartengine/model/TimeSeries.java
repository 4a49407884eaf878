/*
 * Small replacement for the chart library's time series, which no package registry serves here:
 * a titled list of (date, value) points drawn against one y axis.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final int scaleNumber;
	private final List<Date> xValues = new ArrayList<Date>();
	private final List<Double> yValues = new ArrayList<Double>();

	/**
	 * @param title series title
	 * @param scaleNumber index of the y axis the series is drawn against
	 */
	public TimeSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	/**
	 * Appends one point.
	 */
	public void add(Date x, double y) {
		// Points keep insertion order here; the library's series keeps them sorted by x.
		xValues.add(x);
		yValues.add(y);
	}

	public String getTitle() {
		return title;
	}

	public int getScaleNumber() {
		return scaleNumber;
	}

	public int getItemCount() {
		return xValues.size();
	}

	/**
	 * Gives the stored Date; the library's getX returns the x value as milliseconds in a double.
	 */
	public Date getX(int index) {
		return xValues.get(index);
	}

	public double getY(int index) {
		return yValues.get(index);
	}
}
