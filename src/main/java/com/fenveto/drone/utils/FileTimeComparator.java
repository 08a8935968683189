/*
 * Sorts File objects by comparing the TimeFormatter text of their last-modified times in reverse,
 * so the larger formatted string comes first.
 */
package com.fenveto.drone.utils;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {

    public int compareByLastModified(File f1, File f2) {
        String tmp1 = TimeFormatter.formatTime(f1.lastModified());
        String tmp2 = TimeFormatter.formatTime(f2.lastModified());
        return (tmp2.compareTo(tmp1));

    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not a File fails these casts with ClassCastException.
        File f1 = (File) o1;
        File f2 = (File) o2;
        return compareByLastModified(f1, f2);
    }
}
