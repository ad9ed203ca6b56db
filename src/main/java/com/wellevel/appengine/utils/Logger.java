package com.wellevel.appengine.utils;

import android.util.Log;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.constants.WellevelConstants;

/**
 * Logging of the SDK over android.util.Log. A message is written only when its level is within
 * the log level set through {@link #setLogLevel(LogLevel)}. The level is kept in the
 * configuration under {@link WellevelConstants#LOG_LEVEL}.
 */
public final class Logger {

    /**
     * Log levels, from the quietest to the most verbose.
     */
    public enum LogLevel {
        NONE,
        ERROR,
        INFO,
        DEBUG
    }

    private static LogLevel logLevel = null;

    private Logger() {
    }

    public static synchronized void setLogLevel(LogLevel level) {
        logLevel = level;
        ConfigurationUtils.getInstance().setInt(WellevelConstants.LOG_LEVEL, level.ordinal());
    }

    /**
     * Gives the level set last, else the stored one, else ERROR.
     */
    public static synchronized LogLevel getLogLevel() {
        if (logLevel == null) {
            if (Wellevel.getInstance() == null) {
                return LogLevel.ERROR;
            }
            int stored = ConfigurationUtils.getInstance().getInt(WellevelConstants.LOG_LEVEL, LogLevel.ERROR.ordinal());
            logLevel = (stored >= 0 && stored < LogLevel.values().length) ? LogLevel.values()[stored] : LogLevel.ERROR;
        }
        return logLevel;
    }

    public static void e(String tag, String msg) {
        if (isLoggable(LogLevel.ERROR))
            Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(LogLevel.ERROR))
            Log.e(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (isLoggable(LogLevel.INFO))
            Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isLoggable(LogLevel.DEBUG))
            Log.d(tag, String.valueOf(msg));
    }

    private static boolean isLoggable(LogLevel level) {
        return getLogLevel().ordinal() >= level.ordinal();
    }
}
