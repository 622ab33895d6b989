package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); try { Thread.sleep(200);} catch (Exception e) {} }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
