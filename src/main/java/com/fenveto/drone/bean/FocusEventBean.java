/*
 * Serializable pair of a target user id and a follow-state string; follow_state is public as well
 * as having accessors, so either path changes it.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class FocusEventBean implements Serializable {
    private String uid; //目标用户编号

    public String getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(String follow_state) {
        this.follow_state = follow_state;
    }

    public String follow_state; //关注状态

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
