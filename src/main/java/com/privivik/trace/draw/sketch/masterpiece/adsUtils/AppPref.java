/*
 * Stores user flags in two private preference files through the application context. First-launch
 * and night-mode flags go in "userPref", and intro and language-selection flags go in "MyPrefs".
 * Each getter supplies its own default, and each setter writes with apply, which commits
 * asynchronously.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {

    final static String MyPref = "userPref";
    final static String IS_FIRST_TIME = "IS_FIRST_TIME";
    final static String IS_FIRST_TIME_INTRO = "IS_FIRST_TIME_INTRO";

    /**
     * Defaults to true, so a fresh install reads as first time until setFirstTime(false) is
     * stored.
     */
    public static boolean IsFirstTime(Context context) {
        return context.getApplicationContext().getSharedPreferences(MyPref, 0).getBoolean(IS_FIRST_TIME, true);
    }

    public static void setFirstTime(Context context, boolean value) {
        context.getApplicationContext().getSharedPreferences(MyPref, 0).edit().putBoolean(IS_FIRST_TIME, value).apply();
    }

    public static boolean isFirstTimeIntroLaunch(Context context) {
        // Uses a different file and key from IsFirstTime, so the two first-time flags are
        // independent.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return preferences.getBoolean("isFirstTimeLaunch", true);

    }

    public static void makeFirstTimeIntro(Context context, boolean bool) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isFirstTimeLaunch", bool).apply();
    }

    public static boolean isLanguageFirst(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return preferences.getBoolean("isLanguageFirstTime", true);

    }

    public static void makeLanguageFirst(Context context, boolean bool) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isLanguageFirstTime", bool).apply();
    }

    /**
     * Defaults to false. The automatic setting is a separate key, and nothing here decides which
     * of the two takes precedence.
     */
    public static boolean isNightMode(Context context) {
        return context.getApplicationContext().getSharedPreferences(MyPref, 0).getBoolean("NightMode", false);
    }

    public static void setNightMode(Context context, boolean value) {
        context.getApplicationContext().getSharedPreferences(MyPref, 0).edit().putBoolean("NightMode", value).apply();
    }

    public static boolean isNightModeAuto(Context context) {
        return context.getApplicationContext().getSharedPreferences(MyPref, 0).getBoolean("NightModeAuto", false);
    }

    public static void setNightModeAuto(Context context, boolean value) {
        context.getApplicationContext().getSharedPreferences(MyPref, 0).edit().putBoolean("NightModeAuto", value).apply();
    }
}
