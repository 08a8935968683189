/*
 * Represents one shared file by its path, takes its name from the last path element, and can link
 * to a DlnaDmsShareDir parent. It always reports itself as a non-directory that is fully shared.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

import java.io.File;

/**
 * 本地DMS共享的文件
 */
public class DlnaDmsShareFile implements Cloneable
{
    private String path;

    private String fileName;

    private DlnaDmsShareDir parentDir;

    public DlnaDmsShareFile(String filePath)
    {
        this.path = filePath;
        // Example: /sdcard/a/b.jpg gives b.jpg.
        this.fileName = new File(filePath).getName();
    }

    public void clear()
    {
        parentDir = null;
    }

    @Override
    public DlnaDmsShareFile clone()
    {
        try
        {
            DlnaDmsShareFile copyObj = (DlnaDmsShareFile) super.clone();
            // The copy drops the parent link, so a cloned file stays detached until setParentDir
            // is called. The path and name strings are shared, since strings are immutable.
            copyObj.parentDir = null;
            return copyObj;
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * 单个文件总是整体共享
     */
    public int getAllOrPartFlag()
    {
        return DlnaDmsShareDir.ALL_SHARE_FLAG;
    }

    public String getFileName()
    {
        return fileName;
    }

    public DlnaDmsShareDir getParentDir()
    {
        return parentDir;
    }

    public String getParentPath()
    {
        // Computed from the path each time, so it can differ from getParentDir, which is only the
        // link last set.
        return new File(path).getParent();
    }

    public String getPath()
    {
        return path;
    }

    public boolean isDirectory()
    {
        return false;
    }

    public void setParentDir(DlnaDmsShareDir parentDir)
    {
        this.parentDir = parentDir;
    }
}
