/*
 * Holds the preference keys used by the ad, purchase and rating code, plus static helpers that
 * read them. isAdShow reads the stored show-ads flag, the purchase checks read SpUtil and cache
 * the result in static fields, and setLanguage applies the saved language to an activity.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class Ads_Constant {

    /**
     * Key for the interstitial frequency read by AdData.getAdClick, which treats a stored 0 as 1.
     */
    public static final String ADClick = "ad_click";

    public static final String AdsLink = "http://adconfig.example/data/getAllData.php";
    /**
     * Preference key read by isAdShow.
     */
    public static final String IsAdShow = "5";
    /**
     * Keys for ad unit ids; AdData looks up each one and falls back to a string resource when the
     * lookup returns null.
     */
    public static final String AdsNativeId1 = "AdsNativeId1";
    public static final String AdsNativeId2 = "AdsNativeId2";
    public static final String AdsNativeId3 = "AdsNativeId3";
    public static final String AdsInterstitialAd1 = "AdsInterstitialAd1";
    public static final String AdsInterstitialAd2 = "AdsInterstitialAd2";
    public static final String AdsInterstitialAd3 = "AdsInterstitialAd3";
    //Splash
    public static final String AdsSplashInterstitialAd1 = "AdsSplashInterstitialAd1";
    public static final String AdsSplashInterstitialAd2 = "AdsSplashInterstitialAd2";
    public static final String AdsSplashInterstitialAd3 = "AdsSplashInterstitialAd3";
    public static final String AdsBannerID1 = "AdsBannerID1";
    public static final String AdsBannerID2 = "AdsBannerID2";
    public static final String AdsBannerID3 = "AdsBannerID3";
    public static final String AdsRectBannerID1 = "AdsRectBannerID1";
    public static final String AdsRectBannerID2 = "AdsRectBannerID2";
    public static final String AdsRectBannerID3 = "AdsRectBannerID3";
    public static final String AdsAppOpenId = "AdsAppOpenId";

    public static final String DATE_FIRST_LAUNCH = "date_first_launch";
    public static final String IS_LIFE_TIME_PURCHASED = "is_life_time_purchased";
    public static final String IS_REMIND_ME_LATER = "is_remind_me_later";
    public static final String IS_SUBSCRIBE = "is_subscribe";

    public static final String Yearly_Restore_Purchase = "Yearly_Restore_Purchase";

    //Life Time Purchase
    public static final String Life_Time_Restore_Purchase = "Year_Restore_Purchase";

    /**
     * Overwritten as a side effect each time isSubScribe or isLifeTimePurchase runs, so each holds
     * the last value read rather than a live one.
     */
    public static boolean IS_SubScribe_Enable = false;
    public static boolean IS_Life_Time_Ads_Enable = false;

    public static Locale locale;

    public static final String str_Rate_Time = "lastRateDialogTime";

    public static Configuration config;

    /**
     * Returns true only when the stored value is exactly 1, so any other value disables ad loading
     * and showing. A new DetailSaved is built on every call.
     */
    public static boolean isAdShow(Context context) {
        DetailSaved detailSaved = new DetailSaved(context);
        return detailSaved.getIntSharedPreferences(IsAdShow) == 1;
    }
    public static boolean isSubScribe() {
        return IS_SubScribe_Enable = SpUtil.getInstance().getBoolean(IS_SUBSCRIBE);
    }
    public static boolean isLifeTimePurchase() {
        return IS_Life_Time_Ads_Enable = SpUtil.getInstance().getBoolean(IS_LIFE_TIME_PURCHASED);
    }
    /**
     * Reads the saved language code, defaulting to "en", and sets both the JVM default locale and
     * the activity's configuration locale so that resources resolve in that language. Strings that
     * are already loaded are not refreshed by this call.
     */
    public static void setLanguage(Activity activity) {
        config = activity.getResources().getConfiguration();
        String language = SpUtil.getInstance().getString("lang", "en");
        if (language != null) {
            locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
        }
    }
}
