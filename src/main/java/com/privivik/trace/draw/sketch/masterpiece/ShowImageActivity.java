/*
 * Previews a saved image received as a File under the "KEY_PUSH_DATA" extra. The user can share it
 * through a FileProvider content URI or delete it after confirming in a dialog. The screen closes
 * on back, or after a delete when the file existed.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.privivik.trace.draw.sketch.masterpiece.UtilViews.Utils;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;

import java.io.File;

public class ShowImageActivity extends AppCompatActivity {

    public ImageView ivBack;
    public ImageView ivPreview, ivShare, ivDelete;


    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        MainApplication.getInstance().LogFirebaseEvent("7", this.getClass().getSimpleName());

        ivBack = findViewById(R.id.img_back);
        ivPreview = findViewById(R.id.iv_preview);
        ivShare = findViewById(R.id.iv_share);
        ivDelete = findViewById(R.id.ivDelete);

        // Precondition: the extra must hold a File. If it is absent, file is null and the next
        // line throws.
        file = (File) getIntent().getSerializableExtra("KEY_PUSH_DATA");

        // For video paths nothing is loaded, and the preview keeps the visibility set in the
        // layout.
        if (!Utils.isVideoFile(file.getPath())) {
            ivPreview.setVisibility(View.VISIBLE);


            Glide.with(this).load(file.getPath()).into(ivPreview);

        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The authority is the package name plus ".provider". It must match the provider
                // declared for the app, and the file must sit under a path that provider exposes,
                // otherwise getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(ShowImageActivity.this, getPackageName() + ".provider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // The read grant lets the app the user picks open the content URI, which it could
                // not read otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my app!");

                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I'm sharing this from my app. Download it here: https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ShowImageActivity.this);
                builder.setMessage("Do you want to delete?");
                builder.setTitle("Delete");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Yes",
                        (dialog, which) -> {

                            // The screen closes whenever the file existed, whatever delete()
                            // returns. If the file is already gone, only the dialog closes and the
                            // screen stays open.
                            File delFile = new File(file.getPath());

                            if (delFile.exists()) {
                                delFile.delete();
                                onBackPressed();
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        (dialog, which) -> {
                            dialog.cancel();


                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        });
    }


    /**
     * Only RESULT_OK with request code 114 closes the screen. Every other result, including any
     * other request code, shows the error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // on below line we are checking if the request code is 114.
        if (resultCode == Activity.RESULT_OK && requestCode == 114) {

            onBackPressed();
        } else {
            // on below line we are displaying a toast message for error.
            Toast.makeText(ShowImageActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
