/*
 * Shows a chosen picture as a semi-transparent overlay above a live camera preview so it can be
 * traced. onCreate reads the intent extras, opens the camera, loads the picture through Glide into
 * touchImageView and wires the buttons. original_bitmap holds the loaded picture and
 * convert_bitmap its edge-detected version. is_edit_sketch records which of the two is shown, and
 * the filter button switches between them through ConvertBorderBitmap, applyFilterOnImage and the
 * progress dialog's dismiss listener. The seek bar sets overlay opacity, and the camera is opened
 * in onResume and closed in onPause and onDestroy.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privivik.trace.draw.sketch.masterpiece.UtilViews.TouchImageView;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Flash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;

public class DrawingActivity extends BaseActivity {
    public ImageView iv_back, iv_filter;
    TextView txt_title;
    public SeekBar alpha_seek;
    public ImageView iv_changeImage;
    /**
     * original_bitmap is the picture last loaded by setSketchImage or setColorImage;
     * convert_bitmap is the edge-detected copy made from it and is overwritten by each new
     * conversion.
     */
    Bitmap original_bitmap, convert_bitmap = null;
    String image_path, color_path;
    /**
     * isTorchOn tracks the flash state switchFlash last set, isFlip whether the overlay is
     * mirrored, and is_lock whether the overlay view is disabled.
     */
    private boolean isTorchOn = false, isFlip = false, is_lock = false;
    public ImageView iv_lock, iv_flash, iv_flip;
    public CameraView camera_view;
    public TouchImageView touchImageView;
    /**
     * Set in onCameraOpened from the camera's options; flashOnOff hides the flash button when it
     * is false.
     */
    private boolean isFlashSupported;
    /**
     * True while touchImageView shows convert_bitmap; every fresh load resets it to false, so the
     * next filter press converts again.
     */
    private boolean is_edit_sketch = false;
    /**
     * True while the picture from color_path is shown rather than the one from image_path.
     */
    private boolean isColorImage = false;
    boolean fromCamera;
    ProgressDialog dialog;
    /**
     * A single worker thread, so edge detection runs off the main thread and conversions run one
     * at a time.
     */
    ExecutorService service;
    public LottieAnimationView lottieAnimationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(this);
        setContentView(R.layout.activity_drawing);

        try {
            MainApplication.getInstance().LogFirebaseEvent("5", getClass().getSimpleName());
        } catch (Exception e) { e.printStackTrace();}

        try {
            SplashActivity.ads_Common_class.loadOfflineBanner(this,findViewById(R.id.ad_view_container));
        } catch (Exception ignored) {}

        alpha_seek = findViewById(R.id.alpha_seek);
        touchImageView = findViewById(R.id.touchImageView);
        camera_view = findViewById(R.id.camera_view);
        iv_lock = findViewById(R.id.iv_lock);
        iv_flash = findViewById(R.id.iv_flash);
        iv_flip = findViewById(R.id.iv_flip);
        iv_back = findViewById(R.id.img_back);
        iv_filter = findViewById(R.id.iv_filter);
        txt_title = findViewById(R.id.txt_title);
        iv_changeImage = findViewById(R.id.iv_changeImage);
        lottieAnimationView = findViewById(R.id.animation_view);
        service = Executors.newSingleThreadExecutor();

        touchImageView.setEnabled(true);
        is_lock =false;
        iv_lock.setImageResource(R.drawable.ic_lock);

        // image_path feeds setSketchImage and Color_path feeds setColorImage; an extra missing
        // from the intent gives null.
        image_path = getIntent().getStringExtra(MainActivity.IMAGE_PATH);
        color_path = getIntent().getStringExtra(MainActivity.COLOR_PATH);

        fromCamera = getIntent().getBooleanExtra(MainActivity.FROM_CAMERA, false);

        // Falls back to the ai_draw string when no title_name extra is passed.
        if(getIntent().getStringExtra(MainActivity.TITLENAME) == null) {
            txt_title.setText(getString(R.string.ai_draw));
        } else {
            txt_title.setText(getIntent().getStringExtra(MainActivity.TITLENAME));
        }

        // Gallery or camera pictures get the edge-detection button; all others get the button that
        // swaps to the colour version instead.
        if (getIntent().getBooleanExtra(MainActivity.FROM_GALLERY, false) || fromCamera) {
            iv_changeImage.setVisibility(View.GONE);
            iv_filter.setVisibility(View.VISIBLE);
        } else {
            iv_changeImage.setVisibility(View.VISIBLE);
            iv_filter.setVisibility(View.GONE);
        }

        // The library's own permission request is turned off because checkPermissions asks for
        // CAMERA and onRequestPermissionsResult opens the camera once it is granted.
        camera_view.setRequestPermissions(false);
        checkPermissions();
        // Camera2 is chosen only when some camera reports better than legacy hardware support; see
        // isCamera2Supported. The engine is set before open, since an open camera ignores it.
        if (isCamera2Supported(this)) {
            camera_view.setEngine(Engine.CAMERA2);
        } else {
            camera_view.setEngine(Engine.CAMERA1);
        }
        camera_view.open();
        camera_view.clearFocus();
        // Registered here so that onCameraOpened can set up the flash button once the camera
        // reports its options.
        setCameraCallback();

        setSketchImage();

        iv_back.setOnClickListener(view -> onBackPressed());
        iv_flash.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_5", getClass().getSimpleName(), getClass().getSimpleName() + "_btnFlashClick");
            switchFlash();
        });

        // The Lottie animation is shown for 4000 ms and then hidden by a main-thread handler.
        lottieAnimationView.setVisibility(View.VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lottieAnimationView.setVisibility(View.GONE);
            }
        }, 4000);

        iv_lock.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_btnLockClick");
            lockUnlockImage(view);
        });
        iv_flip.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_btnFlipClick");
            flipImage();
        });
        iv_filter.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_3", getClass().getSimpleName(), getClass().getSimpleName() + "_btnBitmapClick");
            ConvertBorderBitmap();
        });
        iv_changeImage.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_4", getClass().getSimpleName(), getClass().getSimpleName() + "_btnBitmapClick");
            sketchToOriginal();
        });

        // Opacity falls linearly from 1.0 at progress 0 to 0.16 at progress 100, so the overlay
        // never vanishes completely; at 50 it is 1 - 0.5 * 0.84 = 0.58. The same formula is used
        // for the starting value and for every change.
        float alpha = 1.0f - ((alpha_seek.getProgress() / 100f) * 0.84f);
        touchImageView.setAlpha(alpha);
        alpha_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float alpha = 1.0f - ((progress / 100f) * 0.84f);
                touchImageView.setAlpha(alpha);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Loads image_path into original_bitmap and the overlay, capped at 1024 by 1024 pixels so the
     * bitmap later filtered and scanned pixel by pixel stays bounded in size. It does nothing when
     * image_path is null. On success it clears is_edit_sketch, resets the filter icon and moves
     * the seek bar to 50, which sets opacity to 0.58 through the listener.
     */
    public void setSketchImage() {
        if (image_path != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(image_path)
                    .apply(new RequestOptions()
                            .override(1024, 1024))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null && !resource.isRecycled()) {
                                original_bitmap = resource;
                                is_edit_sketch = false;
                                // The already decoded bitmap is displayed, so the view shows
                                // exactly the bitmap that a later conversion reads.
                                Glide.with(DrawingActivity.this).load(resource).into(touchImageView);
                                iv_filter.setImageResource(R.drawable.ic_filter_blue);
                                alpha_seek.setProgress(50);
                            }else {
                                Toast.makeText(DrawingActivity.this,"Some issue with this image try another one.",Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * Works like setSketchImage but for color_path and without the 1024 cap. Because it replaces
     * original_bitmap, a later filter press converts the colour picture.
     */
    public void setColorImage() {
        Glide.with(this)
                .asBitmap()
                .load(color_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            original_bitmap = resource;
                            Glide.with(DrawingActivity.this).load(resource).into(touchImageView);
                            is_edit_sketch = false;
                            iv_filter.setImageResource(R.drawable.ic_filter_blue);
                            alpha_seek.setProgress(50);
                        }else {
                            Toast.makeText(DrawingActivity.this, "Some issue with this image try another one.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Toggles is_lock: a locked overlay view is disabled and the lock button shows the unlock
     * icon; unlocking reverses both.
     */
    public void lockUnlockImage(View view) {
        if (!is_lock) {

            touchImageView.setEnabled(false);
            is_lock = true;
            iv_lock.setImageResource(R.drawable.ic_unlock);

        } else {
            touchImageView.setEnabled(true);
            is_lock = false;
            iv_lock.setImageResource(R.drawable.ic_lock);
        }
    }

    /**
     * Toggles between torch and off, tracking the state in isTorchOn and swapping the icon to
     * match.
     */
    public void switchFlash() {
        if (isTorchOn) {
            isTorchOn = false;
            iv_flash.setImageResource(R.drawable.ic_flash_off_blue);
            camera_view.setFlash(Flash.OFF);
        } else {
            isTorchOn = true;
            iv_flash.setImageResource(R.drawable.ic_flash_white);
            camera_view.setFlash(Flash.TORCH);
        }
    }

    /**
     * Mirrors the overlay horizontally by rotating it 180 degrees about the Y axis, and rotates it
     * back to 0 on the next call.
     */
    public void flipImage() {
        try {
            if (isFlip) {
                isFlip = false;
                touchImageView.setRotationY(0);
                iv_flip.setImageResource(R.drawable.ic_flip_blue);
            } else {
                isFlip = true;
                touchImageView.setRotationY(180);
                iv_flip.setSelected(true);
                iv_flip.setImageResource(R.drawable.ic_flip_hover_white);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the overlay between the image_path picture and the color_path picture. Either load
     * resets is_edit_sketch, so any edge-detected view is dropped.
     */
    public void sketchToOriginal() {
        if (isColorImage) {
            isColorImage = false;
            setSketchImage();
            iv_changeImage.setImageResource(R.drawable.ic_mode_blue);
        } else {
            isColorImage = true;
            setColorImage();
            iv_changeImage.setImageResource(R.drawable.ic_mode_change_white);
        }
    }

    /**
     * Starts a toggle between the original and the edge-detected picture. It shows a
     * non-cancellable progress dialog and runs applyFilterOnImage on the worker thread, which
     * dismisses the dialog when done. The dismiss listener then calls dismissErrorDialog, which
     * swaps the displayed bitmap. When is_edit_sketch is already true the worker does no
     * filtering, so the dismissal simply switches back to original_bitmap.
     */
    public void ConvertBorderBitmap() {
        GPUImage gpuImage = new GPUImage(DrawingActivity.this);
        dialog = new ProgressDialog(this,R.style.DialogTheme);
        dialog.setMessage(getString(R.string.convert_to_sketch));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        service.execute(new Runnable() {
            @Override
            public void run() {
                applyFilterOnImage(gpuImage);
            }
        });
        // Runs on every dismissal of this dialog, and does nothing once the activity is finishing
        // or destroyed.
        dialog.setOnDismissListener(dialogInterface -> {
            if (!isFinishing() && !isDestroyed()) {
                if (dialogInterface instanceof ProgressDialog) {
                    ProgressDialog progressDialog = (ProgressDialog) dialogInterface;
                    if (progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                dismissErrorDialog(dialogInterface);
            }
        });
    }

    /**
     * Runs on the worker thread. Only while the original is showing does it apply GPUImage's
     * threshold edge detection to original_bitmap and store the result in convert_bitmap, with its
     * exact-white pixels made transparent. A null or recycled original leaves convert_bitmap
     * unchanged.
     */
    public void applyFilterOnImage(GPUImage gpuImage) {
        try {
            if (!is_edit_sketch) {
                if (original_bitmap != null && !original_bitmap.isRecycled()) {
                    gpuImage.setImage(original_bitmap);
                    gpuImage.setFilter(new GPUImageThresholdEdgeDetectionFilter());
                    Bitmap filtered = gpuImage.getBitmapWithFilterApplied();
                    if (filtered != null && !filtered.isRecycled()) {
                        convert_bitmap = removeTransparentBg(filtered, Color.WHITE);
                        alpha_seek.setProgress(50);
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DrawingActivity.this, "Can't Convert this image try with another", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        } catch (UnsatisfiedLinkError ignore) {
            // A missing native library surfaces as an Error, not an Exception, so it needs its own
            // catch to report that the device is not supported.
            runOnUiThread(() -> Toast.makeText(DrawingActivity.this, "GPUImage is not supported on this device.", Toast.LENGTH_SHORT).show());
            ignore.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Dismissal happens on success and failure alike because it is what triggers
            // dismissErrorDialog; it is posted to the UI thread because dialogs must be touched
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed() && dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }
    /**
     * Returns a mutable ARGB_8888 copy in which every pixel exactly equal to colorToReplace
     * becomes fully transparent; the input bitmap is left as it was. Only exact matches change:
     * with Color.WHITE a pixel of 0xFFFFFFFE stays opaque. The scan costs one getPixel call per
     * pixel, about a million for a 1024 by 1024 image.
     */
    public static Bitmap removeTransparentBg(Bitmap bitmap, int colorToReplace) {
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = newBitmap.getPixel(x, y);
                if (pixelColor == colorToReplace) {
                    newBitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
        return newBitmap;
    }
    /**
     * Finishes the toggle on the UI thread. With the original showing it switches to
     * convert_bitmap; otherwise it goes back to original_bitmap. Each switch flips is_edit_sketch
     * and the filter icon and resets the seek bar to 50. When the bitmap it needs is null or
     * recycled it shows a toast and leaves the view unchanged.
     */
    public void dismissErrorDialog(@NonNull DialogInterface dialogInterface) {
        if (!is_edit_sketch) {
            if (convert_bitmap != null && !convert_bitmap.isRecycled()) {
                is_edit_sketch = true;
                Glide.with(this).load(convert_bitmap).into(touchImageView);
                iv_filter.setImageResource(R.drawable.ic_filter_hover_white);
                alpha_seek.setProgress(50);
            } else {
                dialogInterface.dismiss();
                Toast.makeText(DrawingActivity.this, "Can't Convert this image try with another", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (original_bitmap != null && !original_bitmap.isRecycled()) {
                is_edit_sketch = false;
                Glide.with(this).load(original_bitmap).into(touchImageView);
                iv_filter.setImageResource(R.drawable.ic_filter_blue);
                alpha_seek.setProgress(50);
            } else {
                dialogInterface.dismiss();
                Toast.makeText(DrawingActivity.this, "Can't Convert this image try with another", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Shows the flash button only when the camera supports torch mode, and picks its icon from the
     * camera's current flash setting.
     */
    public void flashOnOff() {
        if (isFlashSupported) {
            iv_flash.setVisibility(View.VISIBLE);
            if (camera_view.getFlash() != Flash.TORCH) {
                iv_flash.setImageResource(R.drawable.ic_flash_off_blue);
            } else {
                iv_flash.setImageResource(R.drawable.ic_flash_white);
            }
        } else {
            iv_flash.setVisibility(View.GONE);
        }
    }
    private void setCameraCallback() {
        camera_view.clearCameraListeners();
        camera_view.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                super.onCameraOpened(options);
                // Torch is the mode checked because switchFlash uses Flash.TORCH to keep the light
                // on continuously.
                isFlashSupported = options.getSupportedFlash().contains(Flash.TORCH);
                flashOnOff();
            }


            @Override
            public void onCameraClosed() {
                super.onCameraClosed();

            }
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                Log.e("TAG", "onCameraError: " + exception.getMessage());
            }
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
            }
        });
    }
    /**
     * Reopens the camera each time the activity returns to the foreground, pairing with the close
     * in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (camera_view != null) {
            camera_view.open();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (camera_view != null) {
            camera_view.close();
        }
        // A screen that only pauses keeps the dialog, so the conversion's result still shows.
        if (dialog != null && dialog.isShowing() && isFinishing()) {
            dialog.dismiss();
        }
    }
    /**
     * Camera close and destroy run on a separate thread so they do not hold up the main thread;
     * the dialog is dismissed on the UI thread.
     */
    @Override
    protected void onDestroy() {
        new Thread(() -> {
            if (camera_view != null) {
                camera_view.close();
                camera_view.destroy();
            }
        }).start();
        if (dialog != null && dialog.isShowing()) {
            runOnUiThread(() -> dialog.dismiss());
        }
        service.shutdown();
        super.onDestroy();
    }
    /**
     * Any exception from Navigation_Count is only logged, so finish still runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            SplashActivity.ads_Common_class.Navigation_Count(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Returns true as soon as any camera reports a hardware level other than LEGACY; a device with
     * one LEGACY and one FULL camera returns true. It returns false when no camera qualifies, when
     * the list is empty or when reading it throws CameraAccessException.
     */
    public boolean isCamera2Supported(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (hardwareLevel != null &&
                        hardwareLevel != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Requests CAMERA when it is not yet granted, and the answer arrives in
     * onRequestPermissionsResult. When the permission is already granted it opens the camera
     * directly.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    16);
        } else {
            camera_view.open();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasRequiredPermissions()) {
            camera_view.open();
        } else {
            Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

    }

    public boolean hasRequiredPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
