// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served): hands out one Platform per
// name.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        // Any other name gives null in this stub, unlike ShareSDK, which serves each platform it
        // is set up with.
        if (platform == null && Facebook.NAME.equals(name)) {
            platform = new Facebook();
            platforms.put(name, platform);
        }
        return platform;
    }
}
