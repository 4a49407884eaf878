package com.jalvitra.screen.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Time chart of logged pid values, with a second y axis when two pids are shown
 * 
 */
public class XYChart extends AbstractChart
{

    /** Milliseconds in one second of time. */
    private static int MILLISECONDS_PER_SECOND = 1000;

    /** All the datas stored by pid (more series of pids) */
    Map<String, XYChartSeries> series;

    /**
     * Constructor create new graph by series in argument list
     * 
     * @param series
     *            series for getting list of x, y values
     */
    public XYChart(Map<String, XYChartSeries> series) {
        // The map is kept as passed, not copied. Every helper walks series.values(), so index 0
        // and 1 mean the same series across titles, dates and values while the map is unchanged.
        this.series = series;
    }

    /**
     * Implementation of getName to return name of graph
     */
    @Override
    public String getName() {
        return "Values graph";
    }

    /**
     * Implementation of getDesc to return description of graph
     */
    @Override
    public String getDesc() {
        return "Graph of logged values";
    }

    /**
     * Implementation of execute (this executed when create new chart) This method creating new
     * graph from the series given in the constructor
     */
    @Override
    public Intent execute(Context context) {
        // Get datas nessesary to draw charts
        getTitle();

        // XYMultipleSeriesRenderer["titles"]
        List<String[]> titles = getTitleList();

        // Colors and styles of charts (rendered)
        int[] colors = { Color.GREEN, Color.YELLOW };
        PointStyle[] styles = { PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };

        // new adopted
        int pidsNo = series.size();
        // colors holds two entries, so only one or two series can be drawn; each series takes the
        // color and point style at its own index.
        int[] colorsX = new int[pidsNo];
        System.arraycopy(colors, 0, colorsX, 0, pidsNo);
        PointStyle[] stylesX = new PointStyle[pidsNo];
        System.arraycopy(styles, 0, stylesX, 0, pidsNo);

        // new multiple renderer
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(series.size());
        // set colors and style of rendered charts
        setRenderer(renderer, colorsX, stylesX);

        // for each series there is dot appearance
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }

        // Set minimum an maximum values of x and y axis
        setMinimumMaximum(renderer);
        // Label of x-axis
        renderer.setXLabels(8);
        // Label of y-axis
        renderer.setYLabels(8);
        // Should there be a grid on plot area
        renderer.setShowGrid(true);
        // Sets the alignment of the labels on the x and y axis
        renderer.setXLabelsAlign(Align.RIGHT);
        renderer.setYLabelsAlign(Align.LEFT);
        // Should the zoom buttons be displayed on screen
        renderer.setZoomButtonsVisible(true);
        // Sets if the chart can be panned and/or zoomed by dragging the finger across the screen on
        // the x and y axis
        renderer.setPanEnabled(true, true);

        // normalize values (convert to arrays of doubles)
        normalizeValues();

        // normalize dates (get dates)
        normalizeDates();

        // fill lists with arrays of dates
        List<List<Date[]>> dates = normalizeDatesList();

        // fill lists with arrays of values
        List<List<double[]>> values = normalizeValuesList();

        // Get dataset from datas
        XYMultipleSeriesDataset datasetX = buildDateDataset(titles.get(0), dates.get(0), values.get(0));

        // add more series than 1
        if (series.size() > 1) {

            // set updating right side of y axis
            XYChartSeries xyHelperSerie = series.values().toArray(new XYChartSeries[2])[1];

            // The second series gets y axis 1, with its title and labels on the right side.
            renderer.setYTitle(xyHelperSerie.getPid().getDescription(), 1);
            renderer.setYAxisAlign(Align.RIGHT, 1);
            renderer.setYLabelsAlign(Align.RIGHT, 1);

            // Scale index 1 ties this series to the right axis set up above.
            addDateSeries(datasetX, titles.get(1), dates.get(1), values.get(1), 1);
        }

        // set colors for appropriate y axis tick labels
        for (int i = 0; i < series.size(); i++) {
            // Tick label colors match the series colors by index, so each axis reads in its line's
            // color.
            renderer.setYLabelsColor(i, colorsX[i]);
        }

