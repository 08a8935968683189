// Stand-in for the video engine's NvsAssetPackageManager. It can verify no asset-package
// licence, so a package that comes with a licence file stops at that check and is never
// installed; a package without one installs under its file name up to the first dot.
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_VIDEOTRANSITION = 1;
    public static final int ASSET_PACKAGE_TYPE_CAPTIONSTYLE = 2;
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;
    public static final int ASSET_PACKAGE_TYPE_THEME = 4;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_LICENSE = 9;

    private static final Map<String, Integer> installed = new HashMap<>();

    private final Context context;

    NvsAssetPackageManager(Context context) {
        this.context = context;
    }

    static synchronized boolean isInstalled(String packageId, int type) {
        Integer t = packageId == null ? null : installed.get(packageId);
        return t != null && t == type;
    }

    /**
     * The synchronous flag is ignored and the package is always recorded before this returns,
     * whereas the engine installs in the background when it is false and reports the result
     * through its callback.
     */
    public synchronized int installAssetPackage(String packagePath, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        if (packagePath == null || !exists(packagePath)) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        if (licensePath != null && !licensePath.isEmpty()) {
            return ASSET_PACKAGE_MANAGER_ERROR_LICENSE;
        }
        String name = new File(packagePath).getName();
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (packageId != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        if (installed.containsKey(id)) {
            return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
        installed.put(id, type);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /** Opens a file bundled with the app, named by an "assets:/" path. */
    InputStream openAsset(String path) throws IOException {
        return context.getAssets().open(path.substring("assets:/".length()));
    }

    private boolean exists(String path) {
        if (path.startsWith("assets:/")) {
            try (InputStream in = context.getAssets().open(path.substring("assets:/".length()))) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).isFile();
    }
}
