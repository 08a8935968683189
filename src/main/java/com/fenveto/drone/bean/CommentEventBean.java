/*
 * Serializable pair of an mpaiID string and an int count, with plain accessors only.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class CommentEventBean implements Serializable {

    private String mpaiID;
    private int counts;

    public int getCounts() {
        return counts;
    }

    public String getMpaiID() {
        return mpaiID;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setMpaiID(String mpaiID) {
        this.mpaiID = mpaiID;
    }
}
