// Stand-in for the video engine's value type NvsRational (a fraction such as a frame rate).
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
