// Stand-in for the video engine's NvsVideoTransition: the transition after a source clip.
package com.meicam.sdk;

public class NvsVideoTransition {
    private final String packageId;

    NvsVideoTransition(String packageId) {
        this.packageId = packageId;
    }

    public String getVideoTransitionPackageId() {
        return packageId;
    }
}
