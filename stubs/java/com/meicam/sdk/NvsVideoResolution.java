// Stand-in for the video engine's value type NvsVideoResolution (timeline picture size).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
