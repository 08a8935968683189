// Stand-in for the video engine's NvsTrack: clips laid end to end from time 0.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack {
    final NvsTimeline timeline;
    final List<NvsClip> clips = new ArrayList<>();

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    void relayout() {
        long pos = 0;
        for (NvsClip clip : clips) {
            clip.inPoint = pos;
            pos += clip.timelineLength();
            clip.outPoint = pos;
        }
    }

    long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint;
    }

    public int getClipCount() {
        return clips.size();
    }

    public int getIndex() {
        return timeline.indexOfTrack(this);
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    /**
     * keepSpace is ignored here: later clips always move up to close the gap, while the real
     * NvsTrack leaves the space empty when keepSpace is true.
     */
    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        clips.remove(clipIndex);
        relayout();
        return true;
    }

    NvsClip clipAt(long timelinePos) {
        for (NvsClip clip : clips) {
            if (timelinePos >= clip.inPoint && timelinePos < clip.outPoint) {
                return clip;
            }
        }
        return null;
    }
}
