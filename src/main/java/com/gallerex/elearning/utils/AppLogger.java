/*
 * Passes each tag and message unchanged to android.util.Log at debug, info or error level, with no
 * filtering or formatting.
 */
package com.gallerex.elearning.utils;

import android.util.Log;

/**
 * The app's logging, to android.util.Log.
 */
public class AppLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
