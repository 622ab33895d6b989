/*
 * Drives first-launch onboarding from the intro pager to home under Robolectric. Two taps on next
 * reach the last intro page, where the button's label becomes the start text. A third tap asks for
 * the notification permission, and granting it finishes the intro. Each later screen is built from
 * the intent its predecessor started, so language, theme and home run in the app's own order. At
 * the end, two first-launch flags in AppPref must read false.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the intro pages, the notification permission, the language and theme steps, then home. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void introLanguageAndThemeLeadHomeAndClearTheFirstLaunchFlags() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_Pager_intro);
        // Robolectric draws no frames: computeScroll stands in for the frame that ends each scroll.
        intro.findViewById(R.id.rel_next).performClick();
        Flow.settle();
        pager.computeScroll();
        intro.findViewById(R.id.rel_next).performClick();
        Flow.settle();
        pager.computeScroll();
        // Two taps from page 0 give index 2, the last intro page in this run, which is why the
        // label below reads start.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.start), ((TextView) intro.findViewById(R.id.tv_Next)).getText().toString());
        intro.findViewById(R.id.rel_next).performClick();
        // On the last page, next asks for a permission instead of paging; only the first requested
        // permission is checked.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        // The grant result is delivered with request code 1000, and after it the intro is expected
        // to be finishing.
        Flow.grant(intro, 1000, Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(intro.isFinishing());

        Intent next = shadowOf(intro).getNextStartedActivity();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        // Back on the onboarding language screen must not leave it, so the activity may not be
        // finishing.
        language.onBackPressed();
        assertFalse("only Done leads on", language.isFinishing());
        language.findViewById(R.id.iv_done).performClick();

        next = shadowOf(language).getNextStartedActivity();
        // Done on the onboarding language screen leads to the theme step rather than home.
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        theme.findViewById(R.id.tv_Next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
        // Both flags are read only after the theme step has sent the user home.
        assertFalse(AppPref.isFirstTimeIntroLaunch(RuntimeEnvironment.getApplication()));
        assertFalse(AppPref.isLanguageFirst(RuntimeEnvironment.getApplication()));
    }
}
