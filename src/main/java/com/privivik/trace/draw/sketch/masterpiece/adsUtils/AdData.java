package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.content.Context;

import com.privivik.trace.draw.sketch.masterpiece.R;

/**
 * Resolves ad unit ids by slot. Each getter prefers the value stored under its Ads_Constant key
 * and falls back to a string resource only when that key reads back as null. An empty stored
 * string is returned as is, not replaced.
 */
public class AdData {
    Context context;
    DetailSaved detailSaved;
    public AdData(Context context) {
        this.context=context;
        detailSaved=new DetailSaved(context);
    }
    /**
     * Slots 1, 2 and 3 share the single NATIVE_ID resource as their fallback, so they differ only
     * when stored values differ.
     */
    public String getNativeAdId1(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsNativeId1);
        if (adId == null) {
            // with AdsNativeId1 key id not found
            return context.getResources().getString(R.string.NATIVE_ID);
        } else {
            // with AdsNativeId1 key id found
            return adId;
        }
    }
    public String getNativeAdId2(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsNativeId2);
        if (adId == null) {
            // with AdsNativeId2 key id not found
            return context.getResources().getString(R.string.NATIVE_ID);
        } else {
            // with AdsNativeId2 key id found
            return adId;
        }
    }
    public String getNativeAdId3(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsNativeId3);
        if (adId == null) {
            // with AdsNativeId3 key id not found
            return context.getResources().getString(R.string.NATIVE_ID);
        } else {
            // with AdsNativeId3 key id found
            return adId;
        }
    }
    /**
     * All three interstitial slots fall back to the same INTER_ID resource.
     */
    public String getInterstitialAdId1(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsInterstitialAd1);
        if (adId == null) {
            // with AdsInterstitialAd1 key id not found
            return context.getResources().getString(R.string.INTER_ID);
        } else {
            // with AdsInterstitialAd1 key id found
            return adId;
        }
    }
    public String getInterstitialAdId2(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsInterstitialAd2);
        if (adId == null) {
            // with AdsInterstitialAd2 key id not found
            return context.getResources().getString(R.string.INTER_ID);
        } else {
            // with AdsInterstitialAd2 key id found
            return adId;
        }
    }
    public String getInterstitialAdId3(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsInterstitialAd3);
        if (adId == null) {
            // with AdsInterstitialAd3 key id not found
            return context.getResources().getString(R.string.INTER_ID);
        } else {
            // with AdsInterstitialAd3 key id found
            return adId;
        }
    }

    /**
     * Splash slots use their own SPLASH_INTER_ID fallback, separate from the regular interstitial
     * id.
     */
    public String getSplashInterstitialAdId1(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsSplashInterstitialAd1);
        if (adId == null) {
            // with AdsSplashInterstitialAd1 key id not found
            return context.getResources().getString(R.string.SPLASH_INTER_ID);
        } else {
            // with AdsSplashInterstitialAd1 key id found
            return adId;
        }
    }
    public String getSplashInterstitialAdId2(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsSplashInterstitialAd2);
        if (adId == null) {
            // with AdsSplashInterstitialAd2 key id not found
            return context.getResources().getString(R.string.SPLASH_INTER_ID);
        } else {
            // with AdsSplashInterstitialAd2 key id found
            return adId;
        }
    }
    public String getSplashInterstitialAdId3(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsSplashInterstitialAd3);
        if (adId == null) {
            // with AdsSplashInterstitialAd3 key id not found
            return context.getResources().getString(R.string.SPLASH_INTER_ID);
        } else {
            // with AdsSplashInterstitialAd3 key id found
            return adId;
        }
    }

    /**
     * All three banner slots fall back to BANNER_ID.
     */
    public String getBannerAdId1(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsBannerID1);
        if (adId == null) {
            // with AdsBannerID1 key id not found
            return context.getResources().getString(R.string.BANNER_ID);
        } else {
            // with AdsBannerID1 key id found
            return adId;
        }
    }
    public String getBannerAdId2(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsBannerID2);
        if (adId == null) {
            // with AdsBannerID2 key id not found
            return context.getResources().getString(R.string.BANNER_ID);
        } else {
            // with AdsBannerID2 key id found
            return adId;
        }
    }
    public String getBannerAdId3(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsBannerID3);
        if (adId == null) {
            // with AdsBannerID3 key id not found
            return context.getResources().getString(R.string.BANNER_ID);
        } else {
            // with AdsBannerID3 key id found
            return adId;
        }
    }

    /**
     * These read the AdsRectBannerID keys, and all fall back to RECT_BANNER_ID.
     */
    public String getRectBannerAdId1(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsRectBannerID1);
        if (adId == null) {
            // with AdsRectBannerID1 key id not found
            return context.getResources().getString(R.string.RECT_BANNER_ID);
        } else {
            // with AdsRectBannerID1 key id found
            return adId;
        }
    }
    public String getRectBannerAdId2(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsRectBannerID2);
        if (adId == null) {
            // with AdsRectBannerID2 key id not found
            return context.getResources().getString(R.string.RECT_BANNER_ID);
        } else {
            // with AdsRectBannerID2 key id found
            return adId;
        }
    }
    public String getRectBannerAdId3(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsRectBannerID3);
        if (adId == null) {
            // with AdsRectBannerID3 key id not found
            return context.getResources().getString(R.string.RECT_BANNER_ID);
        } else {
            // with AdsRectBannerID3 key id found
            return adId;
        }
    }

    public String getAppOpenAdId(){
        String adId = detailSaved.getStringSharedPreferences(Ads_Constant.AdsAppOpenId);
        if (adId == null) {
            // with AdsAppOpenId key id not found
            return context.getResources().getString(R.string.OPEN_AD_ID);
        } else {
            // with AdsAppOpenId key id found
            return adId;
        }
    }
    /**
     * Zero is read as "not set", so a stored 0 cannot be told apart from a missing key and becomes
     * 1. Any value of 1 or less makes Navigation_Count show an interstitial on every call.
     */
    public int getAdClick(){
        int click = detailSaved.getIntSharedPreferences(Ads_Constant.ADClick);
        if (click == 0) {
            // with ad_click key id not found
            return 1;
        } else {
            // with ad_click key id found
            return click;
        }
    }

}
