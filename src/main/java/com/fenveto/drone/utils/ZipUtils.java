/*
 * Writes a set of files and directories into one ZIP archive, recursing into directories. Each
 * regular file is stored under a path that starts with the name of its top-level item.
 */
package com.fenveto.drone.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * @ClassName: ZipUtils
 *
 * <p>
 * 提供对文件压缩的方法：把文件压缩为ZIP格式
 */
public class ZipUtils {

    private static void addToZip(File f, ZipOutputStream zos, String pathSufix) throws IOException {
        // A separator is added only after a non-blank prefix, so top-level items get bare names;
        // e.g. a directory logs holding a.txt gives the entry logs/a.txt.
        pathSufix += pathSufix.trim().length() == 0 ? "" : File.separator;
        pathSufix += f.getName();
        pathSufix = new String(pathSufix.getBytes(), "utf-8");

        // Directories get no entry of their own, only their files do, so an empty directory adds
        // nothing to the archive.
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                addToZip(file, zos, pathSufix);
            }
        } else {// 当前的是文件
            // Copies in 1 MiB chunks, and count limits each write to the bytes actually read.
            int BUFFER_SIZE = 1024 * 1024;
            byte buf[] = new byte[BUFFER_SIZE];

            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f), BUFFER_SIZE);

            ZipEntry ze = new ZipEntry(pathSufix);
            zos.putNextEntry(ze);
            int count;
            while ((count = bis.read(buf)) != -1) {
                zos.write(buf, 0, count);
                zos.flush();
            }
            bis.close();
            zos.flush();
            zos.closeEntry();

        }
    }

    /**
     * Each item starts with an empty prefix, so two items with the same name give the same entry
     * name, which ZipOutputStream rejects with a ZipException. Closing the stream writes the
     * archive's central directory.
     */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        int BUFFER_SIZE = 1024 * 1024;
        ZipOutputStream zos = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));

        for (File file : files) {
            addToZip(file, zos, "");
        }
        zos.close();
    }
}
