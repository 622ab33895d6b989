/*
 * Shows one drawing category as a three-column grid of asset images. An index from the intent
 * selects both an outline folder and its "Color_" counterpart in assets. Tapping an item opens
 * DrawingActivity with both asset paths and the title, once camera and image-read permissions are
 * held; otherwise permissions are requested first and the tap resumes in
 * onRequestPermissionsResult. The two lists are matched by position, so both folders must list the
 * same number of files in matching order.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.UtilViews.AccessManager;
import com.privivik.trace.draw.sketch.masterpiece.adapter.CommonListAdapter;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SketchActivity extends BaseActivity {

    ImageView img_back;
    RecyclerView recyclerView;
    TextView txt_title;
    String strPath;
    String colorPath;
    /**
     * Entry n of arrayList is the outline for entry n of colorarray_list. Click handling indexes
     * both lists with the same position.
     */
    public ArrayList<String> arrayList = new ArrayList<>();
    public ArrayList<String> colorarray_list = new ArrayList<>();
    /**
     * categoryNameAll, color_category and the title array built in onCreate must stay in the same
     * order and length (17 entries), because a single index reads all three.
     */
    String[] categoryNameAll = {"Trend", "DrawingLesson", "Anime", "People", "Animal", "Aesthetic", "Car", "ForKids", "Nature", "Birds", "Butterfly", "Cartoon", "Christmas", "Flowers", "Fruits", "Rangoli", "Sports"};
    String[] color_category = {"Color_Trend", "Color_DrawingLesson", "Color_Anime", "Color_People", "Color_Animal", "Color_Aesthetic", "Color_Car", "Color_ForKids", "Color_Nature", "Color_Birds", "Color_Butterfly", "Color_Cartoon", "Color_Christmas", "Color_Flowers", "Color_Fruits", "Color_Rangoli", "Color_Sports"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(this);
        setContentView(R.layout.activity_sketch);
        MainApplication.getInstance().LogFirebaseEvent("4", this.getClass().getSimpleName());

        recyclerView = findViewById(R.id.recycler_view);

        txt_title = findViewById(R.id.txt_title);

        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(view -> onBackPressed());

        // Any failure while loading the banner, including a null ads_Common_class, is caught so
        // the screen still opens, just without an ad.
        try {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            SplashActivity.ads_Common_class.loadBanner(this, adContainerView);
        } catch (Exception e) {
        }

        Intent intent = getIntent();
        // A missing extra falls back to 0, the first category. An index outside 0 to 16 leaves
        // both lists empty and the title untouched, so the grid shows nothing.
        int categoryName = intent.getIntExtra("categoryName", 0);
        if (categoryName >= 0 && categoryName <= categoryNameAll.length - 1) {
            String[] strings = new String[]{getString(R.string.trend), getString(R.string.drawing_lesson), getString(R.string.anime), getString(R.string.people), getString(R.string.animal), getString(R.string.aesthetics), getString(R.string.car),
                    getString(R.string.for_kids), getString(R.string.nature), getString(R.string.birds), getString(R.string.butterfly), getString(R.string.cartoon), getString(R.string.christmas),
                    getString(R.string.flowers), getString(R.string.fruits), getString(R.string.rangoli), getString(R.string.sports)};
            txt_title.setText(strings[categoryName]);
            arrayList.addAll(addImageList(categoryNameAll[categoryName]));
            colorarray_list.addAll(addColorImageList(color_category[categoryName]));
        }
        CommonListAdapter mainListAdapter = new CommonListAdapter(this, arrayList, colorarray_list, new CommonListAdapter.onClickItem() {
            @Override
            public void onDrawingListClickItem(int position, View view) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", SketchActivity.this.getClass().getSimpleName(), SketchActivity.this.getClass().getSimpleName() + "_sketchItemCick");
                // With permissions granted, the item opens straight away. Otherwise both paths are
                // saved in fields so onRequestPermissionsResult can open the same item after
                // request 1002.
                if (hasRequiredPermissions()) {
                    setImagePath(arrayList.get(position), colorarray_list.get(position));
                } else {
                    strPath = arrayList.get(position);
                    colorPath = colorarray_list.get(position);
                    AccessManager.validatePermissions(SketchActivity.this, 1002);
                }
            }
        });
        // A vertical grid with three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mainListAdapter);
    }

    /**
     * Lists one asset folder and prefixes each entry with the folder name. For example, folder
     * "Anime" containing "a1.png" gives "Anime/a1.png". The result is empty when the listing
     * returns nothing or throws.
     */
    private ArrayList<String> addImageList(String strLabelsArrayName) {
        ArrayList<String> IMG = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            String[] arrayImg = assetManager.list(strLabelsArrayName);
            if (arrayImg != null) {
                for (String s : arrayImg) {
                    IMG.add(strLabelsArrayName + File.separator + s);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return IMG;
    }

    /**
     * Same listing as addImageList, but for the colored folder, so the two lists line up by index
     * only if the folders match entry for entry.
     */
    private ArrayList<String> addColorImageList(String strColorLabelsArrayName) {
        ArrayList<String> IMGColor = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            String[] arrayImg1 = assetManager.list(strColorLabelsArrayName);

            if (arrayImg1 != null) {
                for (String s : arrayImg1) {
                    IMGColor.add(strColorLabelsArrayName + File.separator + s);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return IMGColor;
    }


    public void setImagePath(String path, String colorPath) {
        Intent intent = new Intent(this, DrawingActivity.class);

        String imagePath = "file:///android_asset/" + path;
        String colorpath = "file:///android_asset/" + colorPath;

        intent.putExtra(MainActivity.IMAGE_PATH, imagePath);
        intent.putExtra(MainActivity.COLOR_PATH, colorpath);
        intent.putExtra(MainActivity.TITLENAME, txt_title.getText().toString());
        startActivity(intent);



        try {
            SplashActivity.ads_Common_class.Navigation_Count(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Requires the camera permission plus the image-read permission that matches the platform:
     * READ_MEDIA_IMAGES on API 33 and above, READ_EXTERNAL_STORAGE below that.
     */
    public boolean hasRequiredPermissions() {
        int cameraAccessResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        boolean readPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        return cameraAccessResult == PackageManager.PERMISSION_GRANTED && readPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (such as when the request is interrupted) returns without opening
        // anything or handling a denial.
        if (grantResults.length == 0) {
            return;
        }
        // Opens the remembered item only when the first two results are both granted. Which
        // permission each slot holds depends on the order AccessManager requested them in.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            setImagePath(strPath, colorPath);
        } else {
            AccessManager.handlePermissionsDenied(this, requestCode, grantResults);
        }

    }


    /**
     * Going back also bumps the ad navigation counter, with failures caught so the screen still
     * finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            SplashActivity.ads_Common_class.Navigation_Count(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
