/*
 * Serializable holder for one shared post in a discovery feed list. It carries the poster's uid,
 * nickname and avatar, the post's place, creation time, content and tag id, an int type, image and
 * video URLs with an md5 string, engagement counts and per-viewer int flags, and an h5_url. The
 * class has no logic beyond plain getters and setters and a toString that prints every field.
 * DiscoveryListBean.Data carries a list of these, and each field is read or written independently,
 * so no call order is required.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;

public class DiscoveryItemBean implements Serializable {

    /**
     * Identifier of the shared item, kept as a string like every id here.
     */
    private String share_id;
    private String uid;
    private String nickname;
    private String avatar;
    private String place;
    private String create_time;
    private String content;
    private String tag_id;
    /**
     * Int type is the only field that could tell an image post from a video post. Nothing in this
     * class ties it to which URL fields are filled.
     */
    private int type;
    /**
     * Image and video URL fields are all optional strings and may be null when unset.
     */
    private String img_origin_url;
    private String video_first_img;
    private String img_url;
    private String video_url;
    /**
     * Kept as a string; nothing here checks its format or length.
     */
    private String filemd5;
    /**
     * Both counts are strings, not ints, so arithmetic on them needs parsing first. For example,
     * adding one to like_count "12" means parsing to 12 and writing back "13".
     */
    private String comment_count;
    private String like_count;
    /**
     * These three flags are plain ints, not booleans, and default to 0 when unset; nothing here
     * limits them to 0 or 1.
     */
    private int islike;
    private int isfavorite;
    private int isfocus;
    /**
     * Unlike comment_count and like_count, these two counts are ints and default to 0.
     */
    private int read_count;
    private int play_count;
    /**
     * Optional URL string, null when unset.
     */
    private String h5_url;

    public String getAvatar() {
        return avatar;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getImg_origin_url() {
        return img_origin_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public int getIslike() {
        return islike;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlace() {
        return place;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_first_img() {
        return video_first_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setImg_origin_url(String img_origin_url) {
        this.img_origin_url = img_origin_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo_first_img(String video_first_img) {
        this.video_first_img = video_first_img;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes and ints bare, so an unset string shows as 'null' while an
        // unset int shows as 0.
        return "DiscoveryItemBean{" +
                "share_id='" + share_id + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", place='" + place + '\'' +
                ", create_time='" + create_time + '\'' +
                ", content='" + content + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", type=" + type +
                ", img_origin_url='" + img_origin_url + '\'' +
                ", video_first_img='" + video_first_img + '\'' +
                ", img_url='" + img_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", filemd5='" + filemd5 + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", like_count='" + like_count + '\'' +
                ", islike=" + islike +
                ", isfavorite=" + isfavorite +
                ", isfocus=" + isfocus +
                ", read_count=" + read_count +
                ", play_count=" + play_count +
                ", h5_url='" + h5_url + '\'' +
                '}';
    }
}
