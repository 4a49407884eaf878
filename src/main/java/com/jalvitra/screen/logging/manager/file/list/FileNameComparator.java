/*
 * Orders files by their full file name using String.compareTo, which compares char values and is
 * case-sensitive. Descending negates the result.
 */
package com.jalvitra.screen.logging.manager.file.list;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File>{
    boolean ascending;

    public FileNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(File left, File right) {
        int c = left.getName().compareTo(right.getName());
        if(this.ascending)
            return c;
        else
            return -c;
    }
}
