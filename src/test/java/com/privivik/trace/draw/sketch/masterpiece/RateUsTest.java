/*
 * Tests home's rating bottom sheet, which appears once the stored "lastRateDialogTime" is at least
 * two days old. homeVisitedAgo backdates that stamp and builds a fresh home, and rate takes the
 * latest dialog, sets the stars and taps the feedback button. Five stars open the store page, zero
 * keeps the sheet with a toast, three start a mail chooser, and close dismisses. Each of five
 * stars and close must leave the stamp renewed.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;
import com.privivik.trace.draw.sketch.masterpiece.fragment.FeedbackBottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the rating sheet two days after the first visit to home. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the L suffix keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static MainActivity homeVisitedAgo(long ago) {
        // Storing now minus ago makes the first visit look ago milliseconds old when home reads it
        // during setup.
        SpUtil.getInstance().putLong("lastRateDialogTime", System.currentTimeMillis() - ago);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog rate(int stars) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog returns the most recently created dialog, so this fails if
        // home showed another kind or none.
        assertTrue(sheet instanceof FeedbackBottomSheetDialog && sheet.isShowing());
        ((RatingBar) sheet.findViewById(R.id.rating_bar)).setRating(stars);
        sheet.findViewById(R.id.feedback_txt).performClick();
        return sheet;
    }

    @Test
    public void fiveStarsTwoDaysAfterTheFirstVisitOpenTheStorePage() {
        // Two days plus one minute clears the threshold with room for the test's own running time.
        MainActivity home = homeVisitedAgo(2 * DAY + 60_000);
        long before = System.currentTimeMillis();
        Dialog sheet = rate(5);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertFalse(sheet.isShowing());
        // before is taken after the sheet appeared, so a stamp at or past it shows that rating
        // rewrote it.
        assertTrue(SpUtil.getInstance().getLong("lastRateDialogTime", 0) >= before);
    }

    @Test
    public void sheetWaitsTwoDaysAndLowZeroAndCloseEachDoTheirPart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A fresh run has no stored stamp, so home stores the current time and shows no sheet.
        assertNull("the first visit only records the time", ShadowDialog.getLatestDialog());
        assertTrue(SpUtil.getInstance().getLong("lastRateDialogTime", 0) > 0);
        // One minute short of two days still shows no sheet.
        homeVisitedAgo(2 * DAY - 60_000);
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity home = homeVisitedAgo(3 * DAY);
        // Zero stars keep the sheet open and ask for five stars by toast.
        Dialog sheet = rate(0);
        assertTrue(sheet.isShowing());
        assertEquals(home.getString(R.string.select_5_star_rating), ShadowToast.getTextOfLatestToast());
        rate(3);
        // The started intent carries the mail intent as EXTRA_INTENT, as a chooser does; the
        // expected subject is subject_email formatted with the app name.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(String.format(home.getString(R.string.subject_email), home.getString(R.string.app_name)), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(sheet.isShowing());

        homeVisitedAgo(3 * DAY);
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txt_close).performClick();
        assertFalse(sheet.isShowing());
        // Close renews the stamp too: it must be newer than a day ago, though homeVisitedAgo had
        // set it three days back.
        assertTrue(SpUtil.getInstance().getLong("lastRateDialogTime", 0) > System.currentTimeMillis() - DAY);
    }
}
