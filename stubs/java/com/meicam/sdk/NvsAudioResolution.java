// Stand-in for the video engine's value type NvsAudioResolution (timeline sound format).
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
