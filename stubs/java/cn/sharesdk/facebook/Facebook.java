// Stand-in for ShareSDK's cn.sharesdk.facebook.Facebook (not served): the Facebook platform of the
// share stand-in, whose client is the Facebook app package.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.facebook.katana";
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
