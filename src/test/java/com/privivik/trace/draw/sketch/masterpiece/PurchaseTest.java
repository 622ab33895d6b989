/*
 * Opens the premium screen from home's purchase button while no billing products are available,
 * then exercises each action on it. The price falls back to "Unknown Price" and a no-products
 * toast appears. The policy link starts the privacy URL, start-trial and restore show failure
 * text, and close finishes the screen. The lifetime flag in SpUtil must stay false through those
 * failures. The flag is then set by hand to show that a newly built home hides its button.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the premium screen, unpaid, and home's premium button. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void unpaidPremiumScreenFailsToStartAndRestoreAndHomeHidesItsButtonOnceBought() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_purchase).getVisibility());
        home.findViewById(R.id.btn_purchase).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        PurchaseActivity premium = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // The decor view is handed to Flow.shows so the failure text is looked for in the whole
        // window.
        View screen = premium.getWindow().getDecorView();

        assertEquals("Unknown Price", ((TextView) premium.findViewById(R.id.txtPrice)).getText().toString());
        // The no-products toast is read only after Flow.settle, not straight after setup.
        Flow.settle();
        assertEquals("No products available", ShadowToast.getTextOfLatestToast());

        TextView policy = premium.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) policy.getText();
        // Takes the first clickable span; the next assertion pins it to the "Privacy Policy."
        // phrase, so an earlier link added to this text would change which span is used.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Policy.", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calling onClick directly stands in for a tap on the span, with no need for touch
        // coordinates inside the text.
        link.onClick(policy);
        assertEquals(premium.getString(R.string.privacy_url), shadowOf(premium).getNextStartedActivity().getDataString());

        premium.findViewById(R.id.ll_start_trial).performClick();
        Flow.settle();
        assertTrue(Flow.shows(screen, "Unable to initiate purchase"));
        premium.findViewById(R.id.ll_restore).performClick();
        Flow.settle();
        assertTrue(Flow.shows(screen, "Restore Purchase Fail"));
        // Neither failed action may mark lifetime access as bought.
        assertFalse(SpUtil.getInstance().getBoolean("is_life_time_purchased"));

        premium.findViewById(R.id.img_close).performClick();
        assertTrue(premium.isFinishing());

        // Writes the flag a purchase would store; the fresh home built next reads it during setup.
        SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.btn_purchase).getVisibility());
    }
}
