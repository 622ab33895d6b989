/*
 * Loads and displays ads for an activity. Interstitials are preloaded into a field at construction
 * and then shown by a navigation counter. The banner, medium-rectangle, offline banner and native
 * loaders each fill a view that the caller passes in. Every loader and Show_Inter first check the
 * lifetime-purchase flag and the stored show-ads flag, and the loaders also check the stored
 * consent string, so no request is made when any of these say no. Ad unit ids come from AdData,
 * except for the rectangle and offline banners, which read string resources directly.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.privivik.trace.draw.sketch.masterpiece.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

public class Ads_Common_Class {
    /**
     * Holds the banner view created most recently; each banner loader replaces it, so only the
     * latest view is reachable here.
     */
    public AdView adView1;
    /**
     * Preloaded interstitial, set by the load callback and cleared on failure; Show_Inter shows it
     * and then requests the next one.
     */
    public InterstitialAd InterstialAd_Normal;
    Activity context;
    /**
     * Set to 0 after a successful load and 1 after a failure; Show_Inter shows only while this is
     * 0 and an ad is held.
     */
    public int Inter_Failed_Normal = 0;
    /**
     * Static, so the navigation count carries across every instance and activity; it starts at 1
     * and goes back to 1 after each show.
     */
    public static int Counting_Normal = 1;
    ConnectivityManager connecion_check;
    private Handler backgroundHandler;
    DetailSaved saved;
    AdData adData;

    public Ads_Common_Class(Activity context, int value) {

        this.context = context;
        // SDK initialization runs on a new thread with an empty completion callback, so the
        // interstitial load below starts without waiting for it.
        Thread thread = new Thread(() -> MobileAds.initialize(this.context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        }));
        thread.start();

        adData = new AdData(this.context);
        connecion_check = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (value == 1) {
            Load_Inter(this.context);
        } else if (value == 2) {
            Load_Inter(this.context);
        } else {
            Load_Inter(this.context);
        }
    }

    /**
     * Every loader returns early for lifetime purchasers, when the stored show-ads flag is not 1,
     * or when the stored consent string starts with "0", the first purpose refused. A missing
     * consent string reads as "null" and does not block loading.
     */
    public void Load_Inter(final Activity mcontext) {
        if (Ads_Constant.isLifeTimePurchase()) {
            return;
        }
        if (!Ads_Constant.isAdShow(mcontext)) {
            return;
        }

        SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String consent = defaultSharedPref.getString("IABTCF_PurposeConsents", "null");

        if (consent.startsWith("0")) {
            return;
        }

        try {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            // Uses the first stored interstitial id, and the result arrives later in the callback.
            // Any exception thrown while starting the request is swallowed and leaves the previous
            // state.
            InterstitialAd.load(mcontext, adData.getInterstitialAdId1(), adRequest1,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Inter_Failed_Normal = 0;
                            Ads_Common_Class.this.InterstialAd_Normal = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Ads_Common_Class.this.InterstialAd_Normal = null;
                            Inter_Failed_Normal = 1;
                        }
                    });
        } catch (Exception e) {

        }
    }

    public void Show_Inter(final Activity mcontext) {
        if (Ads_Constant.isLifeTimePurchase()) {
            return;
        }
        if (!Ads_Constant.isAdShow(mcontext)) {
            return;
        }
        // Offline, nothing is shown and no reload is requested. Online, the held ad is shown if it
        // is present and loaded without error, and a fresh load starts at once so a later call has
        // an ad ready.
        if (isNetworkConnected(mcontext)) {
            if (Inter_Failed_Normal == 0 && InterstialAd_Normal != null) {
                InterstialAd_Normal.show(mcontext);
            }
            Load_Inter(mcontext);
        }
    }

    /**
     * Shows an interstitial on every Nth connected call, where N is getAdClick(): the stored
     * ad_click, or 1 when that is 0. With N = 3 and the counter at 1, the first call fails 3 <= 1
     * and the counter becomes 2, and the second call makes it 3. On the third call 3 <= 3 passes,
     * so the ad is shown and the counter resets to 1. With N = 1, every call shows. Offline calls
     * neither count nor show.
     */
    public void Navigation_Count(Activity v) {
        if (isNetworkConnected(v)) {

            if (adData.getAdClick() <= Counting_Normal) {
                Show_Inter(v);
                Counting_Normal = 1;
            } else {
                Counting_Normal++;
            }
        }
    }

    /**
     * Advances the shared counter without showing, so a back navigation brings the next
     * Navigation_Count show one step closer.
     */
    public void Navigation_Count_Back(Activity v) {
        if (isNetworkConnected(v)) {
            Counting_Normal++;
        }
    }

    /**
     * Treats a network that is still connecting as connected; a null active network means offline.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void loadBanner(final Activity activity, final FrameLayout frameLayout) {

        if (Ads_Constant.isLifeTimePurchase()) {
            return;
        }
        if (!Ads_Constant.isAdShow(activity)) {
            return;
        }

        SharedPreferences cmps = PreferenceManager.getDefaultSharedPreferences(activity);
        String consent = cmps.getString("IABTCF_PurposeConsents", "null");

        if (consent.startsWith("0")) {
            return;
        }

        // The view is added to the frame before the ad loads. The frame becomes visible only in
        // onAdLoaded, and a failure only logs.
        adView1 = new AdView(activity);
        adView1.setAdUnitId(adData.getBannerAdId1());
        frameLayout.addView(adView1);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.setAdSize(getAdSize(activity));

        adView1.loadAd(adRequest1);

        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadBanner onAdFailedToLoad: " + loadAdError.getMessage());
            }
        });

    }

    /**
     * Computes the adaptive banner width in dp as screen pixels divided by density, truncated. For
     * example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
     */
    private AdSize getAdSize(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void loadRectBanner(Activity activity, FrameLayout frameLayout) {

        if (Ads_Constant.isLifeTimePurchase()) {
            return;
        }
        if (!Ads_Constant.isAdShow(activity)) {
            return;
        }

        SharedPreferences cmps = PreferenceManager.getDefaultSharedPreferences(activity);
        String consent = cmps.getString("IABTCF_PurposeConsents", "null");

        if (consent.startsWith("0")) {
            return;
        }

        adView1 = new AdView(activity);
        // Takes the unit id straight from the resource, with no stored override, and uses the
        // fixed medium-rectangle size. No listener is attached, so the frame's visibility stays as
        // the caller left it.
        adView1.setAdUnitId(activity.getString(R.string.RECT_BANNER_ID));
        frameLayout.addView(adView1);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.setAdSize(AdSize.MEDIUM_RECTANGLE);

        adView1.loadAd(adRequest1);

    }

    public void Ad_Load_Native(Activity context, TemplateView my_template) {
        if (Ads_Constant.isLifeTimePurchase()) {
            return;
        }
        if (!Ads_Constant.isAdShow(context)) {
            return;
        }

        SharedPreferences cmps = PreferenceManager.getDefaultSharedPreferences(context);
        String consent = cmps.getString("IABTCF_PurposeConsents", "null");

        if (consent.startsWith("0")) {
            return;
        }

        // Uses the first stored native id. The template is shown and filled when an ad loads and
        // hidden when loading fails.
        AdLoader adLoader = new AdLoader.Builder(context, adData.getNativeAdId1())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        my_template.setVisibility(View.VISIBLE);
                        my_template.setNativeAd(nativeAd);
                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        my_template.setVisibility(View.GONE);
                    }


                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadOfflineBanner(Activity activity, FrameLayout frameLayout) {

        if (Ads_Constant.isLifeTimePurchase()) {
            return;
        }
        if (!Ads_Constant.isAdShow(activity)) {
            return;
        }

        SharedPreferences cmps = PreferenceManager.getDefaultSharedPreferences(activity);
        String consent = cmps.getString("IABTCF_PurposeConsents", "null");

        if (consent.startsWith("0")) {
            return;
        }

        adView1 = new AdView(activity);
        // Follows the same flow as loadBanner, but the unit id comes directly from the
        // OFFLINE_BANNER_ID resource.
        adView1.setAdUnitId(activity.getString(R.string.OFFLINE_BANNER_ID));
        frameLayout.addView(adView1);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.setAdSize(getAdSize(activity));

        adView1.loadAd(adRequest1);

        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", "loadBanner onAdFailedToLoad: " + loadAdError.getMessage());
            }
        });

    }

}
