/*
 * Runs the launcher under Robolectric and checks where SplashActivity leads and what it stores on
 * the way. launch builds a splash and returns the class name of the next screen; reached prints
 * the short name and returns its argument unchanged. The first test covers the first launch with
 * consent and the built-in ad settings, plus later launches. The second puts a Volley queue with a
 * fixed answer into MainApplication so a config with a non-numeric count arrives. The third
 * launches with no active network.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.DetailSaved;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 1, and the README's start command: the launcher runs, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns the full class name, so callers compare against getName().
        return Flow.next(splash).getComponent().getClassName();
    }

    private static String reached(String screen) {
        // For "a.b.MainActivity", lastIndexOf('.') is 3 and substring(4) prints "MainActivity"; a
        // name with no dot gives -1 and prints whole.
        System.out.println("SplashActivity reached " + screen.substring(screen.lastIndexOf('.') + 1));
        return screen;
    }

    @Test
    public void firstLaunchRunsConsentAndReachesTheIntroThenLaterLaunchesReachHome() {
        // Both purchase flags start true so the assertions below show the first launch clears
        // them.
        SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
        SpUtil.getInstance().putBoolean("Year_Restore_Purchase", true);

        assertEquals(IntroductionActivity.class.getName(), reached(launch()));

        assertFalse(SpUtil.getInstance().getBoolean("is_life_time_purchased"));
        assertFalse(SpUtil.getInstance().getBoolean("Year_Restore_Purchase"));
        // IsFirstTime reading false after launch is the sign that consent ran.
        assertFalse("consent ran", AppPref.IsFirstTime(RuntimeEnvironment.getApplication()));
        // The config server cannot be reached: the built-in ad settings are stored.
        DetailSaved saved = new DetailSaved(RuntimeEnvironment.getApplication());
        // The stored values must be the built-in ones: 4 under "ad_click", 1 under "5" and the
        // banner id from resources.
        assertEquals(4, saved.getIntSharedPreferences("ad_click"));
        assertEquals(1, saved.getIntSharedPreferences("5"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BANNER_ID), saved.getStringSharedPreferences("AdsBannerID1"));

        // A first launch that finds consent already given has no form to show, and goes on.
        AppPref.setFirstTime(RuntimeEnvironment.getApplication(), true);
        assertEquals(IntroductionActivity.class.getName(), launch());
        assertFalse(AppPref.IsFirstTime(RuntimeEnvironment.getApplication()));

        // With the intro marked as seen, splash goes to home instead.
        AppPref.makeFirstTimeIntro(RuntimeEnvironment.getApplication(), false);
        assertEquals(MainActivity.class.getName(), reached(launch()));
    }

    @Test
    public void configWithANonNumericCountFallsBackToTheBuiltInSettings() throws Exception {
        String config = "{\"name\":\"app\",\"packagename\":\"app\",\"ads\":\"1\",\"banner\":\"b\","
                + "\"rectbanner1\":\"r\",\"Interstitial\":\"i\",\"splash1\":\"s\",\"appopen\":\"o\","
                + "\"native\":\"n\",\"ad_click\":\"often\"}";
        // NoCache keeps anything from being served from cache, and the network lambda answers
        // every request with the config bytes; start launches the queue's dispatchers.
        RequestQueue server = new RequestQueue(new NoCache(), request -> new NetworkResponse(config.getBytes()));
        server.start();
        // requestQueue is a declared field of MainApplication, so reflection swaps the app's queue
        // for this one before launch.
        Field queue = MainApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(MainApplication.getInstance(), server);

        // "often" is not a number, so no value of this config is kept: "b" never replaces the
        // built-in banner id and ad_click stays 4.
        assertEquals(IntroductionActivity.class.getName(), launch());
        DetailSaved saved = new DetailSaved(RuntimeEnvironment.getApplication());
        assertEquals(4, saved.getIntSharedPreferences("ad_click"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BANNER_ID), saved.getStringSharedPreferences("AdsBannerID1"));
        // stop ends the dispatcher threads started above.
        server.stop();
    }

    @Test
    public void offlineLaunchGoesStraightOnWithoutConsent() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network info makes the device look offline to code that asks the
        // ConnectivityManager.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(IntroductionActivity.class.getName(), launch());
        assertTrue("consent waits for a launch online", AppPref.IsFirstTime(RuntimeEnvironment.getApplication()));
    }
}
