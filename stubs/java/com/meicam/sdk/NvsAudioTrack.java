// Stand-in for the video engine's NvsAudioTrack: sound clips end to end.
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /** Returns null for a file the engine can't read a length from. */
    public NvsAudioClip appendClip(String filePath) {
        long duration = NvsClip.probeDuration(filePath);
        if (duration <= 0) {
            return null;
        }
        NvsAudioClip clip = new NvsAudioClip(this, filePath, duration);
        clips.add(clip);
        relayout();
        return clip;
    }

    public NvsAudioClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? (NvsAudioClip) clips.get(clipIndex) : null;
    }
}
