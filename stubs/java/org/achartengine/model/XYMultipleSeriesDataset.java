/*
 * Small replacement for the chart library's multiple series dataset, which no package registry
 * serves here: the series of one chart, in the order they were added.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	/**
	 * Takes only a TimeSeries; the library's dataset takes any XYSeries.
	 */
	public void addSeries(TimeSeries timeSeries) {
		series.add(timeSeries);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public TimeSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
