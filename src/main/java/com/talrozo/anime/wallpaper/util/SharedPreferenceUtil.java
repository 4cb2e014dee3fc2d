/*
 * Thin string and boolean access to one private preferences file named after the package plus
 * "_preferences". Each put writes with apply, so a get straight afterwards sees the new value in
 * memory while the disk write may still be pending.
 */
package com.talrozo.anime.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's default shared preferences. The application context is kept.
 */
public class SharedPreferenceUtil {
    private static SharedPreferenceUtil instance;
    private SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used. Every later call returns the same instance,
            // whatever context it passes.
            instance = new SharedPreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
