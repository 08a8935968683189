// Stand-in for the video engine's NvsVideoTrack: video clips end to end, with split, insert and
// the transitions between neighbours.
package com.meicam.sdk;

public class NvsVideoTrack extends NvsTrack {
    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /** Returns null for a file the engine can't read a length from. */
    public NvsVideoClip appendClip(String filePath) {
        return insertClip(filePath, clips.size());
    }

    public NvsVideoClip insertClip(String filePath, int clipIndex) {
        if (clipIndex < 0 || clipIndex > clips.size()) {
            return null;
        }
        long duration = NvsClip.probeDuration(filePath);
        if (duration <= 0) {
            return null;
        }
        NvsVideoClip clip = new NvsVideoClip(this, filePath, duration);
        clips.add(clipIndex, clip);
        relayout();
        return clip;
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? (NvsVideoClip) clips.get(clipIndex) : null;
    }

    public NvsVideoClip getClipByTimelinePosition(long timelinePos) {
        return (NvsVideoClip) clipAt(timelinePos);
    }

    /**
     * Cuts a clip at a timeline position strictly inside it. The second part keeps the clip's
     * speed, effects, rotation and following transition; the first part keeps none after it.
     */
    public boolean splitClip(int clipIndex, long splitPoint) {
        NvsVideoClip clip = getClipByIndex(clipIndex);
        if (clip == null || splitPoint <= clip.inPoint || splitPoint >= clip.outPoint) {
            return false;
        }
        long cut = clip.sourceTimeAt(splitPoint);
        NvsVideoClip second = new NvsVideoClip(this, clip.filePath, clip.fileDuration);
        second.trimIn = cut;
        second.trimOut = clip.trimOut;
        second.speed = clip.speed;
        second.extraRotation = clip.extraRotation;
        second.fxs.addAll(clip.fxs);
        second.transition = clip.transition;
        clip.trimOut = cut;
        clip.transition = null;
        clips.add(clipIndex + 1, second);
        relayout();
        return true;
    }

    /**
     * Sets the transition between a clip and the next one; an empty id removes it. Only an
     * installed transition package can be set.
     */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        if (clip == null || srcClipIndex == clips.size() - 1) {
            return null;
        }
        if (packageId == null || packageId.isEmpty()) {
            clip.transition = null;
            return null;
        }
        if (!NvsAssetPackageManager.isInstalled(packageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOTRANSITION)) {
            return null;
        }
        clip.transition = new NvsVideoTransition(packageId);
        return clip.transition;
    }

    public NvsVideoTransition getTransitionBySourceClipIndex(int srcClipIndex) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        return clip == null ? null : clip.transition;
    }
}
