/*
 * Tests the trace screen, DrawingActivity, with Robolectric's native graphics so bitmaps hold real
 * pixels. open grants the camera, builds the screen from an intent and waits until the picture
 * bitmap and its drawable are loaded. drag sends down, move and up at one height. The first test
 * registers a back camera and recording profiles, then checks opacity, drag and lock, flip, the
 * torch icon and the swap to the colour picture. The second draws a photo, runs the sketch filter
 * and checks its pixels. The third checks removeTransparentBg and both ends of the opacity bar.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 7 and 8: the trace screen and the sketch filter, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TraceTest {

    private static DrawingActivity open(Intent intent) {
        // Camera permission is granted before the screen is built, so no prompt is needed when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        DrawingActivity trace = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        // The picture is loaded after setup returns, so the test waits for both the bitmap and the
        // view's drawable.
        Flow.await(() -> trace.original_bitmap != null && trace.touchImageView.getDrawable() != null);
        return trace;
    }

    private static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        // Arguments are down time, event time, action, x, y and meta state; all three events share
        // one down time, and only x moves by dx.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    @Test
    public void tracePictureOverTheCameraWithOpacityLockFlipTorchSwapAndBack() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Camera 0 gets both a low and a high quality profile at 640×480, so a lookup for either
        // finds one.
        for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(0, quality, 2, 2, 1000, 30, 640, 480, 3, 96, 44100, 2));
        }
        DrawingActivity trace = open(new Intent()
                .putExtra("image_path", "file:///android_asset/Car/1.png")
                .putExtra("Color_path", "file:///android_asset/Color_Car/1.png")
                .putExtra("title_name", "Car"));
        assertEquals("Car", ((TextView) trace.findViewById(R.id.txt_title)).getText().toString());
        // The screen starts the picture at alpha 0.58.
        assertEquals(0.58f, trace.touchImageView.getAlpha(), 0.001f);
        Flow.await(trace.camera_view::isOpened);

        SeekBar opacity = trace.findViewById(R.id.alpha_seek);
        opacity.setProgress(100);
        // Progress 100 gives alpha 0.16, not 0, so the top of the bar still leaves the picture
        // visible.
        assertEquals(0.16f, trace.touchImageView.getAlpha(), 0.001f);

        drag(trace.touchImageView, 40);
        // A 40-pixel drag moves the picture 40 pixels, within half a pixel.
        assertEquals(40, trace.touchImageView.getTranslationX(), 0.5f);
        trace.findViewById(R.id.iv_lock).performClick();
        drag(trace.touchImageView, 40);
        assertEquals("a locked picture ignores a drag", 40, trace.touchImageView.getTranslationX(), 0.5f);
        trace.findViewById(R.id.iv_lock).performClick();
        drag(trace.touchImageView, -40);
        // Once unlocked, dragging −40 brings the picture back to 0, which shows the lock was
        // released.
        assertEquals(0, trace.touchImageView.getTranslationX(), 0.5f);

        trace.findViewById(R.id.iv_flip).performClick();
        // Flip mirrors the picture with rotationY 180; a second flip restores 0.
        assertEquals(180, trace.touchImageView.getRotationY(), 0);
        trace.findViewById(R.id.iv_flip).performClick();
        assertEquals(0, trace.touchImageView.getRotationY(), 0);

        // Robolectric's camera has no torch: the button's state is what changes.
        trace.iv_flash.performClick();
        // getCreatedFromResId tells which drawable resource the icon was last built from.
        assertEquals(R.drawable.ic_flash_white, shadowOf(trace.iv_flash.getDrawable()).getCreatedFromResId());
        trace.iv_flash.performClick();
        assertEquals(R.drawable.ic_flash_off_blue, shadowOf(trace.iv_flash.getDrawable()).getCreatedFromResId());

        // The outline's middle is white; the colour twin's is coloured.
        Bitmap outline = trace.original_bitmap;
        assertEquals(Color.WHITE, outline.getPixel(outline.getWidth() / 2, outline.getHeight() / 2));
        trace.findViewById(R.id.iv_changeImage).performClick();
        // Waits for a new bitmap object, not for changed pixels in the old one.
        Flow.await(() -> trace.original_bitmap != outline);
        assertNotEquals(Color.WHITE, trace.original_bitmap.getPixel(trace.original_bitmap.getWidth() / 2, trace.original_bitmap.getHeight() / 2));

        trace.findViewById(R.id.img_back).performClick();
        assertTrue(trace.isFinishing());
    }

    @Test
    public void filterTurnsAGalleryPictureIntoLinesOnATransparentGroundAndBack() throws Exception {
        // A photo: a dark square on white paper.
        Bitmap photo = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // A default Paint fills in black, so the square spans 128 to 384 on the 512-pixel canvas.
        new Canvas(photo).drawRect(128, 128, 384, 384, new Paint());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With from_gallery the filter button shows and change-image hides.
        DrawingActivity trace = open(new Intent().putExtra("image_path", picture.getPath()).putExtra("from_gallery", true));
        assertEquals(View.VISIBLE, trace.findViewById(R.id.iv_filter).getVisibility());
        assertEquals(View.GONE, trace.findViewById(R.id.iv_changeImage).getVisibility());

        trace.findViewById(R.id.iv_filter).performClick();
        // The filter runs behind a dialog, so the test waits for both a result and the dialog's
        // closing.
        Flow.await(() -> trace.convert_bitmap != null && !trace.dialog.isShowing());
        Bitmap sketch = trace.convert_bitmap;
        int w = sketch.getWidth();
        int h = sketch.getHeight();
        assertEquals("ground", Color.TRANSPARENT, sketch.getPixel(2, 2));
        // Both the paper at (2,2) and the middle of the square come out transparent.
        assertEquals("inside the shape", Color.TRANSPARENT, sketch.getPixel(w / 2, h / 2));
        boolean line = false;
        // Scans the middle row from the left and stops at the first pure black pixel, which the
        // square's edge must give.
        for (int x = 0; x < w && !line; x++) {
            line = sketch.getPixel(x, h / 2) == Color.BLACK;
        }
        assertTrue("the outline stays black", line);
        assertEquals(R.drawable.ic_filter_hover_white, shadowOf(trace.iv_filter.getDrawable()).getCreatedFromResId());

        trace.findViewById(R.id.iv_filter).performClick();
        Flow.await(() -> !trace.dialog.isShowing());
        Flow.settle();
        // A second tap undoes the filter and returns the icon to blue.
        assertEquals(R.drawable.ic_filter_blue, shadowOf(trace.iv_filter.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyExactWhiteTurnsTransparentAndOpacityNeverVanishes() {
        // One row of three pixels: white, white one step short in its last byte, and black.
        Bitmap bitmap = Bitmap.createBitmap(new int[]{Color.WHITE, 0xFFFFFFFE, Color.BLACK}, 3, 1, Bitmap.Config.ARGB_8888);
        // Only an exact match to the given colour is cleared; 0xFFFFFFFE is kept as it is.
        Bitmap cleared = DrawingActivity.removeTransparentBg(bitmap, Color.WHITE);
        assertEquals(Color.TRANSPARENT, cleared.getPixel(0, 0));
        assertEquals(0xFFFFFFFE, cleared.getPixel(1, 0));
        assertEquals(Color.BLACK, cleared.getPixel(2, 0));
        // The result is a new bitmap; the input keeps its white pixel.
        assertEquals("the input stays", Color.WHITE, bitmap.getPixel(0, 0));

        DrawingActivity trace = open(new Intent().putExtra("image_path", "file:///android_asset/Car/2.png"));
        // Without a title_name extra, the title falls back to the ai_draw string.
        assertEquals(trace.getString(R.string.ai_draw), ((TextView) trace.findViewById(R.id.txt_title)).getText().toString());
        SeekBar opacity = trace.findViewById(R.id.alpha_seek);
        opacity.setProgress(0);
        // Progress 0 gives full alpha 1, the opposite end from progress 100.
        assertEquals(1f, trace.touchImageView.getAlpha(), 0.001f);
        opacity.setProgress(100);
        assertFalse(trace.touchImageView.getAlpha() <= 0);
    }
}
