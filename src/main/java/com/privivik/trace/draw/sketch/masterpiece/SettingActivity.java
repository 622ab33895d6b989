/*
 * Runs the settings screen: choosing a light, dark or system-following theme, opening the consent
 * privacy options, and linking to the guide, privacy, share and language screens. Each theme
 * choice is written to AppPref and then announced as a ThemeSet event on the default EventBus, so
 * other screens can react. Consent data is fetched in onCreate, and the same ConsentInformation
 * object later decides whether the privacy row is shown. That means setDailogConsent has to run
 * before isPrivacyOptionsRequired. When the user goes back, the MainActivity captured at creation
 * is recreated so it reloads the settings chosen here.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.privivik.trace.draw.sketch.masterpiece.UtilViews.ThemeSet;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.PlayStoreGo;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * Set in onCreate and returned by getInstance, so it always points at the most recently
     * created settings screen.
     */
    public static SettingActivity instance;
    LinearLayout ll_guide, ll_gdpr, ll_privacy, ll_share, ll_language, ll_light, ll_dark;
    SwitchCompat switchWidget;
    ConsentInformation consentInformation;
    ImageView img_back;
    RadioButton rd_dark_mode, rd_light_mode;
    boolean isDark, isLight;
    /**
     * Captured once in onCreate from MainActivity.getInstance. It can be null, and onBackPressed
     * checks for that before recreating it.
     */
    MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is applied before setContentView so that the inflated layout strings use
        // the chosen locale.
        Ads_Constant.setLanguage(this);
        setContentView(R.layout.activity_setting);
        MainApplication.getInstance().LogFirebaseEvent("11", this.getClass().getSimpleName());
        // Assigns consentInformation, which isPrivacyOptionsRequired reads further down. If this
        // call were moved below that check, the check would run against a null field.
        setDailogConsent();

        instance = this;
        mainActivity = MainActivity.getInstance();

        ll_guide = findViewById(R.id.ll_guide);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_share = findViewById(R.id.ll_share);
        img_back = findViewById(R.id.img_back);
        ll_gdpr = findViewById(R.id.ll_gdpr);
        ll_language = findViewById(R.id.ll_language);
        switchWidget = findViewById(R.id.switch_theme);
        rd_dark_mode = findViewById(R.id.radio_dark);
        rd_light_mode = findViewById(R.id.radio_light);

        ll_light = findViewById(R.id.ll_light);
        ll_dark = findViewById(R.id.ll_dark);

        // This row is guarded by the inherited isTrue flag. A tap clears it, and any later tap
        // while it is false only shows the wait toast, because nothing in this class sets it back
        // to true. isDark just flips on each accepted tap, and the stored mode is always light
        // (false).
        ll_light.setOnClickListener(v -> {
            if (isTrue) {
                isTrue = false;
                if (!isDark) {
                    isDark = true;
                } else {
                    isDark = false;
                }
                setThemePreferences(this, false);
            } else {
                Toast.makeText(this, "Please,wait", Toast.LENGTH_SHORT).show();
            }
        });

        // Mirrors the light row with the same isTrue guard, flipping isLight and always storing
        // dark (true).
        ll_dark.setOnClickListener(v -> {
            if (isTrue) {
                isTrue = false;
                if (!isLight) {
                    isLight = true;
                } else {
                    isLight = false;
                }
                setThemePreferences(this, true);
            } else {
                Toast.makeText(this, "Please,wait", Toast.LENGTH_SHORT).show();
            }
        });

        // The light radio is unchecked, and then dark is stored.
        rd_dark_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_5", SettingActivity.this.getClass().getSimpleName(), SettingActivity.this.getClass().getSimpleName() + "_ThemeDarkClick");
                rd_light_mode.setChecked(false);
                setThemePreferences(SettingActivity.this, true);
            }
        });

        // Matches the dark radio: it unchecks the dark radio and stores light (false).
        rd_light_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_6", SettingActivity.this.getClass().getSimpleName(), SettingActivity.this.getClass().getSimpleName() + "_ThemeLightClick");
                rd_dark_mode.setChecked(false);
                setThemePreferences(SettingActivity.this, false);


            }
        });

        // The switch is given its stored state before the listener is attached, so this initial
        // setChecked does not trigger a save.
        switchWidget.setChecked(AppPref.isNightModeAuto(this));
        // Set listener to handle switch state change
        switchWidget.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning auto on stores the auto flag as true and the manual night flag as false,
            // then posts ThemeSet(true).
            if (isChecked) {
                AppPref.setNightModeAuto(this, true);
                AppPref.setNightMode(this, false);
                EventBus.getDefault().post(new ThemeSet(true));
            } else {
                // Turning auto off falls back to whichever radio is checked. setThemePreferences
                // stores that mode and also clears the auto flag.
                setThemePreferences(SettingActivity.this,rd_dark_mode.isChecked());
            }
        });
        // Runs after the switch has been set up, so the radios show either the system's current
        // night state (auto mode) or the stored flag.
        updateRadioButtons(this);

        img_back.setOnClickListener(view -> onBackPressed());

        // Reads whatever status ConsentInformation holds right now. The request started in
        // setDailogConsent completes asynchronously, so this may not reflect its result yet.
        if (isPrivacyOptionsRequired()) {
            ll_gdpr.setVisibility(View.VISIBLE);
        } else {
            ll_gdpr.setVisibility(View.GONE);
        }
        ll_gdpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setReset();
            }
        });

        ll_guide.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_btnGuideClick");
            startActivity(new Intent(this, HelpActivity.class));
        });
        ll_privacy.setOnClickListener(v -> {
            PlayStoreGo.onClickPrivacy(this);
            MainApplication.getInstance().clickLogFirebaseEvent("Click_2", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_btnPrivacyClick");
        });
        ll_share.setOnClickListener(v -> {
            PlayStoreGo.onClickShare(this);
            MainApplication.getInstance().clickLogFirebaseEvent("Click_3", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_btnShareAppClick");
        });
        ll_language.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_4", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_btnLanguageClick");
            startActivity(new Intent(this, LanguageActivity.class));
        });
    }
    /**
     * Both AppPref values are written before the event is posted, so a subscriber that reads
     * AppPref while handling ThemeSet already sees the new mode with auto turned off.
     */
    private void setThemePreferences(Context context, boolean isNightMode) {
        AppPref.setNightMode(context, isNightMode);
        AppPref.setNightModeAuto(context, false);
        EventBus.getDefault().post(new ThemeSet(isNightMode));
    }
    /**
     * In auto mode the radios follow the night bits of the current uiMode. For example,
     * UI_MODE_NIGHT_YES checks dark and unchecks light. UI_MODE_NIGHT_UNDEFINED matches neither
     * case and leaves both radios as they were. Outside auto mode the radios show the stored flag.
     */
    private void updateRadioButtons(Context context) {
        boolean isAutoMode = AppPref.isNightModeAuto(context);
        if (isAutoMode) {
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // The pair is set right away and then set again 10 ms later on this thread's
                    // Handler. The delayed run overrides any change made to the radios in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rd_dark_mode.setChecked(true);
                            rd_light_mode.setChecked(false);
                        }
                    }, 10);
                    rd_dark_mode.setChecked(true);
                    rd_light_mode.setChecked(false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rd_dark_mode.setChecked(false);
                            rd_light_mode.setChecked(true);
                        }
                    }, 10);
                    rd_dark_mode.setChecked(false);
                    rd_light_mode.setChecked(true);
                    break;
            }
        } else {
            // Exactly one radio ends up checked: dark when the stored flag is true, light when it
            // is false.
            boolean isNightMode = AppPref.isNightMode(context);
            rd_dark_mode.setChecked(isNightMode);
            rd_light_mode.setChecked(!isNightMode);
        }
    }

    /**
     * Shows the privacy options form. If the form reports an error, the message is shown as a
     * toast and logged with its code. On success, the app restarts at SplashActivity so the new
     * consent choice takes effect from startup.
     */
    public void setReset() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                SettingActivity.this,
                formError -> {
                    if (formError != null) {
                        Toast.makeText(SettingActivity.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.w("TAG", String.format("%s: %s",
                                formError.getErrorCode(),
                                formError.getMessage()));
                    } else {
                        Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // finish() runs before startActivity so that this screen is not left on
                        // the back stack beneath the splash screen.
                        finish();
                        startActivity(intent);

                    }
                });
    }

    /**
     * Requests fresh consent information each time the screen is created, with the under-age tag
     * set to false. On success, the consent form is loaded and shown only when it is required. If
     * the request or the form fails, its code and message are logged.
     */
    public void setDailogConsent() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            if (loadAndShowError != null) {
                                Log.w("TAG", String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                                consentInformation.canRequestAds();
                            }
                        }
                ),
                requestConsentError -> Log.w("TAG", String.format("%s: %s",
                        requestConsentError.getErrorCode(),
                        requestConsentError.getMessage())));

    }

    /**
     * Returns true only when the status is REQUIRED. NOT_REQUIRED and UNKNOWN both hide the
     * privacy row.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    public void onBackPressed() {
        // Recreating MainActivity lets it rebuild with the theme and language chosen here. This
        // step is skipped when no instance was available at creation.
        if (mainActivity != null) {
            mainActivity.recreate();
        }
        super.onBackPressed();
    }

    /**
     * Returns null until a settings screen has been created.
     */
    public static SettingActivity getInstance() {
        return instance;
    }
}
