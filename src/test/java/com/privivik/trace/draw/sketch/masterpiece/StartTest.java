package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AdData;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.DetailSaved;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1, and the README's start command: the launcher runs, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Flow.next(splash);
        System.out.println("SplashActivity reached " + next.getComponent().getShortClassName().substring(1));
        return next;
    }

    @Test
    public void firstLaunchRunsConsentAndReachesTheIntroThenLaterLaunchesReachHome() {
        SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
        SpUtil.getInstance().putBoolean("Year_Restore_Purchase", true);

        assertEquals(IntroductionActivity.class.getName(), launch().getComponent().getClassName());

        assertFalse(SpUtil.getInstance().getBoolean("is_life_time_purchased"));
        assertFalse(SpUtil.getInstance().getBoolean("Year_Restore_Purchase"));
        assertFalse("consent ran", AppPref.IsFirstTime(RuntimeEnvironment.getApplication()));
        // The config server cannot be reached: the built-in ad settings are stored.
        DetailSaved saved = new DetailSaved(RuntimeEnvironment.getApplication());
        assertEquals(4, saved.getIntSharedPreferences("ad_click"));
        assertEquals(1, saved.getIntSharedPreferences("5"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BANNER_ID), saved.getStringSharedPreferences("AdsBannerID1"));
        assertEquals(new AdData(RuntimeEnvironment.getApplication()).getSplashInterstitialAdId1(),
                RuntimeEnvironment.getApplication().getString(R.string.SPLASH_INTER_ID));

        AppPref.makeFirstTimeIntro(RuntimeEnvironment.getApplication(), false);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
