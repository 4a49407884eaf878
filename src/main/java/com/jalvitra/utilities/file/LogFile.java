/*
 * Reads a base name and a creation time out of a file name shaped as "name dd-MM-yyyy
 * HH-mm-ss.csv", removing ".csv" and splitting the rest on single spaces.
 */
package com.jalvitra.utilities.file;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFile
{
    public static String getNameFromFile(File file)
    {
        // Split name
        String cleanName = file.getName().replace(".csv", "");
        // replace removes every ".csv", not just a suffix; a name with no space comes back whole
        // as part 0.
        String[] splitName = cleanName.split(" ");

        return splitName[0];
    }

    public static Date getDateCreated(File file)
    {
        // Split name
        String cleanName = file.getName().replace(".csv", "");
        String[] splitName = cleanName.split(" ");

        // Format date
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
        Date createdDate = null;

        try
        {
            // Parts 1 and 2 are joined back with a space to match the pattern; a parse failure is
            // logged and null is returned.
            createdDate = dateFormat.parse(splitName[1] + " " + splitName[2]);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return createdDate;
    }
}
