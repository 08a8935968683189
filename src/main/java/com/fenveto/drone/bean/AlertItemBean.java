/*
 * Serializable holder for one alert entry made of six string fields, id, ctime, cinfo, content,
 * type and mpid, with plain getters and setters and no other logic. Instances arrive inside
 * AlertListBean.Data's list, and toString prints every field for logging.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class AlertItemBean implements Serializable {

    private String id;
    private String ctime;
    private String cinfo;
    private String content;
    private String type;
    private String mpid;

    public String getCinfo() {
        return cinfo;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getMpid() {
        return mpid;
    }

    public String getType() {
        return type;
    }

    public void setCinfo(String cinfo) {
        this.cinfo = cinfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMpid(String mpid) {
        this.mpid = mpid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null' rather than
        // being left out.
        return "AlertItemBean{" +
                "id='" + id + '\'' +
                ", ctime='" + ctime + '\'' +
                ", cinfo='" + cinfo + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", mpid='" + mpid + '\'' +
                '}';
    }
}
