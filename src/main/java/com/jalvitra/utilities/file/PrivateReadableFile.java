/*
 * Reads an app-private file line by line through Context.openFileInput. The stream is opened
 * lazily on the first readLine and tracked through the inherited state. readLine returns null at
 * end of file and also on any open or read failure. closeStream resets the state, so the next
 * readLine reopens the file and starts again at the first line.
 */
package com.jalvitra.utilities.file;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PrivateReadableFile extends FileHandler implements ReadableFile
{
    /**
     * Null until the first successful open; after closeStream it still refers to the closed
     * stream, which the next open replaces.
     */
    DataInputStream dataReader;

    public PrivateReadableFile(String fileName, Context context)
    {
        super(fileName, context);
    }

    @Override
    public String readLine()
    {
        String textLine;
        
        // If stream not open, open
        if(getState() == FileHandler.STATE_CLOSED)
        {
            openFileForRead();
        }
        // A failed open leaves the state closed, and there is no stream to read from.
        if(getState() == FileHandler.STATE_CLOSED)
        {
            return null;
        }
        
        try
        {
            // DataInputStream.readLine returns null at end of stream and turns each byte into one
            // char, so multi-byte text is not decoded.
            textLine = dataReader.readLine();
        } catch (IOException e)
        {
            textLine = null;
            Log.i("PRIVATE MEMORY", "FAILED TO READ LINE FROM STREAM: " + getFileName());
        }

        return textLine;
    }

    private void openFileForRead()
    {
        try
        {
            FileInputStream fileReader = getContext().openFileInput(getFileName());
            dataReader= new DataInputStream(fileReader);

            // Set only after the stream exists, so a FileNotFoundException leaves the state closed
            // and readLine returns null.
            setState(FileHandler.STATE_OPENED_FOR_READ);
        } catch (FileNotFoundException e)
        {
            Log.i("PRIVATE MEMORY", "FAILED TO CREATE INPUT STREAM FOR: " + getFileName());
        }
    }

    @Override
    public void closeStream()
    {
        try
        {
            if(dataReader != null)
            {
                dataReader.close();
            }
        } catch (IOException e)
        {
            Log.i("PRIVATE MEMORY", "FAILED TO CLOSE THE READ STREAM FOR: " + getFileName());
        }
        // The next readLine opens the file again.
        setState(FileHandler.STATE_CLOSED);
    }
}
