/*
 * Serializable record of a local package's version, MD5 text and size, three of the fields
 * LocalFtpInfoBean carries.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class LocalRCFtpInfoBean implements Serializable{
    public float localFtpVersion;
    public String localFtpMd5;
    public long localFtpSize;

    @Override
    public String toString() {
        return "LocalFtpInfoBean{" +
                "localFtpVersion=" + localFtpVersion +
                ", localFtpMd5='" + localFtpMd5 + '\'' +
                ", localFtpSize=" + localFtpSize +
                '}';
    }
}
