// Stand-in for the video engine's NvsVideoClip: a clip on a video track with its effects, its
// extra rotation and the transition that follows it.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    final List<NvsVideoFx> fxs = new ArrayList<>();
    int extraRotation;
    NvsVideoTransition transition;

    NvsVideoClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration);
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        if (fxName == null || fxName.isEmpty()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(fxName, null);
        fxs.add(fx);
        return fx;
    }

    /** Only a video-effect package the asset package manager installed can be appended. */
    public NvsVideoFx appendPackagedFx(String packageId) {
        if (!NvsAssetPackageManager.isInstalled(packageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(null, packageId);
        fxs.add(fx);
        return fx;
    }

    public boolean removeAllFx() {
        fxs.clear();
        return true;
    }

    public int getFxCount() {
        return fxs.size();
    }

    public NvsVideoFx getFxByIndex(int index) {
        return index >= 0 && index < fxs.size() ? fxs.get(index) : null;
    }

    public int getExtraVideoRotation() {
        return extraRotation;
    }

    public void setExtraVideoRotation(int rotation) {
        extraRotation = rotation;
    }
}
