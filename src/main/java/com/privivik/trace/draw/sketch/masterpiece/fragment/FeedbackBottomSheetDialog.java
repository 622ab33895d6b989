/*
 * Shows a rating sheet at the bottom of the screen that cannot be cancelled, where the star bar
 * decides what the action button does. The rating listener copies the chosen value into f_rate and
 * switches the button label. The button reads f_rate to open the store listing, open an email
 * chooser, or show a toast when no stars are chosen. The close and action paths both mark the
 * prompt as shown and save the current time in the static MainActivity.rate_date and under
 * Ads_Constant.str_Rate_Time. onStop writes that key again.
 */
package com.privivik.trace.draw.sketch.masterpiece.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privivik.trace.draw.sketch.masterpiece.MainActivity;
import com.privivik.trace.draw.sketch.masterpiece.R;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FeedbackBottomSheetDialog extends BottomSheetDialog {
    TextView txt_close;
    RatingBar f_rating_bar;
    TextView rate_txt;
    /**
     * Starts at 0, so pressing the action button before touching the stars only shows the toast.
     */
    float f_rate = 0;

    public FeedbackBottomSheetDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_rate);
        // Back presses and outside taps cannot close the sheet, so txt_close and the action button
        // are the only exits that record the rate state.
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout dialog_root = findViewById(R.id.dialog_root);
        dialog_root.setBackgroundResource(R.drawable.dialog_bg);
        // Must run after setContentView and before the listeners below are attached, because the
        // listeners call methods on these views and would hit null otherwise.
        findViewsById();
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_rateCloseClick");
                // Closing without rating marks the prompt as shown, just as rating does.
                SpUtil.getInstance().putBoolean("RATE_SHOW_KEY", true);
                MainActivity.rate_date = System.currentTimeMillis();
                SpUtil.getInstance().putLong(Ads_Constant.str_Rate_Time, MainActivity.rate_date);
                dismiss();
            }
        });
        // Ratings above 4 open the store page, lower non-zero ratings open an e-mail feedback form
        rate_txt.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_rateClick");
            SpUtil.getInstance().putBoolean("RATE_SHOW_KEY", true);
            // Example: 5 stars sets f_rate to 5 and opens the store, 3 stars opens the email
            // chooser, and 0 stars only shows a toast while the dialog stays open.
            if (f_rate > 4) {
                rateStarOnStore(activity);
                MainActivity.rate_date = System.currentTimeMillis();
                SpUtil.getInstance().putLong(Ads_Constant.str_Rate_Time, MainActivity.rate_date);
                dismiss();
            } else if (f_rate > 0) {
                callREVIEWS(activity);
                MainActivity.rate_date = System.currentTimeMillis();
                SpUtil.getInstance().putLong(Ads_Constant.str_Rate_Time, MainActivity.rate_date);
                dismiss();
            } else
                Toast.makeText(activity, R.string.select_5_star_rating, Toast.LENGTH_SHORT).show();
        });
        rate_txt.setText(getContext().getString(R.string.rate_us));
        f_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                try {
                    // The label follows the button's thresholds: "rate us" above 4 and at 0,
                    // "feedback" for anything in between.
                    if (rating > 4) {
                        f_rate = rating;
                        rate_txt.setText(getContext().getString(R.string.rate_us));
                    } else if (rating > 0) {
                        f_rate = rating;
                        rate_txt.setText(getContext().getString(R.string.feedback));
                    } else if (rating == 0) {
                        f_rate = rating;
                        rate_txt.setText(getContext().getString(R.string.rate_us));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void rateStarOnStore(Activity activity) {
        try {
            final String appPackageName = activity.getPackageName();
            // Tries the market scheme first; if no activity handles it, the web listing for the
            // same package id opens instead.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callREVIEWS(Activity activity) {
        try {
            // The app name fills the placeholder in the subject_email string.
            String emailSubject = String.format(activity.getResources().getString(R.string.subject_email), activity.getResources().getString(R.string.app_name));
            Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
            intentEmail.setData(Uri.parse("mailto:"));
            Intent sendEmail = new Intent(Intent.ACTION_SEND);
            String[] emailReceiver = new String[]{"feedback@mail.example"};
            sendEmail.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            // The mailto selector limits the chooser to email apps, while the ACTION_SEND intent
            // carries the recipient and subject extras.
            sendEmail.setSelector(intentEmail);
            activity.startActivity(Intent.createChooser(sendEmail, activity.getResources().getString(R.string.send_mail)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void findViewsById() {
        txt_close = findViewById(R.id.txt_close);
        f_rating_bar = findViewById(R.id.rating_bar);
        rate_txt = findViewById(R.id.feedback_txt);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the dialog stops, including after dismiss, so this key is refreshed on
        // every path; MainActivity.rate_date is not updated here.
        SpUtil.getInstance().putLong(Ads_Constant.str_Rate_Time, System.currentTimeMillis());
    }

}
