/*
 * Holds the REST addresses of the user, share, notice, clause and alert services, each built by
 * appending a path to the API base address.
 */
package com.fenveto.drone.config;

public class ApiUrls {

    /**
     * ServerConfig.apiBaseUrl is a mutable static, so this copy is taken once, when ApiUrls is
     * first initialized. A base address changed later reaches none of these constants, and they
     * are computed at run time rather than inlined into callers.
     */
    private static final String baseUrl = ServerConfig.apiBaseUrl;

    /**
     * Paths start with '/' because the base address has no trailing slash: userInfoUrl is the base
     * followed by /user/getuser. EndpointUrls joins its paths the other way, onto a root that ends
     * in '/'.
     */
    public static final String userInfoUrl = baseUrl + "/user/getuser";
    public static final String homepageNewUrl = baseUrl + "/usernew/homepage";
    public static final String nmpaiHomeUrl = baseUrl + "/nmpai/homepage";
    public static final String jpushAliasUrl = baseUrl + "/user/jpush/alias";
    public static final String mpaiListUrl = baseUrl + "/nmpai/mpaiList";
    public static final String favListUrl = baseUrl + "/usernew/favList";
    public static final String fansListUrl = baseUrl + "/user/getFansList";

    public static final String updateUserInfoUrl = baseUrl + "/usernew/editUInfo";
    public static final String getUserInfoUrl = baseUrl + "/usernew/getUInfo";
    public static final String mpaiFavoriteUrl = baseUrl + "/mpai/favorite";
    public static final String mpaiDeleteUrl = baseUrl + "/mpai/del";
    public static final String mpaiLikeUrl = baseUrl + "/mpai/like";
    public static final String followUrl = baseUrl + "/usernew/follow";
    public static final String nmpaiGetUrl = baseUrl + "/nmpai/getUrl";
    public static final String mpaiDelReplyUrl = baseUrl + "/mpai/delReply";

    public static final String noticeUrl = baseUrl + "/notice/getNotice";
    public static final String noticeReadUrl = baseUrl + "/notice/markRead";
    public static final String clauseUrl = baseUrl + "/clause/getClause";
    public static final String clauseAgreeUrl = baseUrl + "/clause/agree";

    /**
     * None of these addresses carries a query string, so callers supply every parameter
     * themselves.
     */
    public static final String recommendListUrl = baseUrl + "/skylineshare/recommend";
    public static final String latestListUrl = baseUrl + "/skylineshare/latest";
    public static final String followingListUrl = baseUrl + "/skylineshare/following";
    public static final String reportUrl = baseUrl + "/skylineshare/report";
    public static final String readCountUrl = baseUrl + "/skylineshare/read";
    public static final String playCountUrl = baseUrl + "/skylineshare/play";
    public static final String commentListUrl = baseUrl + "/skylineshare/commentList";
    public static final String addCommentUrl = baseUrl + "/skylineshare/comment";
    public static final String followListUrl = baseUrl + "/usernew/followList";
    public static final String alertListUrl = baseUrl + "/alert/list";
    public static final String alertTypesUrl = baseUrl + "/alert/types";
    public static final String alertTypeDeleteUrl = baseUrl + "/alert/deleteType";
}
