/*
 * Three public strings, ketTime, url and result, with no behaviour.
 */
package com.fenveto.drone.bean;

public class DownloadBean {
    public String ketTime;
    public String url;
    public String result;
}
