/*
 * Shows a static help screen whose only control is a back button. The language step runs before
 * the layout is inflated, and a screen event is logged each time the activity is created.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.os.Bundle;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Common_Class;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(HelpActivity.this);
        setContentView(R.layout.activity_help);
        MainApplication.getInstance().LogFirebaseEvent("3", getClass().getSimpleName());

        findViewById(R.id.img_back).setOnClickListener(v -> {
            // Each back tap adds one to this shared static counter before the activity closes;
            // nothing here reads or resets it.
            Ads_Common_Class.Counting_Normal++;
            finish();
        });
    }
}
