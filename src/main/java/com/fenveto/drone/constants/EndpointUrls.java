/*
 * Holds the main server's REST addresses and the web page root, built during class initialization
 * from the mutable base addresses in ServerConfig; a base changed after this class loads does not
 * reach them. rootUrl and staticRootUrl end with '/', so each path is appended without a leading
 * slash. Entries ending in '?' expect the caller to append a query string, and versionV2Url
 * already carries one.
 */
package com.fenveto.drone.constants;

import com.fenveto.drone.config.ServerConfig;

public class EndpointUrls {

    public static String placeholderImageUrl =
            "http://www.adiumxtras.com/images/thumbs/dango_menu_bar_icon_set_11_19047_6240_thumb.png";
    /**
     * Not final, and spelled differently from ServerConfig.sessionIdKey; the two are separate
     * values.
     */
    public static String sessionIdKey = "sessionId";

    /** 主服务器根地址 */
    public static final String rootUrl = ServerConfig.apiBaseUrl + "/";
    /** 消息推送统计 */
    public static final String pushStatUrl = rootUrl + "pushstat/index";
    /**
     * Web page root, used for example by AboutActivity to open html/serviceclause/cn.html or
     * en.html.
     */
    public static final String staticRootUrl = ServerConfig.h5BaseUrl + "/";

    public static final String signHeaderUrl = rootUrl + "sign/getheader";
    public static final String userUrl = rootUrl + "user";
    public static final String userGetUserUrl = rootUrl + "user/getuser";
    public static final String versionUrl = rootUrl + "version";
    public static final String loginUrl = rootUrl + "sign/login";
    public static final String guestLoginUrl = rootUrl + "guest/login";
    public static final String phoneStatusUrl = rootUrl + "sign/getPhoneStatus?";
    public static final String verifyCodeUrl = rootUrl + "sign/verifyCode?";
    public static final String regUrl = rootUrl + "sign/reg";
    public static final String regNewUrl = rootUrl + "sign/regnew";
    public static final String signUrl = rootUrl + "sign?";
    public static final String logoutUrl = rootUrl + "sign/loginout";
    public static final String getPasswdUrl = rootUrl + "sign/getpasswd?";
    public static final String verifyPassCodeUrl = rootUrl + "sign/verifyPassCode?";
    public static final String setPasswdUrl = rootUrl + "sign/setPasswd";
    public static final String sourceHeadUrl = rootUrl + "SOURCE_HEAD";
    /**
     * Same path as logoutUrl.
     */
    public static final String logoutAltUrl = rootUrl + "sign/loginout";
    public static final String dataUpUrl = rootUrl + "data/up";
    public static final String customerUrl = rootUrl + "customer";
    public static final String commentUrl = rootUrl + "comment";
    public static final String userUpBgUrl = rootUrl + "user/upbg";
    public static final String isLoginUrl = rootUrl + "sign/isLogin";
    public static final String messageUrl = rootUrl + "message";
    public static final String dataUpdateUrl = rootUrl + "data/updata";
    public static final String signDroneUrl = rootUrl + "sign/com.fenveto.drone";
    public static final String videoUrl = rootUrl + "video";
    public static final String setVideoUrl = rootUrl + "video/setvideo";
    public static final String videoIndex2Url = rootUrl + "video/index2";
    public static final String setVideo2Url = rootUrl + "video/setvideo2";
    public static final String addDragImgUrl = rootUrl + "drag/addimg";
    public static final String checkDragUrl = rootUrl + "drag/check";
    public static final String versionV2Url = rootUrl + "version?v=2";
    public static final String flyUpdateUrl = rootUrl + "flyup/updata";
    public static final String upImgUrl = rootUrl + "upimg/updata";
    /**
     * Ends with '/', so a page file name is appended directly.
     */
    public static final String handbookUrl = staticRootUrl + "html/handbook/";
    public static final String adsScreenUrl = rootUrl + "ads/screen";
    /**
     * rootUrl already ends in '/', so these two hold '//' before mpai.
     */
    public static final String markCnUrl = rootUrl + "/mpai/html/handbook/mark_cn.html";
    public static final String markEnUrl = rootUrl + "/mpai/html/handbook/mark_en.html";
}
