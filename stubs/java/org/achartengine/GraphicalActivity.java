/*
 * Small replacement for the chart library's chart activity, which no package registry serves here.
 * The real one draws the chart; this stand-in lists what the intent of ChartFactory carries: the
 * chart and axis titles, the x range, and each series with its axis, point style and points.
 */
package org.achartengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) intent
				.getSerializableExtra(ChartFactory.CHART_DATASET);
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) intent
				.getSerializableExtra(ChartFactory.CHART_RENDERER);
		// A null pattern makes SimpleDateFormat throw here, whereas the library's time chart picks
		// a date format itself when given none.
		SimpleDateFormat format = new SimpleDateFormat(intent.getStringExtra(ChartFactory.DATE_FORMAT));

		setTitle(renderer.getChartTitle());
		TextView text = new TextView(this);
		text.setText(describe(dataset, renderer, format));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}

	/**
	 * One line per axis, then per series a heading line and one "time value" line per point.
	 */
	private String describe(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			SimpleDateFormat format) {
		StringBuilder sb = new StringBuilder();
		sb.append(renderer.getChartTitle()).append('\n');
		sb.append("x: ").append(renderer.getXTitle()).append(", ")
				.append(format.format(new Date((long) renderer.getXAxisMin()))).append(" - ")
				.append(format.format(new Date((long) renderer.getXAxisMax()))).append('\n');
		for (int scale = 0; scale < renderer.getScalesCount(); scale++) {
			sb.append("y").append(scale).append(" (").append(renderer.getYAxisAlign(scale))
					.append("): ").append(renderer.getYTitle(scale));
			// An axis without a range of its own is scaled to its values.
			if (renderer.getYAxisMax(scale) > renderer.getYAxisMin(scale)) {
				sb.append(", ").append(renderer.getYAxisMin(scale)).append(" - ")
						.append(renderer.getYAxisMax(scale));
			}
			sb.append('\n');
		}
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries series = dataset.getSeriesAt(i);
			sb.append(series.getTitle()).append(" (y").append(series.getScaleNumber());
			if (i < renderer.getSeriesRendererCount()) {
				sb.append(", ").append(renderer.getSeriesRendererAt(i).getPointStyle());
			}
			sb.append(")\n");
			for (int k = 0; k < series.getItemCount(); k++) {
				sb.append(format.format(series.getX(k))).append("  ").append(series.getY(k))
						.append('\n');
			}
		}
		return sb.toString();
	}
}
