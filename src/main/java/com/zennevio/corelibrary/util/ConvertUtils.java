/*
 * Parses trimmed text as a decimal int, e.g. " 42 " gives 42; null, blank, non-numeric or
 * out-of-range text gives defaultValue.
 */
package com.zennevio.corelibrary.util;

/**
 * Text to number with a fallback.
 */
public class ConvertUtils {

    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
