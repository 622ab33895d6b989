/*
 * Tests the language, theme and settings screens as they behave once onboarding is done. Each
 * screen is opened from the intent the previous one started, and open first checks that intent's
 * target class. Language choices reach SpUtil "lang" and "pos" and the default Locale only on
 * Done. Theme choices are followed through restart, which switches Robolectric's night qualifier
 * to match. The last test walks the settings rows and back.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** Jobs 3, 4 and 13: language, theme and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void afterOnboarding() {
        // Marks the language step done and clears the static splash flag, so these screens act as
        // they do after onboarding rather than as its steps.
        AppPref.makeLanguageFirst(RuntimeEnvironment.getApplication(), false);
        IntroductionActivity.isFromSplash = false;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early when the started intent targets another screen than the one about to be
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves AppCompat's isLightTheme attribute through the activity's theme; a true boolean
        // resolves to nonzero data, hence the check below.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void languageIsStoredAndAppliedOnlyOnDone() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_language).performClick();
        LanguageActivity language = open(LanguageActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView list = language.findViewById(R.id.rv_language);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so this relies on
        // setup having laid out the list; position 4 is the row that stores "fr".
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        language.findViewById(R.id.iv_done).performClick();
        assertEquals("fr", SpUtil.getInstance().getString("lang"));
        assertEquals(4, SpUtil.getInstance().getInt("pos"));
        // Done also sets the process's default locale, not only the stored values.
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertTrue(language.isFinishing());

        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        list = language.findViewById(R.id.rv_language);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Picking row 5 and leaving with back must leave French at position 4 stored.
        language.onBackPressed();
        assertEquals("fr", SpUtil.getInstance().getString("lang"));
        assertEquals(4, SpUtil.getInstance().getInt("pos"));
    }

    /**
     * Follows a theme restart as the system would: the old screen is destroyed once it finishes,
     * and the new one starts in the night or day configuration that AppCompat asked for.
     */
    private static <T extends Activity> ActivityController<T> restart(ActivityController<T> old, Class<T> type, String qualifiers) {
        // The started intent is taken before the old screen is torn down.
        Intent intent = Flow.next(old.get());
        Flow.await(old.get()::isFinishing);
        // The old screen is destroyed before the new one is built, so only one instance is alive
        // at a time.
        old.pause().stop().destroy();
        // The qualifiers stay in force for every activity built afterwards in this test, until
        // changed again.
        RuntimeEnvironment.setQualifiers(qualifiers);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void themeChoiceRestartsTheScreenInItsTheme() {
        Flow.forgetEarlierTests();

        ActivityController<ThemeActivity> theme = Robolectric.buildActivity(ThemeActivity.class).setup();
        // Before any choice, the first theme screen opens light.
        assertTrue(isLight(theme.get()));
        theme.get().findViewById(R.id.rd_dark_mode).performClick();
        assertTrue(AppPref.isNightMode(theme.get()));
        // Choosing dark stores night mode and restarts; the new instance in the night
        // configuration is dark.
        theme = restart(theme, ThemeActivity.class, "+night");
        assertFalse(isLight(theme.get()));
        theme.pause().stop().destroy();

        // A radio that is already chosen, tapped again, leaves the other one unchecked.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.radio_dark).performClick();
        // Choosing dark unchecks the light radio.
        assertFalse(((RadioButton) settings.get().findViewById(R.id.radio_light)).isChecked());
        settings = restart(settings, SettingActivity.class, "+night");
        settings.get().findViewById(R.id.radio_light).performClick();
        assertFalse(AppPref.isNightMode(settings.get()));
        // Switching back to light clears night mode, and the restarted screen in notnight is
        // light.
        settings = restart(settings, SettingActivity.class, "+notnight");
        assertTrue(isLight(settings.get()));
        // Tapping light again when it is already chosen still unchecks dark and, as restart waits
        // for finishing, still restarts the screen.
        settings.get().findViewById(R.id.radio_light).performClick();
        assertFalse(((RadioButton) settings.get().findViewById(R.id.radio_dark)).isChecked());
        settings = restart(settings, SettingActivity.class, "+notnight");

        settings.get().findViewById(R.id.switch_theme).performClick();
        assertTrue(AppPref.isNightModeAuto(settings.get()));
        // The switch turns on automatic night mode, and its restart is destroyed so the test ends
        // with no screen open.
        restart(settings, SettingActivity.class, "+notnight").pause().stop().destroy();
    }

    @Test
    public void settingsOpenGuidePolicyShareAndPrivacyOptionsAndBackRecreatesHome() {
        // A home is built first so the later back from settings can be shown to replace it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.ll_guide).performClick();
        HelpActivity help = open(HelpActivity.class, shadowOf(settings).getNextStartedActivity());
        help.findViewById(R.id.img_back).performClick();
        assertTrue(help.isFinishing());

        settings.findViewById(R.id.ll_privacy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(settings.getString(R.string.privacy_url), page.getDataString());

        settings.findViewById(R.id.ll_share).performClick();
        // Share is wrapped in a chooser; the inner text must end with the store id of this
        // package.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + settings.getPackageName()));

        View privacyOptions = settings.findViewById(R.id.ll_gdpr);
        assertEquals(View.VISIBLE, privacyOptions.getVisibility());
        Flow.settle();
        privacyOptions.performClick();
        Intent restart = Flow.next(settings);
        int clear = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking with both flags and comparing to both shows each flag is set, not just one.
        assertEquals(clear, restart.getFlags() & clear);
        // The privacy-options row restarts the app at the splash screen and finishes settings.
        open(SplashActivity.class, restart);
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.onBackPressed();
        Flow.settle();
        // After back, MainActivity.getInstance must point at a different home than the one built
        // at the start.
        assertNotSame(home, MainActivity.getInstance());
    }
}
