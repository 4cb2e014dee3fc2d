package com.talrozo.anime.wallpaper.util;

import android.util.Log;

/**
 * Prefixes every tag with "Talrozo@" so that all of the app's log lines can be filtered together.
 */
public class LogDebug {
    private static final String TAG = "Talrozo@";

    public static void d(String tag, String message) {
        Log.d(TAG + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(TAG + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(TAG + tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(TAG + tag, message);
    }
}
