/*
 * Parses trimmed text as an int; null, blank, non-numeric or out-of-range text gives defaultValue.
 */
package com.zennevio.corelibrary.utils;

/**
 * Text to number with a fallback.
 */
public class NumberUtils {

    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
