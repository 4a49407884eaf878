/*
 * Holds the shared base for the file wrappers: a file name, an Android Context and an int state
 * that the subclasses move between closed, read, write and append as they open and close streams.
 * The subclasses compare the state with STATE_CLOSED to decide whether a stream must be opened
 * before use. The static helper turns the external storage state into an (available, writable)
 * pair, which the SD-card subclasses check before they build a path under EX_ROOT.
 */
package com.jalvitra.utilities.file;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import java.io.File;

public abstract class FileHandler
{
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED_FOR_WRITE = 1;
    public static final int STATE_OPENED_FOR_APPEND = 2;
    public static final int STATE_OPENED_FOR_READ = 3;
    private final String fileName;
    private Context context;
    private int state;

    /**
     * Read once when the class is initialised, so every subclass builds its paths from the same
     * root.
     */
    public static final File EX_ROOT = Environment.getExternalStorageDirectory();

    public FileHandler(String fileName, Context context)
    {
        this.fileName = fileName;
        this.context = context;
        setState(STATE_CLOSED);
    }

    /**
     * Only the last name part of the File is kept, so getFileName never holds a directory, and the
     * subclasses rebuild any path themselves.
     */
    public FileHandler(File file, Context context)
    {
        this.fileName = file.getName();
        this.context = context;
        setState(STATE_CLOSED);
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * @return Pair of (available, writable) for the external storage.
     */
    public static Pair<Boolean, Boolean> checkSdCardAvailableWritable()
    {
        // Default values
        boolean available = false;
        boolean writable = false;
        
        // Get storage state
        String state = Environment.getExternalStorageState();

        // If card is available
        if(Environment.MEDIA_MOUNTED.equals(state))
        {
            available = true;
            writable = true;
        }
        // If card is available but read only
        else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            available = true;
            writable = false;
        }

        // Return values
        return new Pair<>(available, writable);
    }
}
