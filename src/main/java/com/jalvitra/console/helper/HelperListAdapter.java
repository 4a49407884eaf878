/*
 * Feeds ConsoleHelperActivity's list of known pids. The pid list is read once from the
 * application's model when the adapter is made; each row shows that pid's mode, pid and
 * description. Positions index the list directly and serve as item ids.
 */
package com.jalvitra.console.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.model.Pid;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per pid of the model: mode, pid and description. ConsoleHelperActivity reads mode
 * and pid back from a tapped row's text.
 */
public class HelperListAdapter implements ListAdapter
{

    Context context;
    List<Pid> pids;
    LayoutInflater inflater;
    private List<DataSetObserver> dataSetObserverList;

    public HelperListAdapter(Context context)
    {
        this.context = context;
        // Keeps the model's own list reference, as returned by getPids, for every later getCount
        // and getView.
        pids = ELMApplication.getModel().getPids();
        // Observers are only kept in this list and removed from it.
        dataSetObserverList = new ArrayList<DataSetObserver>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Every row can be tapped, which lets ConsoleHelperActivity take any pid.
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
        return pids.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the Pid at the position; an index outside 0..getCount()-1 throws from the list.
        return pids.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position is the id, so ids are not stable.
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
        Pid pid = pids.get(i);
        // Every row uses the same layout, so a recycled row is reused and all its fields rewritten.
        if (view == null)
        {
            view = inflater.inflate(R.layout.console_helper_row, null);
        }

        ((TextView) view.findViewById(R.id.helper_mode)).setText(pid.getMode());
        ((TextView) view.findViewById(R.id.helper_pid)).setText(pid.getPid());
        ((TextView) view.findViewById(R.id.helper_description)).setText(pid.getDescription());
        return view;
    }

    @Override
    public int getItemViewType(int i)
    {
        // A single view type, as getViewTypeCount says, so any recycled row fits any position.
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean isEmpty()
    {
        return pids.isEmpty();
    }
}
