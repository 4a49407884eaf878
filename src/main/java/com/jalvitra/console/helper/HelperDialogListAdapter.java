/*
 * Feeds the values of one Pid into the dialog list, one row per PidValue showing its unit,
 * formula, min and max. The value list is taken from the Pid once in the constructor, and the
 * count, the items and the empty check all read that list. Rows are inflated from a single layout
 * and reused when the list passes back an old view.
 */
package com.jalvitra.console.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.model.PidValue;

import java.util.ArrayList;
import java.util.List;

public class HelperDialogListAdapter implements ListAdapter
{

    Context context;
    Pid pid;
    List<PidValue> pidValues;
    LayoutInflater inflater;
    /**
     * Holds the observers that the list registers and unregisters.
     */
    private List<DataSetObserver> dataSetObserverList;

    public HelperDialogListAdapter(Context context, Pid pid)
    {
        this.context = context;
        this.pid = pid;
        pidValues = pid.getValues();
        dataSetObserverList = new ArrayList<DataSetObserver>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //******************************
    //LIST ADAPTER METHODS OVERRIDING
    //******************************

    @Override
    public boolean areAllItemsEnabled()
    {
        // Every row counts as enabled, so each one can be tapped or selected.
        return true;
    }

    @Override
    public boolean isEnabled(int i)
    {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver)
    {
        dataSetObserverList.add(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
    {
        dataSetObserverList.remove(dataSetObserver);
    }

    @Override
    public int getCount()
    {
        return pidValues.size();
    }

    @Override
    public Object getItem(int i)
    {
        return pidValues.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Ids are the row positions, which is why hasStableIds reports false.
        return i;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        PidValue value = pidValues.get(i);
        // A recycled row is filled again below, and setupView rewrites all four fields, so no text
        // from an earlier value remains.
        if (view == null)
        {
            // Inflated with a null parent, so the row is not attached here; the list adds it
            // itself.
            view = inflater.inflate(R.layout.console_helper_dialog_row, null);
        }

        setupView(value, view);
        return view;
    }

    private void setupView(PidValue value, View view)
    {
        setUnit(value, view);
        setFormula(value, view);
        setMin(value, view);
        setMax(value, view);
    }

    private void setUnit(PidValue value, View v)
    {
        TextView unit = (TextView) v.findViewById(R.id.helper_dialog_row_unit);
        // Each field first replaces its text with the label and then appends the value, so a unit
        // of "km/h" shows as "Unit: km/h".
        unit.setText("Unit: ");
        unit.append(value.getUnit());
    }

    private void setFormula(PidValue value, View v)
    {
        TextView formula = (TextView) v.findViewById(R.id.helper_dialog_row_formula);
        formula.setText("F: ");
        formula.append(value.getFormula());
    }

    private void setMin(PidValue value, View v)
    {
        TextView min = (TextView) v.findViewById(R.id.helper_dialog_row_min);
        min.setText("Min: ");
        min.append(value.getMin_value());
    }

    private void setMax(PidValue value, View v)
    {
        TextView max = (TextView) v.findViewById(R.id.helper_dialog_row_max);
        max.setText("Max: ");
        max.append(value.getMax_value());
    }

    @Override
    public int getItemViewType(int i)
    {
        return 1;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean isEmpty()
    {
        return pidValues.isEmpty();
    }
}
