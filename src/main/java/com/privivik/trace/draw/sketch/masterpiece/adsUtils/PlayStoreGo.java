/*
 * Both methods start an activity from the given screen: one opens the privacy_url string resource
 * with whichever app handles a view intent, the other builds a plain-text share of the app's store
 * listing.
 */
package com.privivik.trace.draw.sketch.masterpiece.adsUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privivik.trace.draw.sketch.masterpiece.R;

/**
 * Links from the settings screen: the privacy policy page, and sharing the app's store link.
 */
public class PlayStoreGo {

    public static void onClickPrivacy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
    }

    public static void onClickShare(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The listing link is built from the running package name, so it follows the application
        // id rather than a fixed one.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser lets the user pick the sharing app each time.
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
