/*
 * Row model for a mixed list that pairs an itemType with two payload slots: personlTopData for a
 * profile header and mpai_list_item for a published message, both built from MyZeroMainModel's
 * nested types.
 */
package com.fenveto.drone.bean;

public class MyZeroGroupModel {
    public static final int ITEMTYPE_HEADER = 11;
    public static final int ITEMTYPE_PUBLISH_MSG = 12;

    /**
     * Starts at 0, which matches neither ITEMTYPE_HEADER (11) nor ITEMTYPE_PUBLISH_MSG (12).
     */
    public int itemType = 0;

    public PersonlTopData personlTopData;
    public MyZeroMainModel.PublishMediaMsg mpai_list_item;

    /**
     * Copies the profile-header fields of MyZeroMainModel into a static nested class, so it needs
     * no outer instance.
     */
    public static class PersonlTopData {

        public MyZeroMainModel.UserInfo user;

        public String follow_count; //关注人数
        public String fans_count; //粉丝数量
        public String like_count; //获赞数量

        public String is_owner; //是否为主人的标识
        public String follow_uid;
        public String follow_state; //关注状态
        public String bg_url; //背景图
        public String bbs_url; //论坛的 H5地址

        public MyZeroMainModel.FlayRecordModel flight; //总飞行情况
    }
}
