/*
 * Turns filesystem paths into share entries using java.io.File checks: existing directories become
 * directory entries, and files or missing paths become plain file entries; it also lists a
 * directory's immediate children.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms.share;

import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaDmsShareDir;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaDmsShareFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareFileBuilder {
    
    public DlnaDmsShareFile buildShareFile(final String path) {
        DlnaDmsShareFile file;
        if (!exists(path)) {
            file = new DlnaDmsShareFile(path);
        } else if (isDirectory(path)) {
            file = new DlnaDmsShareDir(path);
        } else {
            file = new DlnaDmsShareFile(path);
        }
        return file;
    }

    public boolean exists(final String path) {
        return new File(path).exists();
    }

    public List<String> getAllFilePathsInDir(final String path) {
        File file =  new File(path);
        // listFiles returns null when the path is not a directory or an I/O error occurs, so that
        // case and an empty directory both yield an empty list; children are not descended into.
        File[] files = file.listFiles();
        List<String> list = new ArrayList<String>();
        if (files == null || files.length <= 0) {
            return list;
        }
        for (File child : files) {
            String pathTemp = child.getAbsolutePath();
            list.add(pathTemp);
        }
        return list;
    }
    
    public boolean isDirectory(final String path) {
        return new File(path).isDirectory();
    }
}
