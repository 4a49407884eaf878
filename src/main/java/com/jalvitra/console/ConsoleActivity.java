/*
 * A console screen for typing adapter commands and reading the replies. sendMessage hands each
 * command to the shared RequestController, which later calls onRespond off the UI thread. Answer
 * chunks are posted to the UI thread, gathered in answerBuffer and split into lines there. The
 * Help menu starts ConsoleHelperActivity for a result, and onActivityResult puts the chosen mode
 * and pid into the input box.
 */
package com.jalvitra.console;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvitra.R;
import com.jalvitra.communication.bluetooth.BluetoothCommPoint;
import com.jalvitra.console.helper.ConsoleHelperActivity;
import com.jalvitra.controller.request.IRequestSender;
import com.jalvitra.controller.request.Request;
import com.jalvitra.controller.request.RequestController;

/**
 * Sends typed AT and OBD commands to the adapter and lists each command with the answer lines that
 * come back. Menu Help opens ConsoleHelperActivity, whose mode and pid are put into the input.
 */
public class ConsoleActivity extends Activity implements IRequestSender
{

    /**
     * Request code that lets onActivityResult recognise the helper's result.
     */
    static final int REQUEST_HELPER = 1;

    ListView conversationView;
    EditText outEditText;
    Button sendButton;
    /**
     * Holds the listed lines in order: "Me: " commands and answer lines mixed, as they arrive.
     */
    ArrayAdapter<String> conversationArrayAdapter;
    /**
     * Answer text received since the last complete line. Touched only on the UI thread.
     */
    StringBuilder answerBuffer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.console);
        answerBuffer = new StringBuilder();
        setupConversation();
    }

    private void setupConversation()
    {
        conversationArrayAdapter = new ArrayAdapter<String>(this, R.layout.message);
        conversationView = (ListView) findViewById(R.id.in);
        conversationView.setAdapter(conversationArrayAdapter);

        outEditText = (EditText) findViewById(R.id.edit_text_out);
        sendButton = (Button) findViewById(R.id.button_send);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendMessage(outEditText.getText().toString());
            }
        });
    }

    /**
     * Queues the command for the adapter and lists it. Blank input sends nothing; without a
     * connection only a toast is shown and the input is kept.
     */
    private void sendMessage(String message)
    {
        // Trimming here means "  010C " is sent and listed as "010C".
        String command = message.trim();
        if (command.length() == 0)
        {
            return;
        }
        // Checked before queuing, so no request is created while there is no connection.
        if (!BluetoothCommPoint.getInstance().isDeviceConnected())
        {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries this activity as its sender, so the answers come back through
        // onRespond.
        RequestController.getInstance().addRequest(new Request(this, command));
        conversationArrayAdapter.add("Me: " + command);
        // Cleared only after a successful queue; the early returns keep the typed text.
        outEditText.setText("");
    }

    /**
     * Called on the response thread with each chunk read, so the chunk is handed to the UI thread.
     */
    @Override
    public void onRespond(final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listAnswer(message);
            }
        });
    }

    /**
     * Lists every complete, non-empty line of the answer. Lines end with a carriage return, a new
     * line or the adapter's '>' prompt; an unfinished line waits for the next chunk.
     */
    private void listAnswer(String chunk)
    {
        // Example: the chunks "41 0C 1A" and " F8\r\r>" give the buffer "41 0C 1A F8\r\r>"; the
        // first pass lists "41 0C 1A F8", and the passes for the remaining '\r' and '>' give empty
        // lines, which are skipped, leaving the buffer empty.
        answerBuffer.append(chunk);
        int end = indexOfLineEnd();
        while (end >= 0)
        {
            String line = answerBuffer.substring(0, end).trim();
            // end + 1 also removes the line end itself, so the next search starts after it.
            answerBuffer.delete(0, end + 1);
            if (line.length() > 0)
            {
                conversationArrayAdapter.add(line);
            }
            end = indexOfLineEnd();
        }
    }

    /**
     * Returns the index of the first '\r', '\n' or '>', or -1 when the buffered text has none yet.
     */
    private int indexOfLineEnd()
    {
        for (int i = 0; i < answerBuffer.length(); i++)
        {
            char c = answerBuffer.charAt(i);
            if (c == '\r' || c == '\n' || c == '>')
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.console_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.help)
        {
            startActivityForResult(new Intent(this, ConsoleHelperActivity.class), REQUEST_HELPER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The helper's mode and pid replace the input as "mode pid", ready to be sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Back or cancel in the helper gives another result code and leaves the input untouched.
        if (requestCode == REQUEST_HELPER && resultCode == Activity.RESULT_OK)
        {
            String mode = data.getStringExtra(ConsoleHelperActivity.EXTRA_MODE);
            String pid = data.getStringExtra(ConsoleHelperActivity.EXTRA_PID);
            outEditText.setText(mode + " " + pid);
            // Puts the cursor after the inserted text, so the user can add to it before sending.
            outEditText.setSelection(outEditText.getText().length());
        }
    }
}
