/*
 * Serializable holder for one comment: its id cid, the content and ctime strings, and two groups
 * of user fields. The cuser_ prefix groups an id, nickname and avatar, and the bcuser_ prefix
 * groups a second id, nickname and avatar. Every field is a string with a plain getter and setter.
 * CommentListBean.Data carries a list of these, and toString prints all nine fields for logging.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class CommentItemBean implements Serializable {
    /**
     * Fixed serialVersionUID keeps the serialized form stable across recompiles; being protected
     * and static, it is the same single value wherever it is read.
     */
    protected static final long serialVersionUID = 1L;

    private String cid;
    private String content;
    private String cuser_id;
    private String cuser_nickname;
    private String cavatar;
    private String ctime;
    private String bcuser_id;
    private String bcuser_nickname;
    private String bcuser_avatar;

    /**
     * Static accessor that always returns the fixed value 1L, independent of any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBcuser_avatar() {
        return bcuser_avatar;
    }

    public String getBcuser_id() {
        return bcuser_id;
    }

    public String getBcuser_nickname() {
        return bcuser_nickname;
    }

    public String getCavatar() {
        return cavatar;
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCuser_id() {
        return cuser_id;
    }

    public String getCuser_nickname() {
        return cuser_nickname;
    }

    public void setBcuser_avatar(String bcuser_avatar) {
        this.bcuser_avatar = bcuser_avatar;
    }

    public void setBcuser_id(String bcuser_id) {
        this.bcuser_id = bcuser_id;
    }

    public void setBcuser_nickname(String bcuser_nickname) {
        this.bcuser_nickname = bcuser_nickname;
    }

    public void setCavatar(String cavatar) {
        this.cavatar = cavatar;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setCuser_id(String cuser_id) {
        this.cuser_id = cuser_id;
    }

    public void setCuser_nickname(String cuser_nickname) {
        this.cuser_nickname = cuser_nickname;
    }

    @Override
    public String toString() {
        // Every field is quoted, so a field left unset prints as 'null' instead of being omitted,
        // which keeps the log line the same shape.
        return "CommentItemBean{" +
                "cid='" + cid + '\'' +
                ", content='" + content + '\'' +
                ", cuser_id='" + cuser_id + '\'' +
                ", cuser_nickname='" + cuser_nickname + '\'' +
                ", cavatar='" + cavatar + '\'' +
                ", ctime='" + ctime + '\'' +
                ", bcuser_id='" + bcuser_id + '\'' +
                ", bcuser_nickname='" + bcuser_nickname + '\'' +
                ", bcuser_avatar='" + bcuser_avatar + '\'' +
                '}';
    }
}
