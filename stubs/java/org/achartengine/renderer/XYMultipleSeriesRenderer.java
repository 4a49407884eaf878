/*
 * Small replacement for the chart library's multiple series renderer, which no package registry
 * serves here: the settings of one chart (titles, axis ranges and labels, zoom and pan) and one
 * series renderer per series. Settings of a y axis are kept per scale (axis index).
 */
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private String chartTitle = "";
	private String xTitle = "";
	private final String[] yTitles;
	/**
	 * Unset axis ranges stay 0 here, whereas the library holds a sentinel and works the range out
	 * from the data.
	 */
	private double xAxisMin;
	private double xAxisMax;
	private final double[] yAxisMin;
	private final double[] yAxisMax;
	private int axesColor;
	private int labelsColor;
	private final int[] yLabelsColors;
	/**
	 * Label counts start at 0 here; the library starts them at a nonzero default.
	 */
	private int xLabels;
	private int yLabels;
	private boolean showGrid;
	private Align xLabelsAlign = Align.CENTER;
	private final Align[] yLabelsAligns;
	private final Align[] yAxisAligns;
	private boolean zoomButtonsVisible;
	private boolean panXEnabled;
	private boolean panYEnabled;
	private double[] zoomLimits;

	/**
	 * @param scaleNumber number of y axes
	 */
	public XYMultipleSeriesRenderer(int scaleNumber) {
		yTitles = new String[scaleNumber];
		yAxisMin = new double[scaleNumber];
		yAxisMax = new double[scaleNumber];
		yLabelsColors = new int[scaleNumber];
		yLabelsAligns = new Align[scaleNumber];
		yAxisAligns = new Align[scaleNumber];
		for (int i = 0; i < scaleNumber; i++) {
			yTitles[i] = "";
			yLabelsAligns[i] = Align.CENTER;
			yAxisAligns[i] = Align.LEFT;
		}
	}

	public int getScalesCount() {
		return yTitles.length;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	/** Title of y axis 0. */
	public void setYTitle(String title) {
		setYTitle(title, 0);
	}

	public void setYTitle(String title, int scale) {
		yTitles[scale] = title;
	}

	public String getYTitle(int scale) {
		return yTitles[scale];
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	/** Lower end of y axis 0. */
	public void setYAxisMin(double min) {
		yAxisMin[0] = min;
	}

	public double getYAxisMin(int scale) {
		return yAxisMin[scale];
	}

	/** Upper end of y axis 0. */
	public void setYAxisMax(double max) {
		yAxisMax[0] = max;
	}

	public double getYAxisMax(int scale) {
		return yAxisMax[scale];
	}

	/**
	 * Nothing here reads this or the display setters below, so they change no drawing in this
	 * stub, unlike the library, which draws with them.
	 */
	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColors[scale] = color;
	}

	/** Approximate number of labels on the x axis. */
	public void setXLabels(int labels) {
		xLabels = labels;
	}

	/** Approximate number of labels on each y axis. */
	public void setYLabels(int labels) {
		yLabels = labels;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setXLabelsAlign(Align align) {
		xLabelsAlign = align;
	}

	/** Label alignment of y axis 0. */
	public void setYLabelsAlign(Align align) {
		setYLabelsAlign(align, 0);
	}

	public void setYLabelsAlign(Align align, int scale) {
		yLabelsAligns[scale] = align;
	}

	/** Side of the chart the y axis of the given scale is drawn on. */
	public void setYAxisAlign(Align align, int scale) {
		yAxisAligns[scale] = align;
	}

	public Align getYAxisAlign(int scale) {
		return yAxisAligns[scale];
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panXEnabled = enabledX;
		panYEnabled = enabledY;
	}

	/** Zoom and pan bounds: x min, x max, y min, y max. */
	public void setZoomLimits(double[] limits) {
		zoomLimits = limits;
	}
}
