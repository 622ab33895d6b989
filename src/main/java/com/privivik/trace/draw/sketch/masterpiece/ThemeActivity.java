/*
 * Lets the user pick a light or dark theme, or let the theme follow the system. Every choice is
 * written to AppPref and posted as a ThemeSet event on EventBus, so subscribers apply the mode;
 * this screen never changes the mode itself. The radio buttons are filled in from the stored flags
 * or the current system configuration. Back presses are ignored, so Next, which opens
 * MainActivity, is the only way forward.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.privivik.trace.draw.sketch.masterpiece.UtilViews.ThemeSet;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;

import org.greenrobot.eventbus.EventBus;

public class ThemeActivity extends BaseActivity {

    RelativeLayout rl_light, rl_dark;
    SwitchCompat switch_auto;
    AppCompatRadioButton rd_light_mode, rd_dark_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(ThemeActivity.this);
        setContentView(R.layout.activity_theme);
        MainApplication.getInstance().LogFirebaseEvent("12", getClass().getSimpleName());
        rl_light = findViewById(R.id.rl_light);
        rl_dark = findViewById(R.id.rl_dark);
        switch_auto = findViewById(R.id.switch_auto);
        rd_dark_mode = findViewById(R.id.rd_dark_mode);
        rd_light_mode = findViewById(R.id.rd_light_mode);

        try {
            // Uses the static helper that SplashActivity creates; the try/catch covers the case
            // where it is still null.
            SplashActivity.ads_Common_class.loadRectBanner(this, findViewById(R.id.ad_rect_banner));
        } catch (Exception e) {
        }
        rd_dark_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_darkModeClick");
                setThemePreferences(ThemeActivity.this, true);
            }
        });
        rd_light_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_lightModeClick");
                setThemePreferences(ThemeActivity.this, false);

            }
        });

        rl_light.setClickable(true);
        rl_dark.setClickable(true);
        // The switch is set before its listener is attached, so restoring the stored state does
        // not fire the listener.
        switch_auto.setChecked(AppPref.isNightModeAuto(this));
        switch_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning auto on clears the manual dark flag. Turning it off stores whichever
                // radio button is checked as the manual choice.
                if (isChecked) {
                    AppPref.setNightModeAuto(ThemeActivity.this, true);
                    AppPref.setNightMode(ThemeActivity.this, false);
                    EventBus.getDefault().post(new ThemeSet(true));
                } else {
                    setThemePreferences(ThemeActivity.this, rd_dark_mode.isChecked());
                }
            }
        });

        findViewById(R.id.tv_Next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_3", getClass().getSimpleName(), getClass().getSimpleName() + "_nextBtnClick");
                Intent intent = new Intent(ThemeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        updateRadioButtons(this, rd_dark_mode, rd_light_mode);
    }

    /**
     * Any manual choice also switches auto off, so a manual mode and auto mode are never stored
     * together.
     */
    private void setThemePreferences(Context context, boolean isDarkMode) {
        AppPref.setNightMode(context, isDarkMode);
        AppPref.setNightModeAuto(context, false);
        EventBus.getDefault().post(new ThemeSet(isDarkMode));
    }

    /**
     * In auto mode, the buttons follow the night bits of the current configuration; an undefined
     * value leaves them unchanged. The state is applied now and again 100 ms later. Outside auto
     * mode, the stored dark flag decides.
     */
    private void updateRadioButtons(Context context, RadioButton rd_dark_mode, RadioButton rd_light_mode) {
        if (AppPref.isNightModeAuto(context)) {
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    rd_dark_mode.setChecked(true);
                    rd_light_mode.setChecked(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rd_dark_mode.setChecked(true);
                            rd_light_mode.setChecked(false);
                        }
                    }, 100);

                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rd_dark_mode.setChecked(false);
                            rd_light_mode.setChecked(true);
                        }
                    }, 100);
                    rd_dark_mode.setChecked(false);
                    rd_light_mode.setChecked(true);
                    break;
            }
        } else {
            boolean isDarkMode = AppPref.isNightMode(context);
            rd_dark_mode.setChecked(isDarkMode);
            rd_light_mode.setChecked(!isDarkMode);
        }
    }

    /**
     * Left empty so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
