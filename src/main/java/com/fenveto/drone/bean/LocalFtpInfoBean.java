/*
 * Serializable description of a local package: version, type, MD5 text, size, an id and a product
 * name, all printed by toString.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class LocalFtpInfoBean implements Serializable{
    /**
     * Stored as a float, so versions such as 1.1 and 1.10 compare equal.
     */
    public float localFtpVersion;
    public int localFtpType;
    public String localFtpMd5;
    public long localFtpSize;
    public int localFtpOtypeId;
    public String localFtpProductName;

    @Override
    public String toString() {
        return "LocalFtpInfoBean{" +
                "localFtpVersion=" + localFtpVersion +
                ", localFtpType=" + localFtpType +
                ", localFtpMd5='" + localFtpMd5 + '\'' +
                ", localFtpSize=" + localFtpSize +
                ", localFtpOtypeId=" + localFtpOtypeId +
                ", localFtpProductName='" + localFtpProductName + '\'' +
                '}';
    }
}
