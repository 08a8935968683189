/*
 * Holds one package-private url string with a getter and setter.
 */
package com.fenveto.drone.bean;

/**
 * function :headparams
 */

public class HeaderParamsBean {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