        // return intent to graph viewer
        return org.achartengine.ChartFactory.getTimeChartIntent(context, datasetX, renderer, "HH:mm:ss");
    }

    // ------------------------------------- HELPING METHODS
    // -------------------------------------------------------------------
    private String[] getTitle() {
        // Returns the acronym of the first series in map order; needs a non-empty map.
        String[] titles;

        Collection<XYChartSeries> hlp = series.values();
        XYChartSeries xyHelperSerie = hlp.toArray(new XYChartSeries[hlp.size()])[0];
        titles = new String[] { xyHelperSerie.getPid().getAcronym() };
        return titles;
    }

    /**
     * One single-entry title array per series, in values() order, as the dataset builders take
     * them.
     */
    private List<String[]> getTitleList() {
        List<String[]> titles = new ArrayList<String[]>();

        for (XYChartSeries xyHelperSerie : series.values()) {

            String[] title = { xyHelperSerie.getPid().getAcronym() };
            titles.add(title);
        }

        return titles;
    }

    /**
     * All acronyms in one array, in values() order.
     */
    private String[] getTitles() {

        ArrayList<String> pidLabels = new ArrayList<String>();
        for (XYChartSeries xychartSerie : series.values()) {
            pidLabels.add(xychartSerie.getPid().getAcronym());
        }
        String[] titles = pidLabels.toArray(new String[pidLabels.size()]);
        return titles;
    }

    /**
     * Each series is wrapped in its own one-element list, so dates.get(i) can be passed straight
     * to the dataset builders.
     */
    private List<List<Date[]>> normalizeDatesList() {
        List<List<Date[]>> datesOuter = new ArrayList<List<Date[]>>();

        for (XYChartSeries serie : series.values()) {

            List<Date[]> dates = new ArrayList<Date[]>();
            List<Date> dateX = serie.getxValues();
            dates.add(dateX.toArray(new Date[dateX.size()]));
            datesOuter.add(dates);
        }
        return datesOuter;
    }

    /**
     * Flat form: one Date array per series, in values() order.
     */
    private List<Date[]> normalizeDates() {
        List<Date[]> dates = new ArrayList<Date[]>();

        for (XYChartSeries serie : series.values()) {
            List<Date> dateX = serie.getxValues();
            dates.add(dateX.toArray(new Date[dateX.size()]));
        }
        return dates;
    }

    /**
     * Same shape as normalizeDatesList for y values; unboxing needs every stored value to be
     * non-null.
     */
    private List<List<double[]>> normalizeValuesList() {
        List<List<double[]>> valuesOuter = new ArrayList<List<double[]>>();

        for (XYChartSeries serie : series.values()) {

            List<double[]> values = new ArrayList<double[]>();
            List<Double> valuesY = serie.getyValues();
            double[] yValuesDouble = new double[valuesY.size()];
            for (int i = 0; i < valuesY.size(); i++) {
                yValuesDouble[i] = valuesY.get(i).doubleValue();
            }
            values.add(yValuesDouble);
            valuesOuter.add(values);
        }
        return valuesOuter;
    }

    /**
     * Flat form: one double array per series.
     */
    private List<double[]> normalizeValues() {
        List<double[]> values = new ArrayList<double[]>();

        for (XYChartSeries serie : series.values()) {

            List<Double> valuesY = serie.getyValues();
            double[] yValuesDouble = new double[valuesY.size()];
            for (int i = 0; i < valuesY.size(); i++) {
                yValuesDouble[i] = valuesY.get(i).doubleValue();
            }
            values.add(yValuesDouble);
        }
        return values;
    }

    /**
     * With one series it serves as both ends. With two, x runs from the earliest first date to the
     * latest last date of the two, and the zoom y limits from the first series' minimum to the
     * second's maximum. Each series must hold at least one point.
     */
    private void setMinimumMaximum(XYMultipleSeriesRenderer renderer) {
        XYChartSeries xyHelperSerie;
        XYChartSeries xyHelperSerie2;
        ArrayList<Date> dateValuesX;
        ArrayList<Date> dateValuesX2;
        if (series.size() == 1) {
            xyHelperSerie = series.values().toArray(new XYChartSeries[1])[0];
            xyHelperSerie2 = xyHelperSerie;
            dateValuesX = xyHelperSerie.getxValues();
            dateValuesX2 = dateValuesX;

        } else {
            xyHelperSerie = series.values().toArray(new XYChartSeries[2])[0];
            xyHelperSerie2 = series.values().toArray(new XYChartSeries[2])[1];
            dateValuesX = xyHelperSerie.getxValues();
            dateValuesX2 = xyHelperSerie2.getxValues();
        }

        long firstTime = Math.min(dateValuesX.get(0).getTime(), dateValuesX2.get(0).getTime());
        long lastTime = Math.max(dateValuesX.get(dateValuesX.size() - 1).getTime(),
                dateValuesX2.get(dateValuesX2.size() - 1).getTime());

        // The x range is padded by 5 seconds (5 * 1000 ms) on each side, e.g. a first point at
        // 10:00:00 starts the axis at 09:59:55. The y range comes from the first series only.
        setChartSettings(renderer, getName(), "Time", xyHelperSerie.getPid().getDescription(), firstTime
                - (MILLISECONDS_PER_SECOND * 5), lastTime
                + (MILLISECONDS_PER_SECOND * 5), xyHelperSerie.getYMinimum(), xyHelperSerie.getYMaximum(), Color.LTGRAY,
                Color.LTGRAY);

        // this is reaction to zoom - in/out actions
        renderer.setZoomLimits(new double[] { firstTime - (MILLISECONDS_PER_SECOND * 5),
                lastTime + (MILLISECONDS_PER_SECOND * 5), xyHelperSerie.getYMinimum(),
                xyHelperSerie2.getYMaximum() });

    }
}
