/*
 * Wraps one private SharedPreferences file named SpUtil in typed getters and setters. Each
 * getInstance call builds a new wrapper over the MainApplication instance, and every wrapper reads
 * and writes that same file. Writes use apply, so a value is visible to the next read at once
 * while the disk write happens in the background.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide preference store: purchase flags, the chosen language and its list position, and
 * the rate-us time. Unset keys read as false, 0 or null.
 */
public class SpUtil {
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        // Needs the application to have started, because MainApplication.getInstance is only set
        // in its onCreate; before that the constructor gets null.
        return new SpUtil(MainApplication.getInstance());
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Unlike the int and boolean getters, this one lets the caller choose what an unset key reads
     * as.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
