/*
 * Serializable row of a fan list: user id, nickname, avatar, place, follow flag and fan count, all
 * kept as strings. isRequesting is an extra client-side flag beside these response fields; it
 * starts false, changes only through setRequesting and is left out of toString.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class HGFansItem implements Serializable {

    private String uid; //用户编号
    private String nickname; //用户昵称
    private String avatar; //用户头像
    private String place; //用户位置
    private String focus; //是否关注
    /**
     * A count stored as text, so any arithmetic or numeric sorting needs a parse first.
     */
    private String fans_count; //粉丝数量

    //自定义字段
    private boolean isRequesting = false;

    public String getAvatar() {
        return avatar;
    }

    public String getFans_count() {
        return fans_count;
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

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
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

    @Override
    public String toString() {
        return "HGFansItem{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", place='" + place + '\'' +
                ", focus='" + focus + '\'' +
                ", fans_count='" + fans_count + '\'' +
                '}';
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }
}
