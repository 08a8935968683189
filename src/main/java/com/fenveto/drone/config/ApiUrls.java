package com.fenveto.drone.config;

public class ApiUrls {

    private static final String baseUrl = ServerConfig.apiBaseUrl;

    public static final String userInfoUrl = baseUrl + "/user/getuser";
    public static final String homepageNewUrl = baseUrl + "/usernew/homepage";
    public static final String nmpaiHomeUrl = baseUrl + "/nmpai/homepage";
    public static final String jpushAliasUrl = baseUrl + "/user/jpush/alias";
    public static final String mpaiListUrl = baseUrl + "/nmpai/mpaiList";
    public static final String favListUrl = baseUrl + "/usernew/favList";
    public static final String fansListUrl = baseUrl + "/user/getFansList";

    public static final String editUserInfoUrl = baseUrl + "/usernew/editUInfo";
    public static final String getUserInfoUrl = baseUrl + "/usernew/getUInfo";
    public static final String mpaiFavoriteUrl = baseUrl + "/mpai/favorite";
    public static final String mpaiDeleteUrl = baseUrl + "/mpai/del";
    public static final String mpaiLikeUrl = baseUrl + "/mpai/like";
    public static final String followUrl = baseUrl + "/usernew/follow";
    public static final String nmpaiGetUrl = baseUrl + "/nmpai/getUrl";
    public static final String mpaiDelReplyUrl = baseUrl + "/mpai/delReply";
}
