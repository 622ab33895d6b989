package com.privivik.trace.draw.sketch.masterpiece.UtilViews;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the camera and the image-read permission of the API level, in that order, so that the
 * callers find the camera in grantResults[0] and the pictures in grantResults[1].
 */
public class AccessManager {

    public static void validatePermissions(Activity activity, int requestCode) {
        String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, readImages}, requestCode);
    }

    /**
     * Tells the user which of the two permissions was refused and what it is needed for.
     */
    public static void handlePermissionsDenied(Activity activity, int requestCode, int[] grantResults) {
        boolean camera = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean pictures = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        String message;
        if (!camera && !pictures) {
            message = "Camera and photo access were refused: they are needed to trace a picture over the camera view.";
        } else if (!camera) {
            message = "Camera access was refused: it is needed to show the paper under the picture.";
        } else {
            message = "Photo access was refused: it is needed to open your pictures.";
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
