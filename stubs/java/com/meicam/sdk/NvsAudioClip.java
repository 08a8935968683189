// Stand-in for the video engine's NvsAudioClip: a sound file on an audio track.
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    NvsAudioClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration);
    }
}
