package com.jalvitra.screen.chart;

import android.content.Context;
import android.content.Intent;

import com.jalvitra.model.Pid;
import com.jalvitra.screen.logging.pool.LogFilePool;
import com.jalvitra.screen.logging.pool.LogFileRow;
import com.jalvitra.screen.logging.pool.PoolRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to factory creating and returning of charts. Currently is capable to create
 * only one style of charts. If there will be requirements to create another style of charts, this
 * class create method must be modified such way, that you will be able to create any of available
 * types. Or it could be modified by different design pattern
 * 
 */
public class ChartFactory
{
    /**
     * Builds one series per listed pid from the log file's rows; rows of pids not in the list are
     * skipped.
     */
    public static Intent createGraph(Context context, String fileName, ArrayList<Pid> pids) {
        PoolRecord logRecord = LogFilePool.getInstance().getPoolRecord(fileName);
        Map<String, XYChartSeries> series = new HashMap<String, XYChartSeries>();

        ArrayList<LogFileRow> rows = logRecord.getLogRows();
        for (LogFileRow logFileRow : rows) {

            if (isPidInArgumentList(pids, logFileRow.getPid())) {
                // Series are keyed by pid string, so all rows of one pid land in the same series.
                XYChartSeries serie = series.get(logFileRow.getPid());

                if (serie == null) {
                    serie = new XYChartSeries(logFileRow.getPid());
                    series.put(logFileRow.getPid(), serie);
                }
                // x and y are added as a pair so both lists keep equal length; the timestamp is
                // read as epoch milliseconds.
                serie.addX(new Date(logFileRow.getTimestamp()));
                serie.addY(logFileRow.getValue());
            }
        }

        IChart chart = new XYChart(series);
        return chart.execute(context);
    }

    private static boolean isPidInArgumentList(ArrayList<Pid> argumentList, String pid) {

        // Linear scan; true on the first pid string match.
        for (Pid tempPid : argumentList) {
            if (tempPid.getPid().equals(pid)) {
                return true;
            }
        }

        return false;
    }
}
