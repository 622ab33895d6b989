/*
 * Builds a home screen of 17 horizontal rows of drawing templates read from the app assets, and
 * routes the user's choice to the drawing screens. Each row shows up to ten outline images, paired
 * by position with colour images from a parallel folder. Tapping an image either opens
 * DrawingActivity directly or, when permissions are missing, stores the choice and resumes it in
 * onRequestPermissionsResult. The camera button uses request code 1001 and leads to an image
 * picker whose result (code 103) is sent on as a file path. The gallery button shares code 1002
 * with the list items, and IMAGEPATH, COLORIMAGEPATH and GALLERY carry the pending choice across
 * that permission round trip.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.UtilViews.AccessManager;
import com.privivik.trace.draw.sketch.masterpiece.UtilViews.FileUtils;
import com.privivik.trace.draw.sketch.masterpiece.adapter.CommonListAdapter;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;
import com.privivik.trace.draw.sketch.masterpiece.fragment.FeedbackBottomSheetDialog;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends BaseActivity {
    public static final String IMAGE_PATH = "image_path";
    public static final String COLOR_PATH = "Color_path";
    public static final String FROM_CAMERA = "from_camera";
    public static final String FROM_GALLERY = "from_gallery";
    public static final String TITLENAME = "title_name";
    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms; the L suffix makes the whole product a long.
     */
    private static final long DIALOG_INTERVAL = 2 * 24 * 60 * 60 * 1000L; // 2 days in milliseconds
    /**
     * Assigned in onCreate and read through getInstance, so it stays null until a MainActivity has
     * been created.
     */
    public static MainActivity instance;
    public static Long rate_date;
    /**
     * The position of each name is the category index passed to SketchActivity and is also the
     * asset folder listed for row i, so reordering this array changes both.
     */
    String[] categoryNameAll = {
            "Trend", "DrawingLesson", "Anime", "People",
            "Animal", "Aesthetic", "Car", "ForKids", "Nature",
            "Birds", "Butterfly", "Cartoon", "Christmas",
            "Flowers", "Fruits", "Rangoli", "Sports"
    };
    /**
     * Matched to categoryNameAll by index: row i takes its outlines from categoryNameAll[i] and
     * its colour images from color_category[i].
     */
    String[] color_category = {
            "Color_Trend", "Color_DrawingLesson", "Color_Anime", "Color_People",
            "Color_Animal", "Color_Aesthetic", "Color_Car", "Color_ForKids", "Color_Nature",
            "Color_Birds", "Color_Butterfly", "Color_Cartoon", "Color_Christmas",
            "Color_Flowers", "Color_Fruits", "Color_Rangoli", "Color_Sports"
    };
    RecyclerView rv_category1, rv_category2, rv_category3, rv_category4, rv_category5, rv_category6, rv_category7, rv_category8, rv_category9, rv_category10;
    RecyclerView rv_category11, rv_category12, rv_category13, rv_category14, rv_category15, rv_category16, rv_category17;
    TextView tv_view1, tv_view2, tv_view3, tv_view4, tv_view5, tv_view6, tv_view7, tv_view8, tv_view9, tv_view10;
    TextView tv_view11, tv_view12, tv_view13, tv_view14, tv_view15, tv_view16, tv_view17;
    Context context;
    RelativeLayout btn_camera, btn_gallery, btn_purchase;
    ImageView btn_setting;
    /**
     * The pending template choice, saved while a permission request is open and consumed by
     * setImagePath, which then empties both.
     */
    String IMAGEPATH, COLORIMAGEPATH;
    /**
     * True only while a gallery-button permission request is pending; see
     * onRequestPermissionsResult.
     */
    public boolean GALLERY = false;
    String[] str_permission;
    FeedbackBottomSheetDialog feedbackDialog;

    public void onResume() {
        super.onResume();

        adsViewVisibility();
        // Also runs from onCreate, but the two calls cannot both show the dialog: the first one to
        // show it stores the current time, so the second finds an elapsed time near zero.
        checkAndShowRateUsDialog();
    }

    private void checkAndShowRateUsDialog() {
        // Zero is the default when no time has been stored, which marks a first launch.
        long lastDialogTime = SpUtil.getInstance().getLong(Ads_Constant.str_Rate_Time,0);
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Example: a time stored 3 days ago gives about 259,200,000 ms elapsed, which is at least
        // 172,800,000, so the dialog shows and the clock restarts from now.
        if (lastDialogTime != 0 && (currentTime - lastDialogTime) >= DIALOG_INTERVAL) {
            showRateUsDialog();
            SpUtil.getInstance().putLong(Ads_Constant.str_Rate_Time,currentTime);
        } else if (lastDialogTime == 0) {
            SpUtil.getInstance().putLong(Ads_Constant.str_Rate_Time,currentTime);
        }
    }

    public void showRateUsDialog() {
        feedbackDialog = new FeedbackBottomSheetDialog(this);
        feedbackDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IMAGE_PATH, IMAGEPATH);
        outState.putString(COLOR_PATH, COLORIMAGEPATH);
        outState.putBoolean(FROM_GALLERY, GALLERY);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(MainActivity.this);

        setContentView(R.layout.activity_main);

        MainApplication.getInstance().LogFirebaseEvent("2", MainActivity.this.getClass().getSimpleName());
        instance = this;
        context = this;
        // A permission answer can reach a recreated screen, so the pending choice is kept.
        if (savedInstanceState != null) {
            IMAGEPATH = savedInstanceState.getString(IMAGE_PATH);
            COLORIMAGEPATH = savedInstanceState.getString(COLOR_PATH);
            GALLERY = savedInstanceState.getBoolean(FROM_GALLERY);
        }

        // From Android 13 (TIRAMISU) image reads need READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            str_permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            str_permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // Must run before the arrays below are built, because they copy the view fields at this
        // moment; called later, the arrays would hold nulls.
        FindViewById();

        checkAndShowRateUsDialog();

        // Initialize arrays containing TextViews and RecyclerViews
        TextView[] textViews = {tv_view1, tv_view2, tv_view3, tv_view4, tv_view5, tv_view6, tv_view7, tv_view8, tv_view9,tv_view10, tv_view11, tv_view12, tv_view13 , tv_view14, tv_view15, tv_view16, tv_view17};
        RecyclerView[] recyclerViews = {rv_category1, rv_category2, rv_category3, rv_category4, rv_category5, rv_category6, rv_category7,rv_category8, rv_category9, rv_category10, rv_category11,rv_category12, rv_category13, rv_category14, rv_category15, rv_category16, rv_category17 };


        // categoryNameAll, color_category, textViews and recyclerViews must have the same length.
        // All four are indexed in parallel, so entry i of each array belongs to the same category.
        for (int i = 0; i < categoryNameAll.length; i++) {
            // The lambda needs an effectively final copy, because the loop variable i changes on
            // each pass.
            int index = i; // Store the current index

            // Set click listener for the TextView
            textViews[i].setOnClickListener(v -> {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(),getClass().getSimpleName() + "_btnViewAllClick");

                // Passes the row's index, not its name, so SketchActivity depends on the order of
                // categoryNameAll.
                startActivity(new Intent(this, SketchActivity.class).putExtra("categoryName", index));
                try {
                    // Counted after the screen has started; exceptions are only printed, so ad
                    // bookkeeping never blocks the navigation.
                    SplashActivity.ads_Common_class.Navigation_Count(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Set up the RecyclerView with a LinearLayoutManager
            RecyclerView recyclerView = recyclerViews[i];
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Holds at most 10 asset paths of the form "folder/file"; a folder with fewer files
            // gives a shorter row.
            ArrayList<String> imageList = addImages(categoryNameAll[i], 10);
            ArrayList<String> colorImageList = addColorImages(color_category[i], 10);

            // Create an adapter with the image list and set click listener
            CommonListAdapter adapter = new CommonListAdapter(MainActivity.this, imageList, colorImageList, new CommonListAdapter.onClickItem() {
                @Override
                public void onDrawingListClickItem(int position, View v) {
                    MainApplication.getInstance().clickLogFirebaseEvent("Click_3", getClass().getSimpleName(),getClass().getSimpleName() + "_adapterClick");

                    if (hasRequiredPermissions()){
                        // Both lists are read at the same position, so the n-th outline is always
                        // opened with the n-th colour image.
                        setImagePath(imageList.get(position), colorImageList.get(position));
                    }else {
                        IMAGEPATH = imageList.get(position);
                        COLORIMAGEPATH = colorImageList.get(position);
                        GALLERY = false;
                        // The choice is stored first because the answer arrives later in
                        // onRequestPermissionsResult and may reach a recreated activity.
                        AccessManager.validatePermissions(MainActivity.this, 1002);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        callClickListener();
    }

    public void FindViewById() {
        btn_camera = findViewById(R.id.btn_camera);
        btn_gallery = findViewById(R.id.btn_gallery);
        btn_setting = findViewById(R.id.btn_setting);
        btn_purchase = findViewById(R.id.btn_purchase);
        tv_view1 = findViewById(R.id.tv_view1);
        tv_view2 = findViewById(R.id.tv_view2);
        tv_view3 = findViewById(R.id.tv_view3);
        tv_view4 = findViewById(R.id.tv_view4);
        tv_view5 = findViewById(R.id.tv_view5);
        tv_view6 = findViewById(R.id.tv_view6);
        tv_view7 = findViewById(R.id.tv_view7);
        tv_view8 = findViewById(R.id.tv_view8);
        tv_view9 = findViewById(R.id.tv_view9);
        tv_view10 = findViewById(R.id.tv_view10);
        tv_view11 = findViewById(R.id.tv_view11);
        tv_view12 = findViewById(R.id.tv_view12);
        tv_view13 = findViewById(R.id.tv_view13);
        tv_view14 = findViewById(R.id.tv_view14);
        tv_view15 = findViewById(R.id.tv_view15);
        tv_view16 = findViewById(R.id.tv_view16);
        tv_view17 = findViewById(R.id.tv_view17);
        rv_category1 = findViewById(R.id.rv_category1);
        rv_category2 = findViewById(R.id.rv_category2);
        rv_category3 = findViewById(R.id.rv_category3);
        rv_category4 = findViewById(R.id.rv_category4);
        rv_category5 = findViewById(R.id.rv_category5);
        rv_category6 = findViewById(R.id.rv_category6);
        rv_category7 = findViewById(R.id.rv_category7);
        rv_category8 = findViewById(R.id.rv_category8);
        rv_category9 = findViewById(R.id.rv_category9);
        rv_category10 = findViewById(R.id.rv_category10);
        rv_category11 = findViewById(R.id.rv_category11);
        rv_category12 = findViewById(R.id.rv_category12);
        rv_category13 = findViewById(R.id.rv_category13);
        rv_category14 = findViewById(R.id.rv_category14);
        rv_category15 = findViewById(R.id.rv_category15);
        rv_category16 = findViewById(R.id.rv_category16);
        rv_category17 = findViewById(R.id.rv_category17);

        findViewById(R.id.tv_trace).setSelected(true);
        findViewById(R.id.tv_sketch).setSelected(true);
        findViewById(R.id.tv_pro).setSelected(true);

        // btn_purchase was bound just above, which this call needs; onResume repeats it so the
        // button updates after a purchase.
        adsViewVisibility();

        // Each ad slot has its own try block, so a failure loading one does not stop the other
        // two.
        try {
            SplashActivity.ads_Common_class.Ad_Load_Native(MainActivity.this, findViewById(R.id.templateView));
        } catch (Exception ignored) {
        }
        try {
            SplashActivity.ads_Common_class.Ad_Load_Native(MainActivity.this, findViewById(R.id.templateView2));
        } catch (Exception ignored) {
        }

        try {
            SplashActivity.ads_Common_class.Ad_Load_Native(MainActivity.this, findViewById(R.id.templateView3));
        } catch (Exception ignored) {
        }
    }

    public void adsViewVisibility() {
        if (Ads_Constant.isLifeTimePurchase()) {
            btn_purchase.setVisibility(View.GONE);
        } else {
            btn_purchase.setVisibility(View.VISIBLE);
        }
    }

    public void callClickListener() {

        btn_setting.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_4", getClass().getSimpleName(),getClass().getSimpleName() + "_btnSettingClick");
            startActivity(new Intent(this, SettingActivity.class));
        });

        btn_purchase.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_5", getClass().getSimpleName(),getClass().getSimpleName() + "_btnPurchaseClick");
            startActivity(new Intent(this, PurchaseActivity.class));
        });

        btn_camera.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_6", getClass().getSimpleName(),getClass().getSimpleName() + "_btnCameraClick");
            // The camera flow continues in onRequestPermissionsResult under code 1001.
            AccessManager.validatePermissions(this,1001);
        });

        btn_gallery.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(),getClass().getSimpleName() + "_btnGalleryClick");

            // Set before the request so the shared code 1002 handler knows to open the gallery
            // rather than a stored template.
            GALLERY = true;
            AccessManager.validatePermissions(this,1002);
        });

        findViewById(R.id.btn_creation).setOnClickListener(v -> startActivity(new Intent(this, CreationActivity.class)));
    }

    /**
     * FROM_CAMERA is set to true and no colour path is sent, unlike setImagePath.
     */
    public void passNextActivity(String filePath) {
        Intent intent = new Intent(this, DrawingActivity.class);
        intent.putExtra(IMAGE_PATH, filePath);
        intent.putExtra(FROM_CAMERA, true);
        startActivity(intent);
    }

    private ArrayList<String> addImages(String folderName, int count) {
        ArrayList<String> imageList = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            // Only up to count names are taken from the returned listing, in the order it gives
            // them.
            String[] imageFiles = assetManager.list(folderName);

            // Math.min keeps the index inside the listing: a folder of 4 files yields 4 paths, one
            // of 25 yields 10.
            for (int i = 0; i < Math.min(imageFiles.length, count); i++) {
                String imageFileName = folderName + File.separator + imageFiles[i];
                imageList.add(imageFileName);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageList;
    }

    /**
     * Same listing logic as addImages, applied to the colour folders.
     */
    private ArrayList<String> addColorImages(String folderName, int count) {
        ArrayList<String> imageList = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            String[] imageFiles = assetManager.list(folderName);

            for (int i = 0; i < Math.min(imageFiles.length, count); i++) {
                String imageFileName = folderName + File.separator + imageFiles[i];
                imageList.add(imageFileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageList;
    }

    public void setImagePath(String filePath, String colorfilePath) {
        String titleName1 = null;
       // The title is the text before the first slash: "Anime/a1.png" gives "Anime"; a path
       // without a slash is used whole as the title.
       if (filePath.contains("/")) {
            int slashIndex = filePath.indexOf("/");
            titleName1 = filePath.substring(0, slashIndex);
        } else {
            titleName1 = filePath;
        }

        Intent intent = new Intent(this, DrawingActivity.class);
        filePath = "file:///android_asset/" + filePath;
        colorfilePath = "file:///android_asset/" + colorfilePath;
        intent.putExtra(IMAGE_PATH, filePath);
        intent.putExtra(COLOR_PATH, colorfilePath);
        intent.putExtra(TITLENAME, titleName1);
        startActivity(intent);
        // Empties the pending choice once it has been used, so a saved instance state no longer
        // carries it.
        IMAGEPATH = "";
        COLORIMAGEPATH = "";
        try {
            SplashActivity.ads_Common_class.Navigation_Count(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean hasRequiredPermissions() {

        boolean isPermitted = true;
        // Checks the camera plus the media read permission for this API level; both must be
        // granted for the result to be true.
        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        isPermitted = CAMERA == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int READ_MEDIA_IMAGES = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            isPermitted = isPermitted && READ_MEDIA_IMAGES == PackageManager.PERMISSION_GRANTED;
        } else {
            int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            isPermitted = isPermitted && READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED;
        }

        return isPermitted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted without an answer, so nothing is
        // done.
        if (grantResults.length == 0) {
            return;
        }
        // Takes the first two answers as the ones that gate the camera and gallery flows.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1001) {
                // This is a directory for the app's own files; the call returns null when shared
                // storage is unavailable, which the else branch reports.
                File directory = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                if (directory != null) {
                    try {
                        // Camera capture only, saved into that directory and limited to 800 x 800;
                        // the result comes back to onActivityResult with code 103.
                        ImagePicker.with(this).cameraOnly().saveDir(directory).maxResultSize(800, 800).start(103);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.failed_to_access), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1002) {

                // Request code 1002 is shared by the gallery button and the list items. The
                // GALLERY flag tells them apart and is cleared once the gallery opens or an item
                // is tapped. When the flag is false, the paths saved on the item click are used.
                if (GALLERY) {
                    startActivity(new Intent(getApplicationContext(), CustomGalleryActivity.class));
                    GALLERY = false;
                }else {
                    setImagePath(IMAGEPATH,COLORIMAGEPATH);
                }
            }
        } else {
            // AccessManager receives the request code and the answers to handle any refusal.
            AccessManager.handlePermissionsDenied(this, requestCode, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for code 103, from the camera picker started above, is handled;
        // other codes are passed only to super.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            if (data != null) {
                try {
                    Uri selectedImage = data.getData();
                    // FileUtils keeps its context in a static field, so it is set before getPath
                    // is called.
                    FileUtils.context = context;
                    String filePath = FileUtils.getPath(selectedImage);
                    passNextActivity(filePath);
                } catch (Exception e) {
                    // Any failure turning the URI into a path shows the same message as missing
                    // data.
                    Toast.makeText(context, "Failed to get Image", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Failed to get Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action finishes this screen before ExitActivity is started.
        super.onBackPressed();

        startActivity(new Intent(MainActivity.this, ExitActivity.class));
    }

    /**
     * Returns the activity most recently created, as stored in onCreate.
     */
    public static MainActivity getInstance() {
        return instance;
    }

}
