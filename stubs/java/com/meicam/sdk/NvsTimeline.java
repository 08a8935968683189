// Stand-in for the video engine's NvsTimeline: video and audio tracks, captions and a theme.
// Its length is the end of the longest video track, in microseconds.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps tracks, captions and theme settings as plain lists and fields and renders nothing;
 * describeFrame reports what lies at a position as one text line: clip file, source time, frame
 * number, rotation, effects, a transition within the clip's last 0.5 s, audio clips, captions and
 * theme. addCaption re-sorts captions by in point, and the first, last, next and remove lookups
 * rely on that order. getDuration counts only video tracks, so audio or captions past the last
 * video clip do not lengthen it. A theme applies only when the asset package manager reports it
 * installed; theme music gain and title texts are only stored.
 */
public class NvsTimeline {
    private final NvsVideoResolution videoRes;
    private final NvsRational fps;
    private final NvsAudioResolution audioRes;
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> captions = new ArrayList<>();
    private String themeId = "";
    private String themeTitle = "";
    private String themeTrailer = "";
    private float themeMusicGainLeft = 1;
    private float themeMusicGainRight = 1;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.videoRes = videoRes;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public NvsRational getVideoFps() {
        return fps;
    }

    public NvsAudioResolution getAudioRes() {
        return audioRes;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(this);
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack(this);
        audioTracks.add(track);
        return track;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index >= 0 && index < videoTracks.size() ? videoTracks.get(index) : null;
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index >= 0 && index < audioTracks.size() ? audioTracks.get(index) : null;
    }

    int indexOfTrack(NvsTrack track) {
        int i = videoTracks.indexOf(track);
        return i >= 0 ? i : audioTracks.indexOf(track);
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    /** Returns null for an empty or negative span. */
    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (inPoint < 0 || duration <= 0) {
            return null;
        }
        NvsTimelineCaption caption = new NvsTimelineCaption(this, text, inPoint, inPoint + duration);
        if (captionStylePackageId != null) {
            caption.applyCaptionStyle(captionStylePackageId);
        }
        captions.add(caption);
        sortCaptions();
        return caption;
    }

    void sortCaptions() {
        Collections.sort(captions, new Comparator<NvsTimelineCaption>() {
            @Override
            public int compare(NvsTimelineCaption a, NvsTimelineCaption b) {
                return Long.compare(a.inPoint, b.inPoint);
            }
        });
    }

    /** Removes a caption and returns the one that followed it, or null. */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        int i = captions.indexOf(caption);
        if (i < 0) {
            return null;
        }
        captions.remove(i);
        return i < captions.size() ? captions.get(i) : null;
    }

    public NvsTimelineCaption getFirstCaption() {
        return captions.isEmpty() ? null : captions.get(0);
    }

    public NvsTimelineCaption getLastCaption() {
        return captions.isEmpty() ? null : captions.get(captions.size() - 1);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        int i = captions.indexOf(caption);
        return i >= 0 && i + 1 < captions.size() ? captions.get(i + 1) : null;
    }

    /** The captions shown at a position: in point <= position < out point. */
    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long position) {
        List<NvsTimelineCaption> result = new ArrayList<>();
        for (NvsTimelineCaption caption : captions) {
            if (caption.inPoint <= position && position < caption.outPoint) {
                result.add(caption);
            }
        }
        return result;
    }

    /** Only an installed theme package applies. */
    public boolean applyTheme(String themeId) {
        if (!NvsAssetPackageManager.isInstalled(themeId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME)) {
            return false;
        }
        this.themeId = themeId;
        return true;
    }

    public void removeCurrentTheme() {
        themeId = "";
    }

    public String getCurrentThemeId() {
        return themeId;
    }

    public void setThemeMusicVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        themeMusicGainLeft = leftVolumeGain;
        themeMusicGainRight = rightVolumeGain;
    }

    public float getThemeMusicVolumeGainLeft() {
        return themeMusicGainLeft;
    }

    public void setThemeTitleCaptionText(String text) {
        themeTitle = text;
    }

    public void setThemeTrailerCaptionText(String text) {
        themeTrailer = text;
    }

    /** One line telling what the picture and sound are at a position, as the compiled file holds it. */
    String describeFrame(long position) {
        StringBuilder sb = new StringBuilder("t=").append(position);
        for (NvsVideoTrack track : videoTracks) {
            NvsVideoClip clip = track.getClipByTimelinePosition(position);
            if (clip != null) {
                long source = clip.sourceTimeAt(position);
                sb.append(" clip=").append(clip.filePath).append('@').append(source).append(" frame=").append(clip.frameAt(source));
                sb.append(" rot=").append(clip.extraRotation);
                for (NvsVideoFx fx : clip.fxs) {
                    sb.append(" fx=").append(fx.describe());
                }
                if (clip.transition != null && clip.outPoint - position <= 500000L) {
                    sb.append(" transition=").append(clip.transition.getVideoTransitionPackageId());
                }
            }
        }
        for (NvsAudioTrack track : audioTracks) {
            NvsClip clip = track.clipAt(position);
            if (clip != null) {
                sb.append(" audio=").append(clip.filePath).append('@').append(clip.sourceTimeAt(position));
            }
        }
        for (NvsTimelineCaption caption : getCaptionsByTimelinePosition(position)) {
            sb.append(" caption=").append(caption.describe());
        }
        if (!themeId.isEmpty()) {
            sb.append(" theme=").append(themeId).append(" title=").append(themeTitle).append(" trailer=").append(themeTrailer);
        }
        return sb.toString();
    }
}
