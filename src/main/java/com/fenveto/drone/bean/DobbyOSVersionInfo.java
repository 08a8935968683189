/*
 * Serializable record with public fields: systemVersion as a long, a download URL, file name, int
 * file size, md5 string, int force and a records string. It has no logic beyond a toString that
 * prints every field.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class DobbyOSVersionInfo implements Serializable {
    public long systemVersion;
    public String downLoadUrl;
    public String fileName;
    public int fileSize;
    public String md5;
    public int force;
    public String records;

    @Override
    public String toString() {
        return "DobbyOSVersionInfo{" +
                "systemVersion=" + systemVersion +
                ", downLoadUrl='" + downLoadUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", md5='" + md5 + '\'' +
                ", force=" + force +
                ", records='" + records + '\'' +
                '}';
    }
}
