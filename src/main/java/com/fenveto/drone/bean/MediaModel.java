/*
 * A mutable pair of strings, path and time, with a plain getter and setter for each.
 */
package com.fenveto.drone.bean;

public class MediaModel {
    private String path;
    private String time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
