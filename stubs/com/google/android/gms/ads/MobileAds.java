/*
 * Stand-in for Google Mobile Ads, which the registry does not serve: an ad service is not rebuilt
 * here. Every load is answered later on the main thread with a blank ad; full-screen ads show
 * nothing and report shown, then dismissed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        later(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Runs an answer on the main thread after the current call has returned. */
    public static void later(Runnable answer) {
        MAIN.post(answer);
    }
}
