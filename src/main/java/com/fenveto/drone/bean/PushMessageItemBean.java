/*
 * One pushed message with title, avatar, content and time strings. It implements Serializable, so
 * instances can be written with Java serialization.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class PushMessageItemBean implements Serializable {
    private String title;
    private String avatar;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
