/*
 * Asks whether to leave the app. The exit button finishes every activity in the task and ends the
 * process, while the no button and the back key both return to MainActivity.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.content.Intent;
import android.os.Bundle;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;

public class ExitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Ads_Constant.setLanguage(this);
        }catch (Exception ignored){}
        setContentView(R.layout.activity_exit);
        MainApplication.getInstance().LogFirebaseEvent("8", getClass().getSimpleName());

        findViewById(R.id.tv_exit).setOnClickListener(view -> {
            finishAffinity();
            finish();
            // System.exit ends the process after finishAffinity has finished the task's
            // activities.
            System.exit(0);
        });
        findViewById(R.id.tv_no).setOnClickListener(view -> startActivity(new Intent(ExitActivity.this, MainActivity.class)));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ExitActivity.this, MainActivity.class));
    }
}
