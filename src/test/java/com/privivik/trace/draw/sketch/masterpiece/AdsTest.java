/*
 * Robolectric tests of the ad helpers: which screens show banners and native templates after the
 * splash, when the app-open ad fires, how often the interstitial shows against the stored click
 * threshold, how ad unit ids fall back to string resources, and that a lifetime purchase, ads
 * switched off or refused consent each stop every banner kind and the interstitial. Screens open
 * with an image_path extra, and Flow.settle runs the main looper so loads finish before the
 * assertions.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AdData;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Common_Class;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.DetailSaved;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 16: the ads, through the ad stand-in, and the rules that hold them back. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The Robolectric application, also the context from which DetailSaved and AdData read their
     * stored values.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> type) {
        // setup drives create, start and resume; the image_path extra gives any screen that reads
        // it a bundled asset picture.
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("image_path", "file:///android_asset/Car/1.png")).setup().get();
        // Lets posted and delayed work from creation, such as ad loads, run before the caller
        // asserts.
        Flow.settle();
        return activity;
    }

    /** Ads on, as the stored settings of a start say, and the ad helper that the splash makes. */
    private static Ads_Common_Class adsOn(Activity screen, DetailSaved saved) {
        // IsAdShow set to 1 turns ads on; the last test sets 2 to turn them off.
        saved.savedIntSharedPreferences(Ads_Constant.IsAdShow, 1);
        return new Ads_Common_Class(screen, 1);
    }

    private static boolean showsAd(FrameLayout container) {
        // Exactly one child, and that child an AdView, counts as an ad shown; an empty container
        // or extra views fail.
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof AdView;
    }

    @Test
    public void bannersAndNativeTemplatesShowOnTheirScreensAfterTheSplash() {
        // Both first-time flags are cleared before the splash starts, as for a returning user.
        AppPref.setFirstTime(app, false);
        AppPref.makeFirstTimeIntro(app, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the looper until the splash starts its next screen, so its start-up work is done
        // before the screens below open.
        Flow.next(splash);

        MainActivity home = open(MainActivity.class);
        // All three native template views of home must be visible.
        for (int id : new int[]{R.id.templateView, R.id.templateView2, R.id.templateView3}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        FrameLayout banner = open(SketchActivity.class).findViewById(R.id.ad_view_container);
        assertTrue(showsAd(banner));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // ThemeActivity's rectangle banner container must hold an AdView.
        assertTrue(showsAd(open(ThemeActivity.class).findViewById(R.id.ad_rect_banner)));
        // DrawingActivity has its own ad_view_container, whose banner must both load and be
        // visible.
        FrameLayout offline = open(DrawingActivity.class).findViewById(R.id.ad_view_container);
        assertTrue(showsAd(offline));
        assertEquals(View.VISIBLE, offline.getVisibility());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() {
        // Android creates the manifest's providers when the process starts; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class).setup();
        // Three seconds of looper time let the app-open load started at launch finish; even so, no
        // show may be logged while the app has not left the foreground.
        Flow.settle();
        Flow.settle();
        Flow.settle();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().noneMatch(log -> log.msg.equals("Will show ad.")));
        // Stopping the only activity sends the process to the background; the settle lets
        // ProcessLifecycleOwner's delayed stop event fire.
        screen.pause().stop();
        Flow.settle();
        // Returning to the foreground is what must trigger the show, which AppOpenManager logs
        // under its own tag.
        screen.start().resume();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(log -> log.msg.equals("Will show ad.")));
    }

    @Test
    public void interstitialShowsOnEveryNthNavigationAndAnUnsetCountMeansEvery() {
        HelpActivity screen = open(HelpActivity.class);
        DetailSaved saved = new DetailSaved(app);
        Ads_Common_Class ads = adsOn(screen, saved);
        Flow.settle();
        // The counter starts at 1; with no ADClick stored the threshold reads as 0, and the first
        // navigation must still show the ad.
        Ads_Common_Class.Counting_Normal = 1;
        // The loaded interstitial is kept so that identity tells whether it was shown and replaced
        // by a fresh load.
        Object loaded = ads.InterstialAd_Normal;
        assertNotNull(loaded);
        ads.Navigation_Count(screen);
        Flow.settle();
        // After a show the counter is back at 1.
        assertEquals(1, Ads_Common_Class.Counting_Normal);
        assertNotSame("shown, then loaded again", loaded, ads.InterstialAd_Normal);

        // With a threshold of 3 the trace is: 1, then 2 and 3 with no show, so the same object
        // stays; the next navigation at 3 shows the ad and resets the counter to 1.
        saved.savedIntSharedPreferences(Ads_Constant.ADClick, 3);
        loaded = ads.InterstialAd_Normal;
        ads.Navigation_Count(screen);
        ads.Navigation_Count(screen);
        Flow.settle();
        assertEquals(3, Ads_Common_Class.Counting_Normal);
        assertSame(loaded, ads.InterstialAd_Normal);
        ads.Navigation_Count(screen);
        Flow.settle();
        assertEquals(1, Ads_Common_Class.Counting_Normal);
        assertNotSame(loaded, ads.InterstialAd_Normal);
    }

    @Test
    public void adIdsFallBackToTheStringResourcesOnlyWhenUnset() {
        // Nothing is stored yet, so these two ids come from the string resources.
        AdData adData = new AdData(app);
        assertEquals(app.getString(R.string.NATIVE_ID), adData.getNativeAdId2());
        assertEquals(app.getString(R.string.RECT_BANNER_ID), adData.getRectBannerAdId3());
        DetailSaved saved = new DetailSaved(app);
        // An empty string is a stored value and comes back as is; only a key never set falls back
        // to the resource.
        saved.savedStringSharedPreferences(Ads_Constant.AdsBannerID1, "");
        saved.savedStringSharedPreferences(Ads_Constant.AdsAppOpenId, "stored-open");
        assertEquals("", adData.getBannerAdId1());
        assertEquals("stored-open", adData.getAppOpenAdId());
    }

    @Test
    public void noAdWhileALifetimePurchaseIsRecordedAdsAreOffOrConsentIsRefused() {
        HelpActivity screen = open(HelpActivity.class);
        DetailSaved saved = new DetailSaved(app);
        Ads_Common_Class ads = adsOn(screen, saved);
        FrameLayout banner = new FrameLayout(screen);
        // A banner first loads with nothing blocking, so the empty containers below come from the
        // blockers and not from a broken setup.
        ads.loadBanner(screen, banner);
        Flow.settle();
        assertTrue(showsAd(banner));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Each blocker alone must stop ads: the lifetime purchase flag, IsAdShow set to 2, or an
        // IAB TCF purpose-consent string refusing the first purpose.
        Runnable[] blockers = {
                () -> SpUtil.getInstance().putBoolean(Ads_Constant.IS_LIFE_TIME_PURCHASED, true),
                () -> saved.savedIntSharedPreferences(Ads_Constant.IsAdShow, 2),
                () -> PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", "0").commit()};
        for (Runnable blocker : blockers) {
            blocker.run();
            // A fresh container each round, with all three banner kinds loaded into it, so any ad
            // at all leaves a child.
            banner = new FrameLayout(screen);
            ads.loadBanner(screen, banner);
            ads.loadRectBanner(screen, banner);
            ads.loadOfflineBanner(screen, banner);
            // Clearing the interstitial first means a non-null value afterwards could only come
            // from this Load_Inter call.
            ads.InterstialAd_Normal = null;
            ads.Load_Inter(screen);
            Flow.settle();
            assertEquals(0, banner.getChildCount());
            assertNull(ads.InterstialAd_Normal);
            // Every blocker is undone after its round, and the default preferences are cleared, so
            // each round tests one blocker alone.
            SpUtil.getInstance().putBoolean(Ads_Constant.IS_LIFE_TIME_PURCHASED, false);
            saved.savedIntSharedPreferences(Ads_Constant.IsAdShow, 1);
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        }
    }
}
