/*
 * The two levels a Logger.Settings can hold; FULL is the default.
 */
package com.zennevio.corelibrary.logger;

/**
 * FULL prints every Logger call, NONE none.
 */
public enum LogLevel {
    FULL,
    NONE
}
