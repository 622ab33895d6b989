/*
 * Shows an app-open ad whenever the whole app returns to the foreground. The constructor registers
 * for activity callbacks, which track the activity to show on, and for process lifecycle events,
 * whose ON_START calls showAdIfAvailable. If no fresh ad is held, that call fetches one after a
 * delay. After a shown ad is dismissed, the held ad is cleared and the next fetch starts. An ad
 * counts as fresh for four hours after it loads.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final MainApplication myApplication;

    /**
     * Static, so it is shared across instances. It becomes true when an ad appears and false on
     * dismissal, which blocks a second show in the meantime.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; 0 until the first load.
     */
    private long loadTime = 0;
    private Activity currentActivity;
    AdData adData;

    public AppOpenManager(MainApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adData=new AdData(myApplication.getApplicationContext());
    }

    /**
     * Like the other loaders, this is skipped only when the consent string starts with "0".
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        SharedPreferences cmps = PreferenceManager.getDefaultSharedPreferences(myApplication.getApplicationContext());
        String consent = cmps.getString("IABTCF_PurposeConsents", "null");

        if (!consent.startsWith("0")) {
            showAdIfAvailable();
            Log.d(LOG_TAG, "onStart");
        }
    }

    public void fetchAd() {
        // Keeps an ad that has not expired, so repeated foreground events do not stack up loads.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };

// The load waits 2500 ms on a Handler bound to the calling thread's looper. The isOpenAd and
// purchase checks run when the delay ends, not now. A failed load leaves appOpenAd unchanged, so
// the next showAdIfAvailable call fetches again.
int delayTime=2500;
                new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myApplication.isOpenAd!=0 && !Ads_Constant.isLifeTimePurchase()) {
                    AdRequest request1=getAdRequest();
                    AppOpenAd.load(
                            myApplication, adData.getAppOpenAdId(), request1,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }
            }
        },delayTime);

    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {

        return new AdRequest.Builder().build();
    }

    /**
     * Four hours is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 14,400,001 ms ago counts as
     * unavailable, although the field is not cleared here.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {

        // A held but expired ad goes to the else branch, which fetches a replacement.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;

                            AppOpenManager.this.fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;

                        }
                    };


            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows on the activity most recently recorded by the started or resumed callbacks.
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Measures from the current time, so a loadTime of 0 gives a very large difference and
        // returns false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMillisecondsPerHour = 3600000;
        return (dateDifference < (numMillisecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both the started and resumed callbacks record the activity, so the latest visible
        // activity is the one an ad is shown on.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped( Activity activity) {
    }

    @Override
    public void onActivityPaused( Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed( Activity activity) {
        // Clears the field on any destroy, even when the destroyed activity is not the current
        // one.
        currentActivity = null;
    }
}
