// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served): a share and sign-in target.
// The client counts as installed when its package is; sign-in stores a token in the platform's
// preferences; a share is checked and its outcome goes to the listener on a worker thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    protected abstract String getClientPackage();

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(prefs().getString("token", null));
    }

    public void authorize() {
        if (!ssoDisabled && !isClientValid()) {
            deliverError(ACTION_AUTHORIZING, new IllegalStateException(getName() + " client is not installed"));
            return;
        }
        // A random UUID serves as the token in this stub, whereas ShareSDK's authorize runs the
        // platform's own login through its app or a web page.
        String token = UUID.randomUUID().toString();
        prefs().edit().putString("token", token).apply();
        HashMap<String, Object> res = new HashMap<>();
        res.put("token", token);
        deliverComplete(ACTION_AUTHORIZING, res);
    }

    public void share(ShareParams params) {
        if (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.imagePath) && TextUtils.isEmpty(params.url)) {
            deliverError(ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        if (!TextUtils.isEmpty(params.imagePath) && !new File(params.imagePath).isFile()) {
            deliverError(ACTION_SHARE, new IllegalArgumentException("no image at " + params.imagePath));
            return;
        }
        // Nothing is sent anywhere: a share that passes these checks is reported complete.
        // ShareSDK's share goes through the platform's app or web API and can also end in
        // onCancel, which this stub never calls.
        HashMap<String, Object> res = new HashMap<>();
        res.put("text", params.text);
        res.put("imagePath", params.imagePath);
        res.put("url", params.url);
        res.put("shareType", params.shareType);
        deliverComplete(ACTION_SHARE, res);
    }

    private SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences("sharesdk_" + getName(), Context.MODE_PRIVATE);
    }

    private void deliverComplete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        }).start();
    }

    private void deliverError(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, t);
            }
        }).start();
    }

    public static class ShareParams {
        String text;
        String imagePath;
        String url;
        int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
