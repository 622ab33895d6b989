/*
 * Runs a three-page onboarding pager that ends by sending the user to LanguageActivity. The Next
 * button and the pager's scroll callback both rewrite the title, description, indicator image and
 * button label, so the text follows either a tap or a swipe. On the last page the Next tap checks
 * the notification permission. It asks for the permission when it is missing, and both a grant and
 * a denial lead to callLanguageScreen. That method sets the static isFromSplash flag, which
 * LanguageActivity reads to decide where its Done and back actions go.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.privivik.trace.draw.sketch.masterpiece.adapter.IntroPagerAdapter;

public class IntroductionActivity extends AppCompatActivity {

    IntroPagerAdapter adapter;
    TextView tv_intro, tv_intro_des, tv_Next;
    ViewPager viewPager;
    ImageView img_slider;
    RelativeLayout rel_next;
    /**
     * Static so LanguageActivity can read it after this activity finishes; only callLanguageScreen
     * sets it true, and LanguageActivity sets it back to false.
     */
    public static boolean isFromSplash = false;

    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int POST_NOTIFICATIONS_PERMISSION_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        viewPager = findViewById(R.id.view_Pager_intro);
        rel_next = findViewById(R.id.rel_next);
        tv_Next = findViewById(R.id.tv_Next);
        tv_intro = findViewById(R.id.tv_intro);
        tv_intro_des = findViewById(R.id.tv_intro_des);
        img_slider = findViewById(R.id.img_slider);
        tv_intro.setSelected(true);


        adapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        rel_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target page is the current index plus one, e.g. current page 0 gives item 1;
                // from index 3 upward no branch matches, so the tap does nothing.
                int item = getItem(+1);
                if (item == 1) {
                    tv_intro.setText(getString(R.string.intro_s1));
                    tv_intro_des.setText(getString(R.string.intro_des_s1));
                    img_slider.setImageResource(R.drawable.indicator_1);
                    // The texts are set before the page moves; onPageScrolled then sets them again
                    // from the scrolled position while the page animates.
                    viewPager.setCurrentItem(item);
                    tv_Next.setText(getString(R.string.next));
                } else if (item == 2) {
                    tv_intro.setText(getString(R.string.intro_s2));
                    tv_intro_des.setText(getString(R.string.intro_des_s2));
                    img_slider.setImageResource(R.drawable.indicator_2);
                    viewPager.setCurrentItem(item);
                    tv_Next.setText(getString(R.string.next));
                } else if (item == 3) {
                    tv_intro.setText(getString(R.string.intro_s3));
                    tv_intro_des.setText(getString(R.string.intro_des_s3));
                    img_slider.setImageResource(R.drawable.indicator_3);
                    viewPager.setCurrentItem(item);
                    tv_Next.setText(getString(R.string.start));
                    // Below API 33 checkPOSTNotification navigates by itself and returns false, so
                    // requestPOSTPermission is then called but does nothing on those versions.
                    if (checkPOSTNotification()) {
                        callLanguageScreen();
                    }else {
                        requestPOSTPermission();
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Maps the left-most visible page index to its texts while scrolling; index 2 is
                // the only page that labels the button with the start string.
                if (i == 0) {
                    tv_intro.setText(getString(R.string.intro_s1));
                    tv_intro_des.setText(getString(R.string.intro_des_s1));
                    img_slider.setImageResource(R.drawable.indicator_1);
                    tv_Next.setText(getString(R.string.next));
                } else if (i == 1) {
                    tv_intro.setText(getString(R.string.intro_s2));
                    tv_intro_des.setText(getString(R.string.intro_des_s2));
                    img_slider.setImageResource(R.drawable.indicator_2);
                    tv_Next.setText(getString(R.string.next));
                } else if (i == 2) {
                    tv_intro.setText(getString(R.string.intro_s3));
                    tv_intro_des.setText(getString(R.string.intro_des_s3));
                    img_slider.setImageResource(R.drawable.indicator_3);
                    tv_Next.setText(getString(R.string.start));
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Left empty and without a super call, so the system back action is swallowed and the intro
     * can only be left through the Next button.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Returns the permission state on API 33 and newer; on older versions it starts the next
     * screen as a side effect and returns false.
     */
    public boolean checkPOSTNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            callLanguageScreen();
            return false;
        }
    }

    /**
     * Runs the request only on API 33 and newer, where POST_NOTIFICATIONS is a runtime permission;
     * the answer comes back through onRequestPermissionsResult.
     */
    private void requestPOSTPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFICATIONS_PERMISSION_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is interrupted, is skipped, so the user stays
        // on the last page until Next is tapped again.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case POST_NOTIFICATIONS_PERMISSION_CODE:
                    // Grant and denial take the same path, so the permission outcome never blocks
                    // onboarding.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callLanguageScreen();
                    } else {
                        callLanguageScreen();
                    }
                    break;
            }
        }
    }

    private void callLanguageScreen() {
        // Must be set before starting LanguageActivity, which checks it in onCreate's listeners
        // and in onBackPressed.
        isFromSplash = true;
        Intent openLanguageActivity = new Intent(IntroductionActivity.this, LanguageActivity.class);
        startActivity(openLanguageActivity);
        // Finishing removes the intro from the back stack, so back on the next screen cannot
        // return here.
        finish();
    }
}
