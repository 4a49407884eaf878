/*
 * Reads a file on external storage, either one built from a name under the app's folder on
 * EX_ROOT, created empty if missing, or a File passed in directly. readLine opens a
 * DataInputStream lazily and returns null at end of file or on failure. closeStream resets the
 * state for a fresh pass from the top. readLastLine first closes that stream, then scans the file
 * backwards with its own RandomAccessFile.
 */
package com.jalvitra.utilities.file;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SdCardReadableFile extends FileHandler implements ReadableFile
{
    DataInputStream dataReader;
    /**
     * For the name constructor this is a folder relative to EX_ROOT; for the File constructor it
     * is the file's full path, and createFileHandle is not called, so the value is not used again.
     */
    private final String sourceFolderPath ;
    /**
     * Stays null when the card was not mounted writable as the name constructor ran.
     */
    File sdCardFile;

    /**
     * Constructor to create a handle to a file on the sdCard.
     */
    public SdCardReadableFile(String fileName, Context context)
    {
        super(fileName, context);
        sourceFolderPath = "/Android/data/"+context.getPackageName()+"/files/";
        createFileHandle();
    }

    /**
     * Constructor to setup the handle with a file on the sdCard.
     */
    public SdCardReadableFile(File file, Context context)
    {
        super(file, context);
        sourceFolderPath = file.getPath();
        sdCardFile = file;
    }

    /**
     * This method will create a handle to sdCardFile once the filename has been included.
     */
    private void createFileHandle()
    {
        Pair<Boolean, Boolean> sdCardAvailability = checkSdCardAvailableWritable();

        // Only when the card is available and writable
        if(sdCardAvailability.first && sdCardAvailability.second)
        {
            try
            {
                // With package com.example.app and name data.csv the path is
                // EX_ROOT/Android/data/com.example.app/files/data.csv.
                sdCardFile = new File(EX_ROOT.getPath() + this.sourceFolderPath + getFileName());
                Log.i("this is PATH", sdCardFile.getPath());

                if(!sdCardFile.getParentFile().exists())
                {
                    sdCardFile.getParentFile().mkdirs();
                }
                if(!sdCardFile.exists())
                {
                    sdCardFile.createNewFile();
                }
            }
            catch(IOException io)
            {
                io.printStackTrace();
            }
        }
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
            textLine = dataReader.readLine();
        } catch (IOException e)
        {
            textLine = null;
            Log.i("PUBLIC MEMORY", "FAILED TO READ LINE FROM STREAM: " + getFileName());
        }

        return textLine;
    }

    private void openFileForRead()
    {
        try
        {
            FileInputStream fileReader = new FileInputStream(sdCardFile);
            dataReader= new DataInputStream(fileReader);

            setState(FileHandler.STATE_OPENED_FOR_READ);
        } catch (FileNotFoundException | NullPointerException e)
        {
            // sdCardFile is null when the card was not writable at construction.
            Log.i("PUBLIC MEMORY", "FAILED TO CREATE INPUT STREAM FOR: " + getFileName());
        }
    }

    @Override
    public void closeStream()
    {
        if(dataReader != null)
        {
            try
            {
                dataReader.close();
            } catch (IOException e)
            {
                Log.i("PUBLIC MEMORY", "FAILED TO CLOSE THE READ STREAM FOR: " + getFileName());
            }

        }
        // The next readLine opens the file again.
        setState(FileHandler.STATE_CLOSED);
    }

    public String readLastLine()
    {
        // Resets the line reader, so a readLine after this starts again at the first line.
        closeStream();
        String lastLine = null;

        try
        {
            RandomAccessFile fileHandler = new RandomAccessFile( sdCardFile, "r" );
            // Index of the last byte; an empty file gives -1, so the loop body never runs and the
            // result is "".
            long fileLength = sdCardFile.length() - 1;
            StringBuilder sb = new StringBuilder();

            // Walk backwards from the end, skipping a trailing line break
            for( long filePointer = fileLength; filePointer != -1; filePointer-- )
            {
                fileHandler.seek( filePointer );
                int readByte = fileHandler.readByte();

                // A 0xA byte at the very last position is the trailing line break and is skipped;
                // one anywhere else ends the last line.
                if( readByte == 0xA )
                {
                    if( filePointer == fileLength )
                    {
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }
                else if( readByte == 0xD )
                {
                    // A 0xD byte is skipped only in the second-to-last position, covering a
                    // trailing CR LF. For "a\nbc\r\n" (length 6), positions 5 and 4 are skipped,
                    // 'c' and 'b' are collected, position 1 stops the scan, and reversing gives
                    // "bc".
                    if( filePointer == fileLength - 1 )
                    {
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }

                // Each byte is cast to a char on its own, so multi-byte characters come out as
                // several chars.
                sb.append( ( char ) readByte );
            }

            lastLine = sb.reverse().toString();
            fileHandler.close();
        }
        catch( FileNotFoundException e )
        {
            e.printStackTrace();
            return null;
        }
        catch( IOException e )
        {
            e.printStackTrace();
            return null;
        }

        return lastLine;
    }


	/**
	 * Same value as getFileName, read from the file handle rather than the stored name.
	 */
	public String getName() {
         return sdCardFile.getName();
    }
}
