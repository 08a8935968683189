/*
 * Serializable row of a followed-user list with id, nickname, avatar, place and follow flag as
 * strings. Unlike HGFansItem it extends BaseHttpBean and has no fan count or request flag.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class HGFocusItem extends BaseHttpBean implements Serializable {

    private String uid; //用户编号
    private String nickname; //用户昵称
    private String avatar; //用户头像
    private String place; //用户位置
    private String focus; //是否关注

    public String getAvatar() {
        return avatar;
    }

    public String getFocus() {
        return focus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlace() {
        return place;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints only the five fields declared here, nothing inherited from BaseHttpBean.
     */
    @Override
    public String toString() {
        return "HGFocusItem{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", place='" + place + '\'' +
                ", focus='" + focus + '\'' +
                '}';
    }
}
