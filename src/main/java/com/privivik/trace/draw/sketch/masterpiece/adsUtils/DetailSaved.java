package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored ad settings: the ad unit ids, the interstitial click threshold and the show-ads flag,
 * under the keys of Ads_Constant.
 */
public class DetailSaved {
    private final SharedPreferences preferences;

    public DetailSaved(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("DetailSaved", Context.MODE_PRIVATE);
    }

    public void savedIntSharedPreferences(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void savedStringSharedPreferences(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when the key is unset, so AdData falls back to its string resource.
     */
    public String getStringSharedPreferences(String key) {
        return preferences.getString(key, null);
    }

    public int getIntSharedPreferences(String key) {
        return preferences.getInt(key, 0);
    }
}
