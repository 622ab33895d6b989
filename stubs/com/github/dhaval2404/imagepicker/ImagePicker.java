/*
 * Stand-in for the ImagePicker library, which the registry does not serve, for its camera-only
 * use: start(requestCode) opens ImagePickerActivity for a result, which has the camera app take a
 * photo into a file of the chosen folder and answers with that file's uri as the result's data.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ImagePicker {

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, ImagePickerActivity.class);
        }

        public Builder cameraOnly() {
            return this;
        }

        public Builder saveDir(File dir) {
            intent.putExtra(ImagePickerActivity.EXTRA_SAVE_DIR, dir.getAbsolutePath());
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, width);
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, height);
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
