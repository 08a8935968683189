/*
 * Serializable holder for one alert-type row: tnid, type_name, nid, content, created and
 * created_text are strings, while type and unread are ints. It has only getters, setters and a
 * logging toString, and AlertTypeBean.Data holds a list of these.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class AlertTypeItemBean implements Serializable {

    private String tnid;
    /**
     * An int rather than a string, unlike the type field of AlertItemBean.
     */
    private int type;
    private String type_name;
    private String nid;
    private String content;
    private String created;
    private String created_text;
    /**
     * Stays 0 when never set, because it is a primitive int.
     */
    private int unread;

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getCreated_text() {
        return created_text;
    }

    public String getNid() {
        return nid;
    }

    public String getTnid() {
        return tnid;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public int getUnread() {
        return unread;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreated_text(String created_text) {
        this.created_text = created_text;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setTnid(String tnid) {
        this.tnid = tnid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        // Unlike type, the int unread is printed inside single quotes, so an unread count of 3
        // appears as unread='3'.
        return "AlertTypeItemBean{" +
                "tnid='" + tnid + '\'' +
                ", type=" + type +
                ", type_name='" + type_name + '\'' +
                ", nid='" + nid + '\'' +
                ", content='" + content + '\'' +
                ", created='" + created + '\'' +
                ", created_text='" + created_text + '\'' +
                ", unread='" + unread + '\'' +
                '}';
    }
}
