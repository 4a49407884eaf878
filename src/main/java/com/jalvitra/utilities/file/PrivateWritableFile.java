/*
 * Writes an app-private file through Context.openFileOutput and keeps one FileOutputStream open
 * between calls. append opens the stream in MODE_APPEND and then reuses it. write closes any open
 * stream and reopens with MODE_PRIVATE, which truncates the file. saveFile flushes and closes the
 * stream and returns the state to closed, so the next call opens a new one.
 */
package com.jalvitra.utilities.file;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrivateWritableFile extends FileHandler implements WritableFile
{

    private FileOutputStream fileWriter;

    public PrivateWritableFile(String fileName, Context context)
    {
        super(fileName, context);
    }

    @Override
    public void append(String appendText)
    {
        // Check current state
        if(getState() == FileHandler.STATE_OPENED_FOR_WRITE)
        {
            saveFile();
        }

        // Check state
        if(getState() == FileHandler.STATE_CLOSED)
        {
            openFileWriterForAppend();
        }

        // Write to file
        try
        {
            // getBytes uses the platform default charset. If the open failed, fileWriter is null
            // or an earlier closed stream, so the write throws and the text is dropped after a log
            // line.
            fileWriter.write(appendText.getBytes());
        } catch (Exception e)
        {
            Log.i("PRIVATE MEMORY", "FAILED TO APPEND DATA TO FILE: " + getFileName());
        }
    }

    @Override
    public void write(String writeText)
    {

        // Save current file if required
        saveFile();

        // Write to text to file.
        openFileWriterForWrite();
        try
        {
            fileWriter.write(writeText.getBytes());
        } catch (Exception e)
        {
            Log.i("PRIVATE MEMORY", "FAILED TO WRITE DATA TO FILE: " + getFileName());
        }
    }

    private void openFileWriterForAppend()
    {

        try
        {
            fileWriter = getContext().openFileOutput(getFileName(), Context.MODE_APPEND);
            setState(FileHandler.STATE_OPENED_FOR_APPEND);
        } catch (FileNotFoundException e)
        {
            Log.i("PRIVATE MEMORY", "FAILED TO CREATE OUTPUT STREAM FOR: " + getFileName());
        }
    }

    private void openFileWriterForWrite()
    {
        try
        {
            // MODE_PRIVATE without MODE_APPEND truncates any existing content.
            fileWriter = getContext().openFileOutput(getFileName(), Context.MODE_PRIVATE);
            setState(FileHandler.STATE_OPENED_FOR_WRITE);
        } catch (FileNotFoundException e)
        {
            Log.i("PRIVATE MEMORY", "FAILED TO CREATE OUTPUT STREAM FOR: " + getFileName());
        }
    }

    @Override
    public void saveFile()
    {
        if(getState() != FileHandler.STATE_CLOSED)
        {
            try
            {
                fileWriter.flush();
                fileWriter.close();
                // If flush or close throws, the state stays open, so a later saveFile tries to
                // close the same stream again.
                setState(FileHandler.STATE_CLOSED);
            } catch (IOException e)
            {
                Log.i("PRIVATE MEMORY", "FAILED TO CLOSE WRITER FOR: " + getFileName());
            }
        }
    }
}
