/*
 * Lets the user pick a device image to trace. Every image known to the MediaStore is grouped by
 * folder into a vertical folder list, and a three-column grid shows the images of one folder. The
 * first folder is marked selected and its images are shown on open. A folder tap replaces the
 * grid's adapter with that folder's images, and a picture tap opens DrawingActivity with the
 * picture's path and a from-gallery flag. Both taps arrive through the two onPictureClicked
 * overloads of itemClickListener.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.UtilViews.itemClickListener;
import com.privivik.trace.draw.sketch.masterpiece.adapter.GalleryAdapter;
import com.privivik.trace.draw.sketch.masterpiece.adapter.GalleryFolderAdapter;
import com.privivik.trace.draw.sketch.masterpiece.adapter.GalleryHolder;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.model.GalleryFolderModel;
import com.privivik.trace.draw.sketch.masterpiece.model.PictureModel;

import java.util.ArrayList;

public class CustomGalleryActivity extends BaseActivity implements itemClickListener {

    ImageView img_back;
    RecyclerView imageRecycler, folderRecycler;
    GalleryAdapter galleryAdapter;
    GalleryFolderAdapter galleryFolderAdapter;
    ArrayList<PictureModel> allpictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(this);
        setContentView(R.layout.activity_custom_gallery);
        MainApplication.getInstance().LogFirebaseEvent("9",getClass().getSimpleName());

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(view -> onBackPressed());
        folderRecycler = findViewById(R.id.folderRecycler);
        folderRecycler.setLayoutManager(new LinearLayoutManager(CustomGalleryActivity.this, LinearLayoutManager.VERTICAL, false));
        folderRecycler.hasFixedSize();

        ArrayList<GalleryFolderModel> allpicturefolders = getPicturePaths();
        galleryFolderAdapter = new GalleryFolderAdapter(allpicturefolders, CustomGalleryActivity.this, this);
        folderRecycler.setAdapter(galleryFolderAdapter);

        allpictures = new ArrayList<PictureModel>();

        imageRecycler = findViewById(R.id.recycler);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        // Opening with the first folder matches the folder that getPicturePaths marks as selected.
        if (!allpicturefolders.isEmpty()) {
            // Passes the folder path, as a folder tap does.
            allpictures = getAllImagesByFolder(allpicturefolders.get(0).getPath());
        }


        // With no images, no adapter is set and the grid stays empty.
        if (!allpictures.isEmpty()) {
            galleryAdapter = new GalleryAdapter(allpictures, this, CustomGalleryActivity.this);
            imageRecycler.setAdapter(galleryAdapter);
        } else {
            Toast.makeText(this, "No pictures found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The path comes from the list passed in with the click, indexed by the clicked position.
     */
    @Override
    public void onPictureClicked(GalleryHolder holder, final int position, final ArrayList<PictureModel> allPictures) {
        MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_pictureItemClick");
        Intent intent = new Intent(this, DrawingActivity.class);
        intent.putExtra(MainActivity.IMAGE_PATH, allPictures.get(position).getPicturePath());
        intent.putExtra(MainActivity.FROM_GALLERY, true);
        startActivity(intent);
    }

    @Override
    public void onPictureClicked(String folderPath, String folderName) {
        MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_folderItemClick");
        // Clearing the old list before the new query also empties the list the current adapter
        // holds, until the new adapter is set; an empty folder removes that adapter.
        allpictures.clear();
        // getAllImagesByFolder returns a new list, so the adapter built below holds a different
        // list from the one cleared above.
        allpictures = getAllImagesByFolder(folderPath);
        if (!allpictures.isEmpty()) {
            galleryAdapter = new GalleryAdapter(allpictures, this, CustomGalleryActivity.this);
            imageRecycler.setAdapter(galleryAdapter);
        } else {
            imageRecycler.setAdapter(null);
            Toast.makeText(this, "No pictures found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans every MediaStore image row and builds one GalleryFolderModel per distinct folder path,
     * in the order each folder is first met. The folder path is cut from the file path at the last
     * occurrence of the bucket name plus a slash: "/sdcard/DCIM/Camera/a.jpg" with bucket "Camera"
     * gives "/sdcard/DCIM/Camera/". Rows ending in .gif or .mp4 are skipped.
     */
    private ArrayList<GalleryFolderModel> getPicturePaths() {
        GalleryFolderModel folds;
        ArrayList<GalleryFolderModel> folders = new ArrayList<>();
        ArrayList<String> picFolders = new ArrayList<>();
        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID};
        Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {
                folds = new GalleryFolderModel();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!folder.endsWith(".gif") && !folder.endsWith(".mp4")) {
                    String datapath = folder.substring(0, folder.lastIndexOf(name + "/")) + name + "/";

                    // picFolders mirrors the paths already in folders, so a repeated path updates
                    // the existing entry. setFirstPic is overwritten by every later row, leaving
                    // the last row seen for that folder, and addpics is called once per row.
                    if (!picFolders.contains(datapath)) {
                        picFolders.add(datapath);
                        folds.setPath(datapath);
                        folds.setFolderName(name);
                        folds.setFirstPic(folder);
                        folds.addpics();
                        folders.add(folds);
                    } else {
                        for (int i = 0; i < folders.size(); i++) {
                            if (folders.get(i).getPath().equals(datapath)) {
                                folders.get(i).setFirstPic(folder);
                                folders.get(i).addpics();
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Any failure while reading rows ends the scan, and the folders collected so far are
            // still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!folders.isEmpty()) {
            folders.get(0).setSelected(true);
        }

        return folders;

    }

    /**
     * Matches any image whose full path contains the given path anywhere, so
     * "/sdcard/DCIM/Camera/" also returns images in subfolders such as "/sdcard/DCIM/Camera/old/".
     * The query gives no sort order, so the result is the provider's order, reversed before
     * returning.
     */
    public ArrayList<PictureModel> getAllImagesByFolder(String path) {
        ArrayList<PictureModel> images = new ArrayList<>();
        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE};
        Cursor cursor = getContentResolver().query(allImagesuri, projection, MediaStore.Images.ImageColumns.DATA + " like ? ", new String[]{"%" + path + "%"}, null);
        try {
            // If the query returns no rows or no cursor, the first read throws, and the catch
            // below turns that into an empty list.
            cursor.moveToFirst();
            do {
                PictureModel pic = new PictureModel();
                pic.setPictureName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
                pic.setPicturePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                pic.setPictureSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)));
                images.add(pic);
            } while (cursor.moveToNext());
            // reverse the order of the results
            ArrayList<PictureModel> reSelection = new ArrayList<>();
            // Walks from the last index down to 0, so rows a, b, c come out as c, b, a.
            for (int i = images.size() - 1; i > -1; i--) {
                reSelection.add(images.get(i));
            }
            images = reSelection;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Calls Navigation_Count on SplashActivity.ads_Common_class before closing; any exception
     * there is printed and the screen still finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            SplashActivity.ads_Common_class.Navigation_Count(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
