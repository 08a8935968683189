/*
 * Mutable settings read once by NvFileConvertProcess.Open; the defaults, 0 to Long.MAX_VALUE held
 * as a float, cover the whole input forwards.
 */
package com.meicam.nvconvertorlib;

/**
 * Settings of one conversion. Times are in microseconds of the input; a start after the end asks
 * for the range from end to start played backwards, and an end past the input means up to its
 * end. videoResolution is the output picture height, 0 to keep the input's.
 */
public class NvFileConvertConfig {
    public int videoResolution = 0;
    public float convertStart = 0;
    public float convertEnd = Long.MAX_VALUE;
}
