/*
 * Shared helpers for the achartengine charts. A subclass builds its dataset with buildDateDataset
 * or addDateSeries, then adds one series renderer per series with setRenderer and sets titles,
 * ranges and colours with setChartSettings. Series and renderers are both added in index order, so
 * index i of titles, colors and styles describes the same series.
 */
package com.jalvitra.screen.chart;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the charts: helpers that build datasets of dated values and set up their renderers
 * 
 */
public abstract class AbstractChart implements IChart
{

    /**
     * Builds a dataset with one time series per title, all on y axis 0
     * 
     * @param titles
     *            series titles
     * @param xValues
     *            dates of each series, by title index
     * @param yValues
     *            values of each series, by title index
     * @return the new dataset
     */
    protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Scale 0 places every series on the first y axis.
        addDateSeries(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    /**
     * Adds one time series per title to the dataset, drawn against the y axis of the given scale.
     * The dates and values of one index are paired point by point.
     */
    protected void addDateSeries(XYMultipleSeriesDataset dataset, String[] titles, List<Date[]> xValues,
            List<double[]> yValues, int scale) {
        // xValues and yValues need at least titles.length entries, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            TimeSeries series = new TimeSeries(titles[i], scale);
            Date[] dates = xValues.get(i);
            double[] values = yValues.get(i);
            // values needs at least dates.length elements; extra values beyond the dates are
            // ignored. Two dates with two values, for example, give a series of two points.
            for (int k = 0; k < dates.length; k++) {
                series.add(dates[k], values[k]);
            }
            dataset.addSeries(series);
        }
    }

    /**
     * Adds one series renderer per color, with the point style of the same index
     */
    protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        // styles needs at least colors.length elements, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[i]);
            seriesRenderer.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(seriesRenderer);
        }
    }

    /**
     * Sets the titles, the ranges of the x axis and of y axis 0, and the colors of axes and labels
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
            double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        // The x range is given in the same double units as the series' x values, which for a time
        // series are the dates' millisecond times.
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
}
