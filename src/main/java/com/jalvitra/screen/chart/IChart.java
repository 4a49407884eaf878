package com.jalvitra.screen.chart;

import android.content.Context;
import android.content.Intent;

/**
 * Interface class for draw any possible future charts in app. In future you should create new chart
 * types by implementing this interface
 * 
 */
public interface IChart
{

    /**
     * String used in intent about name of graph
     */
    public static final String NAME = "name";
    /**
     * String used in intent about description of graph
     */
    public static final String DESC = "desc";

    public String getName();

    public String getDesc();

    /**
     * Builds the chart from the implementation's data and returns the Intent that displays it.
     */
    public Intent execute(Context context);

}
