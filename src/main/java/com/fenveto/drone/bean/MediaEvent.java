/*
 * Bundles a type string, a path and a position given at construction; the fields stay public and
 * mutable.
 */
package com.fenveto.drone.bean;

public class MediaEvent {
    public String type;
    public String path;
    public int position;

    public MediaEvent(String type, String path, int position) {
        this.type = type;
        this.path = path;
        this.position = position;
    }
}
