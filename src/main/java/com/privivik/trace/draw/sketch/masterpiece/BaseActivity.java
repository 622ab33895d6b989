/*
 * Applies the saved or system light or dark theme before each screen is created, and rebuilds the
 * screen when a ThemeSet event arrives on the EventBus. Events are only received between onStart
 * and onStop, because registration follows the visible lifetime. A rebuild shows a non-cancelable
 * transparent dialog and waits about a second off the main thread. It then starts a fresh instance
 * of the same activity class with the same extras and a fade animation, dismisses the dialog and
 * finishes the old instance.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.privivik.trace.draw.sketch.masterpiece.UtilViews.ThemeSet;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set back to true when a rebuild finishes; nothing else in this file reads or changes it.
     */
    public static boolean isTrue = true;

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme must run before super.onCreate so the chosen style applies to the views built
        // afterwards. In auto mode the application's current configuration decides. If its night
        // bits are UI_MODE_NIGHT_UNDEFINED, neither case matches and no theme or mode is set here.
        if (AppPref.isNightModeAuto(this)) {
            switch (getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                //Light theme change
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active,
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    setTheme(R.style.AppTheme);
                    break;
                //Dark theme change
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active,
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    setTheme(R.style.AppTheme_Dark);
                    break;
            }
        } else {
            if (AppPref.isNightMode(this)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                setTheme(R.style.AppTheme_Dark);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                setTheme(R.style.AppTheme);
            }
        }
        super.onCreate(savedInstanceState);
        // A failure while applying the language is swallowed so the screen still opens.
        try {
            Ads_Constant.setLanguage(this);
        } catch (Exception ex) {
        }
    }

    /**
     * Delivered on the main thread; any non-null ThemeSet triggers a rebuild of this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeChanged(ThemeSet event) {
        if (null != event) {
            this.recreate(this);
        }
    }

    /**
     * Separate from the framework's no-argument recreate(); the task holds the given activity and
     * its own dialog.
     */
    public void recreate(final Activity activity) {
        new AsyncTaskRunner(activity).execute();
    }


    public class AsyncTaskRunner extends AsyncTask<String, String, String> {
        Activity activity;
        TransparentProgressDialog progressDialog;

        public AsyncTaskRunner(Activity activity) {
            this.activity = activity;
            this.progressDialog = new TransparentProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            // Skipped if the activity is already closing, so a screen left during the one-second
            // wait is not restarted. Copying the old extras lets the new instance reopen with the
            // same inputs.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Intent intent = new Intent(activity, activity.getClass());
                Bundle extras = activity.getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The old instance is finished only after the new one was started in the background
            // step, and only if it is still alive.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                progressDialog.dismiss();
                activity.finish();
            }
            isTrue = true;
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    public class TransparentProgressDialog extends Dialog {

        public TransparentProgressDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dailog_progress);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the back key cannot dismiss it during the wait before the
            // restart.
            this.setCancelable(false);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

    }
}
