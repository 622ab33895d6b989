/*
 * Shows the splash screen and decides where the app goes next. It applies the stored night mode
 * and language, then starts two asynchronous jobs: a Play Billing purchase check that only updates
 * stored flags, and a remote config request that chooses the ad unit IDs. Every outcome of the
 * config request ends in loadSplashAd. After one second, that method runs the consent flow, tries
 * a splash interstitial, or calls goStartActivity straight away, depending on connectivity,
 * first-launch state and ad settings. goStartActivity creates the static ads_Common_class that
 * later screens use for banners, and then finishes this activity.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AdData;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AdsGridServiceUtils.AdsStaticData;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Common_Class;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.ConnectivityReceiver;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.DetailSaved;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    BillingClient billingClient;
    public static boolean AdsClose = false;
    DetailSaved saved;
    AdData OnlineDataId;
    /**
     * Static so other activities can reach it, but it stays null until goStartActivity runs; any
     * screen using it before then would hit a null reference.
     */
    public static Ads_Common_Class ads_Common_class;

    /**
     * These counters and ID strings are filled only from a usable config response, then persisted
     * through saved; the fallback path writes AdData values instead.
     */
    int InterAdsCounter, adShowType;
    String Banner1, rectBanner1, native1, interstitial1, appopen, splashinterstitial1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate so the activity is created in the stored mode instead of
        // being recreated after the delegate changes.
        if (AppPref.isNightMode(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // The language is set before setContentView so the layout inflates with the chosen locale;
        // any failure is ignored, so a bad setting cannot block the splash.
        try {
            Ads_Constant.setLanguage(SplashActivity.this);
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            MainApplication.getInstance().LogFirebaseEvent("1", getClass().getSimpleName());
        } catch (Exception e) {
        }

        // Notification channels exist only from API 26. Creating a channel whose ID already exists
        // does not duplicate it, so running this on every launch leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            String defaultChannelId = "default_notification_channel_id";
            String defaultChannelName = "default_notification_channel_name";
            notificationManager.createNotificationChannel(
                    new NotificationChannel(
                            defaultChannelId,
                            defaultChannelName,
                            NotificationManager.IMPORTANCE_HIGH));
        }

        AppSet.getClient(getApplicationContext()).getAppSetIdInfo()
                .addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
                    @Override
                    public void onSuccess(AppSetIdInfo info) {
                    }
                });

        // saved stores the chosen ad settings, and OnlineDataId supplies the built-in IDs used
        // whenever the remote config cannot be applied.
        saved = new DetailSaved(getApplicationContext());
        OnlineDataId = new AdData(getApplicationContext());
        TextView tv_title = findViewById(R.id.tv_title);
        // Selecting the title is what lets a marquee run, if the layout configures one.
        tv_title.setSelected(true);

        // Both calls return at once; only the config request's callbacks drive navigation, while
        // checkInApp just rewrites purchase flags.
        checkInApp();
        makeJsonObjectRequest();

    }

    /**
     * Posts the package name form-encoded and maps the JSON reply onto ad settings. A field
     * holding the literal text "null" falls back to a fixed default; for example
     * {"ads":"null","ad_click":"3",…} gives adShowType 1 and InterAdsCounter 3. A missing field
     * makes getString throw JSONException, a non-numeric "ads" or "ad_click" makes parseInt throw
     * NumberFormatException, and the catch then applies sharedPrefData to every key.
     */
    private void makeJsonObjectRequest() {
        String serverURL = "https://ads-config.example/schwarze_kunst_labor/getAllData.php";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                serverURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.e("====", "onResponse: " + obj);

                    if (obj.getString("name") == null || obj.getString("packagename") == null) {
                        sharedPrefData();
                        loadSplashAd();
                    } else if (obj.getString("name").matches("null")) {
                        sharedPrefData();
                        loadSplashAd();
                    } else {
                        if (!obj.getString("ads").matches("null")) {
                            adShowType = Integer.parseInt(obj.getString("ads"));
                        } else {
                            adShowType = 1;
                        }
                        if (!obj.getString("banner").matches("null")) {
                            Banner1 = obj.getString("banner");
                        } else {
                            Banner1 = "/6499/app/banner";
                        }
                        if (!obj.getString("rectbanner1").matches("null")) {
                            rectBanner1 = obj.getString("rectbanner1");
                        } else {
                            rectBanner1 = "/6499/app/banner";
                        }
                        if (!obj.getString("Interstitial").matches("null")) {
                            interstitial1 = obj.getString("Interstitial");
                        } else {
                            interstitial1 = "/6499/app/interstitial";
                        }
                        if (!obj.getString("splash1").matches("null")) {
                            splashinterstitial1 = obj.getString("splash1");
                        } else {
                            splashinterstitial1 = "/6499/app/interstitial";
                        }
                        if (!obj.getString("appopen").matches("null")) {
                            appopen = obj.getString("appopen");
                        } else {
                            appopen = "/6499/app/app_open_new";
                        }
                        if (!obj.getString("native").matches("null")) {
                            native1 = obj.getString("native");
                        } else {
                            native1 = "/6499/example/native";
                        }
                        if (!obj.getString("ad_click").matches("null")) {
                            InterAdsCounter = Integer.parseInt(obj.getString("ad_click"));
                            Log.e("===========", "onResponse: " + InterAdsCounter);
                        } else {
                            InterAdsCounter = 4;
                        }
                        // These keys match the ones sharedPrefData writes, so readers of saved get
                        // one complete set whichever branch ran; IsAdShow holds the ad show type.
                        saved.savedIntSharedPreferences(Ads_Constant.ADClick, InterAdsCounter);
                        saved.savedIntSharedPreferences(Ads_Constant.IsAdShow, adShowType);
                        saved.savedStringSharedPreferences(Ads_Constant.AdsAppOpenId, appopen);
                        saved.savedStringSharedPreferences(Ads_Constant.AdsNativeId1, native1);
                        saved.savedStringSharedPreferences(Ads_Constant.AdsBannerID1, Banner1);
                        saved.savedStringSharedPreferences(Ads_Constant.AdsRectBannerID1, rectBanner1);
                        saved.savedStringSharedPreferences(Ads_Constant.AdsInterstitialAd1, interstitial1);
                        saved.savedStringSharedPreferences(Ads_Constant.AdsSplashInterstitialAd1, splashinterstitial1);
                        // Navigation starts only after every value has been stored.
                        loadSplashAd();
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    sharedPrefData();
                    loadSplashAd();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error takes the same fallback as an unusable response, so
                // the splash still moves on.
                Log.e("Error=====", "==>" + error.getMessage());
                sharedPrefData();
                loadSplashAd();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the POST body, encoded per getBodyContentType below.
                Map<String, String> params = new HashMap<>();
                params.put(AdsStaticData.KEY_PACKAGENAME, "com.privivik.trace.draw.sketch.masterpiece");

                return params;
            }

            @Override
            public String getBodyContentType() {
                return AdsStaticData.STR_ADDHEADER;
            }
        };
        try {
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    /**
     * The fallback uses click threshold 4 and show type 1, the same defaults as a response whose
     * fields are "null", and takes every ID from AdData.
     */
    public void sharedPrefData() {
        saved.savedIntSharedPreferences(Ads_Constant.ADClick, 4);
        saved.savedIntSharedPreferences(Ads_Constant.IsAdShow, 1);
        saved.savedStringSharedPreferences(Ads_Constant.AdsAppOpenId, OnlineDataId.getAppOpenAdId());
        saved.savedStringSharedPreferences(Ads_Constant.AdsNativeId1, OnlineDataId.getNativeAdId1());
        saved.savedStringSharedPreferences(Ads_Constant.AdsBannerID1, OnlineDataId.getBannerAdId1());
        saved.savedStringSharedPreferences(Ads_Constant.AdsInterstitialAd1, OnlineDataId.getInterstitialAdId1());
        saved.savedStringSharedPreferences(Ads_Constant.AdsRectBannerID1, OnlineDataId.getRectBannerAdId1());
        saved.savedStringSharedPreferences(Ads_Constant.AdsSplashInterstitialAd1, OnlineDataId.getSplashInterstitialAdId1());
    }

    /**
     * Connects to Play Billing and queries owned one-time products. The purchase-update listener
     * is empty because no purchase is made on this screen.
     */
    void checkInApp() {
        final BillingClient finalBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                }).build();
        billingClient = finalBillingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams
                                    .newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            (billingResult1, list) -> {
                                // A non-OK query result leaves both flags as they were. With no
                                // owned products, both flags are cleared. With owned products, the
                                // first run only sets Year_Restore_Purchase; a later run, finding
                                // it already true, also sets is_life_time_purchased.
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list.size() > 0) {
                                        if (SpUtil.getInstance().getBoolean("Year_Restore_Purchase") == false) {
                                            SpUtil.getInstance().putBoolean("is_life_time_purchased", false);
                                            SpUtil.getInstance().putBoolean("Year_Restore_Purchase", true);
                                        } else {
                                            SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
                                            SpUtil.getInstance().putBoolean("Year_Restore_Purchase", true);
                                        }
                                    } else {
                                        SpUtil.getInstance().putBoolean("is_life_time_purchased", false);
                                        SpUtil.getInstance().putBoolean("Year_Restore_Purchase", false);
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    private void AdMobInterLoad() {
        // IABTCF_PurposeConsents is the TCF purpose-consent string stored in default preferences.
        // A value starting with "0" means the first purpose was refused, and then no ad is
        // requested. A missing key reads as "null", so the ad still loads.
        if (!PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getString("IABTCF_PurposeConsents", "null").startsWith("0")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The ad unit ID is read from OnlineDataId's splash interstitial getter.
                    InterstitialAd.load(SplashActivity.this, OnlineDataId.getSplashInterstitialAdId1(), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    Log.e("TAG", "onAdLoaded: =====");
                                    // The next screen is started before show is called, and a
                                    // failed load also ends in goStartActivity, so both outcomes
                                    // leave the splash.
                                    goStartActivity();
                                    interstitialAd.show(SplashActivity.this);
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    Log.e("TAG", "onAdFailedToLoad: =====");
                                    goStartActivity();
                                }
                            });
                }
            });
        } else {
            goStartActivity();
        }
    }

    public void loadSplashAd() {
        // The one-second delay keeps the splash visible. Handler() binds to the calling thread's
        // looper, which here is the main thread, since Volley delivers its callbacks there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline launches skip both consent and ads. Online, the first launch runs the
                // consent flow before any ad is tried.
                if (ConnectivityReceiver.isConnected()) {
                    if (AppPref.IsFirstTime(SplashActivity.this)) {
                        concentFormLoading();
                    } else {
                        loadSplash();
                    }
                } else {
                    goStartActivity();
                }
            }
        }, 1000);
    }

    private void loadSplash() {
        // An ad is tried only when Ads_Constant allows ads and no lifetime purchase is recorded;
        // every other case navigates at once.
        if (Ads_Constant.isAdShow(getApplicationContext())) {
            if (Ads_Constant.isLifeTimePurchase()) {
                goStartActivity();
            } else {
                AdMobInterLoad();
            }
        } else {
            goStartActivity();
        }
    }

    /**
     * Set in concentFormLoading and read inside loadForm's callbacks, so loadForm must only run
     * after concentFormLoading has assigned it.
     */
    public ConsentInformation consentInformation;

    /**
     * Builds the shared ads helper before leaving. The intro screen is chosen while AppPref
     * reports its first launch, otherwise MainActivity; finish drops the splash from the back
     * stack.
     */
    public void goStartActivity() {
        ads_Common_class = new Ads_Common_Class(this, 1);
        if (AppPref.isFirstTimeIntroLaunch(getApplicationContext())) {
            Intent i = new Intent(this, IntroductionActivity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    public void concentFormLoading() {
        // If no form is available, this marks the first launch done and goes on to the ad. An
        // update failure navigates without clearing the first-time flag, so the consent flow runs
        // again on the next launch.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            AppPref.setFirstTime(getApplicationContext(), false);
                            loadSplash();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e("TAG", "onConsentInfoUpdateFailure: " + formError);
                        goStartActivity();
                    }
                });
    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // The form is shown only while consent is REQUIRED; any other status
                        // clears the first-time flag and runs loadSplash. After dismissal with
                        // status OBTAINED, the same happens; otherwise loadForm is called again.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                AppPref.setFirstTime(getApplicationContext(), false);
                                                loadSplash();
                                            } else {
                                                loadForm();
                                            }
                                        }
                                    });
                        } else {
                            AppPref.setFirstTime(getApplicationContext(), false);
                            loadSplash();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // If the form cannot load, navigation goes ahead without showing it.
                        goStartActivity();
                    }
                });
    }

}
