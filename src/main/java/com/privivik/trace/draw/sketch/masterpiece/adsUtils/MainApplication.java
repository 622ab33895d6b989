package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the running instance to the screens, starts the app-open ad manager,
 * holds the one Volley queue and reports screen and click events to Firebase Analytics.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    /**
     * AppOpenManager loads app-open ads only while this is not 0.
     */
    public int isOpenAd = 1;
    /**
     * The lifetime product's details; PurchaseActivity reads its price from the first entry.
     */
    public static List<ProductDetails> productLifeTimeDetailsList = new ArrayList<>();
    private RequestQueue requestQueue;
    private FirebaseAnalytics firebaseAnalytics;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new AppOpenManager(this);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    public void LogFirebaseEvent(String id, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_id", id);
        bundle.putString("screen_name", screen);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    public void clickLogFirebaseEvent(String id, String screen, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("click_id", id);
        bundle.putString("screen_name", screen);
        firebaseAnalytics.logEvent(action, bundle);
    }
}
