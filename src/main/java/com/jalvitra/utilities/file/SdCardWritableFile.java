/*
 * Keeps one FileOutputStream open on an external-storage file across calls. append reuses a stream
 * already in append mode, or otherwise closes the stream and reopens it for appending. write
 * closes any open stream and reopens with truncation. saveFile flushes and closes the stream and
 * resets the state, so the stream and the state change together under the object's lock.
 */
package com.jalvitra.utilities.file;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a file under EX_ROOT/Android/data/package/files/, creating it in the constructor if
 * missing. append, write and saveFile are synchronized.
 */
public class SdCardWritableFile extends FileHandler implements WritableFile
{
    private File sdCardFile;
    private FileOutputStream fileWriter;
    private final String destinationFolderPath ;

    public SdCardWritableFile(String fileName, Context context)
    {
        super(fileName, context);
        destinationFolderPath="/Android/data/"+context.getPackageName()+"/files/";
        createFile();
    }

    /**
     * This method will create a handle and file on the sdCard, once the fileName has been included.
     */
    private void createFile()
    {
        Pair<Boolean, Boolean> sdAvailability = checkSdCardAvailableWritable();

        // On a card that is missing or read-only, sdCardFile stays null, so each later open logs a
        // failure and the text passed to append or write is dropped.
        if(sdAvailability.first && sdAvailability.second)
        {
            try
            {
                sdCardFile = new File(EX_ROOT.getPath() + this.destinationFolderPath + getFileName());
                Log.i("this is PATH", sdCardFile.getPath());
                if (!sdCardFile.getParentFile().exists()) {
                    sdCardFile.getParentFile().mkdirs();
                }
                if (!sdCardFile.exists()) {
                    sdCardFile.createNewFile();
                }
            } catch(IOException io){
                io.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void append(String appendText)
    {
        // Check current state.
        if( getState() == FileHandler.STATE_OPENED_FOR_WRITE)
        {
            saveFile();
        }

        if( getState() == FileHandler.STATE_CLOSED)
        {
            openFileWriterForAppend();
        }

        // Write to file
        try
        {
            // Before the first successful open fileWriter is null, and the NullPointerException is
            // caught by the general catch below.
            fileWriter.write( appendText.getBytes());
        } catch (Exception e) {
            Log.i("PUBLIC MEMORY", "FAILED TO APPEND DATA TO FILE: " + getFileName());
        }
    }

    @Override
    public synchronized void write(String writeText)
    {
        // Save current file if required
        saveFile();

        // Write to text to file
        openFileWriterForWrite();

        try
        {
            fileWriter.write( writeText.getBytes());
        } catch (Exception e)
        {
            Log.i("PUBLIC MEMORY", "FAILED TO WRITE DATA TO FILE: " + getFileName());
        }

    }

    private void openFileWriterForAppend()
    {
        try
        {
            fileWriter = new FileOutputStream(sdCardFile, true);
            setState(FileHandler.STATE_OPENED_FOR_APPEND);
        }
        catch(FileNotFoundException | NullPointerException e)
        {
            // sdCardFile is null when the card was not writable at construction.
            Log.i("PUBLIC MEMORY", "FAILED TO CREATE OUTPUT STREAM FOR: " + getFileName() );
        }
    }

    private void openFileWriterForWrite()
    {
        try
        {
            // false opens the stream at position 0 and truncates the existing content.
            fileWriter = new FileOutputStream(sdCardFile, false);
            setState(FileHandler.STATE_OPENED_FOR_WRITE);
        }
        catch(FileNotFoundException | NullPointerException e)
        {
            Log.i("PUBLIC MEMORY", "FAILED TO CREATE OUTPUT STREAM FOR: " + getFileName() );
        }
    }

    @Override
    public synchronized void saveFile()
    {
        if(getState() != FileHandler.STATE_CLOSED)
        {
            try
            {
                fileWriter.flush();
                fileWriter.close();
                // Reached only when flush and close succeed; otherwise the state stays open and a
                // later call tries to close the same stream again.
                setState(FileHandler.STATE_CLOSED);
            }
            catch(IOException e)
            {
                Log.i("PUBLIC MEMORY", "FAILED TO CLOSE WRITER FOR: " + getFileName() );
            }
        }
    }
}
