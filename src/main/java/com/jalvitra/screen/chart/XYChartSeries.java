package com.jalvitra.screen.chart;

import com.jalvitra.ELMApplication;
import com.jalvitra.model.Pid;

import java.util.ArrayList;
import java.util.Date;

/**
 * Model class holding the x and y values of one pid. It is used when creating charts and graphs.
 * 
 */
public class XYChartSeries
{

    /** List containing x values */
    private ArrayList<Date> xValues;
    /** List containing y values */
    private ArrayList<Double> yValues;
    /** Model for values */
    private Pid pid;

    /**
     * The pid string is resolved through the application model; both value lists start empty.
     */
    public XYChartSeries(String pid) {
        this.pid = ELMApplication.getModel().getPid("01", pid);
        xValues = new ArrayList<Date>();
        yValues = new ArrayList<Double>();
    }

    /**
     * Keeps the given lists themselves, so later changes by the caller show here too.
     */
    public XYChartSeries(ArrayList<Date> xValues, ArrayList<Double> yValues, Pid pid) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.pid = pid;
    }

    public ArrayList<Date> getxValues() {
        return xValues;
    }

    public ArrayList<Double> getyValues() {
        return yValues;
    }

    public Pid getPid() {
        return pid;
    }

    public void addX(Date xValue) {
        xValues.add(xValue);
    }

    public void addY(Double yValue) {
        yValues.add(yValue);
    }

    public Double getYMaximum() {
        // Starts at 0.0, so an empty series or one with only negative values reports 0.0.
        Double max = 0.0;
        for (Double val : yValues) {
            if (val > max) {
                max = val;
            }
        }
        return max;
    }

    public Double getYMinimum() {
        // Starts at 100000.0, so an empty series or one with only larger values reports 100000.0.
        Double min = 100000.0;
        for (Double val : yValues) {
            if (val < min) {
                min = val;
            }
        }
        return min;
    }

}
