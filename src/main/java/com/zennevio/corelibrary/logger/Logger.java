/*
 * Holds one static Settings shared by every caller. init replaces only its tag and returns that
 * same object, so a chain such as init(tag).hideThreadInfo().logLevel(LogLevel.NONE) changes the
 * settings for everyone.
 */
package com.zennevio.corelibrary.logger;

/**
 * The library's logger; init sets its tag and returns the settings to chain.
 */
public final class Logger {
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        // A later init changes the tag again but keeps what earlier chained calls set.
        settings.tag = tag;
        return settings;
    }


    public static class Settings {
        /**
         * Defaults until changed: tag PRETTYLOGGER, two methods shown, offset 0, thread info
         * shown, level FULL.
         */
        String tag = "PRETTYLOGGER";
        int methodCount = 2;
        int methodOffset = 0;
        boolean showThreadInfo = true;
        LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Settings methodOffset(int offset) {
            methodOffset = offset;
            return this;
        }
    }
}
