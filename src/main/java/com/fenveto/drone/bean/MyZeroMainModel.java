/*
 * Profile response mapped onto public fields: account details, follow and fan counts as strings, a
 * flight summary and a list of published posts. It extends BaseResponse parameterized with itself,
 * and its three static nested classes are Serializable so they can travel with it.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

public class MyZeroMainModel extends BaseResponse<MyZeroMainModel> implements Serializable {

    public UserInfo user;

    public String address;
    public String avatar;
    public String mobile;
    public String nickname;
    public String nname;
    public String rname;
    public int sex;
    public String uid;
    public String url;
    public int limit;
    public int max_id;

    public String follow_count; //关注人数
    public String fans_count; //粉丝数量
    public String like_count; //获赞数量

    public String is_owner; //是否为主人的标识
    public String follow_uid;
    /**
     * A string here but an int inside PublishMediaMsg, so the two cannot be compared directly.
     */
    public String follow_state; //关注状态
    public String bg_url; //背景图
    public String bbs_url; //论坛的 H5地址

    public FlayRecordModel flight; //总飞行情况


    public List<PublishMediaMsg> list; //已发布的内容


    /**
     * One published post with counts as strings and states as ints; created and created_text keep
     * the creation time as a number and as text.
     */
    public static class PublishMediaMsg implements Serializable {
        public String mpid; // 内容编号
        public String content; //内容

        public String comment_count; //评论个数
        public String like_count; //喜欢个数
        public int like_state; //点赞状态
        public UserInfo user;

        public long created;
        public String created_text;//创建时间
        public int follow_state; //是否关注

        //多媒体属性
        public int types; //类型
        public String img_origin_url;
        public String img_url;
        public String video_url;//视频url
        public String video_first_img;
        public String flow_url;
        public int favorite_state; //收藏状态
        public int url_width;
        public int url_height;
        public String locat;

    }

    /**
     * Totals over all flights beside the td_ figures for today, every value a string.
     */
    public static class FlayRecordModel implements Serializable {
        public String height_max; //最大高度
        public String mileage_count;//总里程
        public String number_count;//飞行次数
        public String time_count;//总时间

        public String td_height; //今日最大高度
        public String td_mileage;//今日 总里程
        public String td_number;//今日 飞行次数
        public String td_time;//今日总时间
    }

    /**
     * Minimal user reference, reused by posts and by MyZeroGroupModel headers.
     */
    public static class UserInfo implements Serializable {
        public String rname; //注册用户名
        public String uid;//用户唯一标识
        public String avatar; //头像
    }


}
