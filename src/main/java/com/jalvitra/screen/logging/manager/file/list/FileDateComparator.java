/*
 * Orders files by LogFile.getDateCreated, oldest first when ascending and newest first otherwise.
 * Descending simply negates the comparison result.
 */
package com.jalvitra.screen.logging.manager.file.list;

import com.jalvitra.utilities.file.LogFile;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator<File>{
    boolean ascending;
    
    public FileDateComparator(boolean ascending) {
        this.ascending = ascending;
    }
    
    @Override
    public int compare(File left, File right) {
        int c = LogFile.getDateCreated(left).compareTo(LogFile.getDateCreated(right));
        if(this.ascending)
            return c;
        else
            return -c;
    }
}
