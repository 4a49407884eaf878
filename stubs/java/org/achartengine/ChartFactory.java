/*
 * Small replacement for the chart library's factory, which no package registry serves here: it
 * only builds the intent of a time chart. The intent carries the dataset, the renderer and the
 * date format as extras, for GraphicalActivity to show.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** Extra holding the XYMultipleSeriesDataset. */
	public static final String CHART_DATASET = "org.achartengine.dataset";
	/** Extra holding the XYMultipleSeriesRenderer. */
	public static final String CHART_RENDERER = "org.achartengine.renderer";
	/** Extra holding the SimpleDateFormat pattern of the x values. */
	public static final String DATE_FORMAT = "org.achartengine.format";

	private ChartFactory() {
	}

	/**
	 * Returns the intent that opens GraphicalActivity on a chart of dates against values.
	 * @param format SimpleDateFormat pattern the x values are shown with
	 */
	public static Intent getTimeChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// The library wraps dataset and renderer in one TimeChart extra and rejects mismatched
		// series counts; this stub passes them unchecked.
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(CHART_DATASET, dataset);
		intent.putExtra(CHART_RENDERER, renderer);
		intent.putExtra(DATE_FORMAT, format);
		return intent;
	}
}
