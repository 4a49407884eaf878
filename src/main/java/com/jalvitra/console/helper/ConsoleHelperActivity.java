/*
 * Shows a list of mode/pid rows and, when one is tapped, looks up that Pid in the shared ElmModel
 * and opens a dialog listing its values. The tapped Pid is kept in selectedPid, which the dialog's
 * insert button reads later. Pressing insert returns the Pid's mode and pid to the caller as
 * RESULT_OK extras and finishes. Any other exit leaves the RESULT_CANCELED result that is set
 * while the list is built.
 */
package com.jalvitra.console.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;

public class ConsoleHelperActivity extends Activity
{

    /**
     * Keys of the result intent under which the insert button puts the chosen mode and pid.
     */
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_PID = "extra_pid";
    HelperListAdapter listAdapter;

    ElmModel model;
    Pid selectedPid;
    Dialog helperDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupWindow();
        // initList runs before model is assigned, which holds because the click listener reads
        // model only when a row is tapped, after onCreate has returned.
        initList();
        model = ELMApplication.getModel();

    }

    void setupWindow()
    {
        setContentView(R.layout.console_helper_list);
    }

    private void initList()
    {
        // Set first so that closing the screen without pressing insert reports a cancel to the
        // caller.
        setResult(Activity.RESULT_CANCELED);
        listAdapter = new HelperListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.console_helper_list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(initAdapterClickListener());
    }

    public AdapterView.OnItemClickListener initAdapterClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The lookup keys are the texts that the tapped row's own mode and pid labels
                // show.
                TextView mode = (TextView) v.findViewById(R.id.helper_mode);
                TextView pid = (TextView) v.findViewById(R.id.helper_pid);
                selectedPid = model.getPid(mode.getText().toString(), pid.getText().toString());
                showDialog(selectedPid);
                Toast.makeText(ConsoleHelperActivity.this, mode.getText() + " " + pid.getText(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void showDialog(Pid pid)
    {
        helperDialog = setupDialog(pid);
        helperDialog.show();
    }

    private Dialog setupDialog(Pid pid)
    {
        // Each tap builds a new dialog and stores it in helperDialog before the listeners are set
        // up, since both button setups find their buttons through that field.
        helperDialog = new Dialog(this);
        helperDialog.setTitle("Values");
        helperDialog.setContentView(R.layout.console_helper_dialog);
        ListView list = (ListView) helperDialog.findViewById(R.id.helper_dialog_list);
        list.setAdapter(new HelperDialogListAdapter(this, pid));
        setupListenersForDialog();
        return helperDialog;
    }

    private void setupListenersForDialog()
    {
        setupInsertListener();
        setupCancelListener();
    }

    private void setupInsertListener()
    {
        Button insertButton = (Button) helperDialog.findViewById(R.id.helper_dialog_insert_button);
        insertButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent ret = new Intent();
                ret.putExtra(EXTRA_MODE, selectedPid.getMode());
                ret.putExtra(EXTRA_PID, selectedPid.getPid());
                setResult(Activity.RESULT_OK, ret);
                // The dialog is cancelled before finish so that it is closed as the activity ends.
                helperDialog.cancel();
                finish();
            }
        });
    }

    private void setupCancelListener()
    {
        Button cancelButton = (Button) helperDialog.findViewById(R.id.helper_dialog_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                helperDialog.cancel();
            }
        });
    }
}
