/*
 * Shows the app's saved images and videos from the sketch_app folder under the public Pictures
 * directory in a two-column staggered grid, newest first. getListImage refills the shared
 * listOfFiles from disk. onCreate builds the adapter on that list, and onResume re-reads the
 * folder and hands the refreshed list to the adapter. A placeholder image is shown whenever the
 * list is empty.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.privivik.trace.draw.sketch.masterpiece.adapter.CreationAdapter;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CreationActivity extends AppCompatActivity {

    RecyclerView rcv_list;
    ImageView iv_back, iv_no_image;
    private File folder;
    private List<File> listOfFiles = new ArrayList<>();
    private CreationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        MainApplication.getInstance().LogFirebaseEvent("6",getClass().getSimpleName());
        iv_back = findViewById(R.id.img_back);
        rcv_list = findViewById(R.id.rcv_list);
        iv_no_image = findViewById(R.id.iv_no_image);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/sketch_app";
        folder = new File(path);
        getListImage();
        if (listOfFiles != null) {
            mAdapter = new CreationAdapter(this, listOfFiles);
            if (listOfFiles.size() > 0) {
                iv_no_image.setVisibility(View.GONE);
            } else {
                iv_no_image.setVisibility(View.VISIBLE);
            }

        }
        rcv_list.setAdapter(mAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rcv_list.setLayoutManager(staggeredGridLayoutManager);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Clears and refills the same list object the adapter was built with. Only names ending
     * exactly in .jpg, .jpeg or .mp4 are kept, so the match is case-sensitive and a name ending in
     * .JPG is skipped. listFiles returns null when the folder does not exist or cannot be read,
     * which leaves the list empty.
     */
    private void getListImage() {
        listOfFiles.clear();
        File[] allFiles = folder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.getPath().endsWith(".jpg") || file.getPath().endsWith(".jpeg") || file.getPath().endsWith(".mp4");
            }
        });
        if (allFiles != null) {
            // newest first
            Arrays.sort(allFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    // Arguments are swapped so larger timestamps sort first: files modified at 100
                    // and 200 come out as 200, then 100.
                    return Long.compare(t1.lastModified(), file.lastModified());
                }
            });
            listOfFiles.addAll(Arrays.asList(allFiles));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display the folder is read twice.
        // Later resumes pick up files saved or deleted while this screen was hidden.
        getListImage();
        if (listOfFiles.size() > 0) {
            iv_no_image.setVisibility(View.GONE);
        } else {
            iv_no_image.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyItenList(listOfFiles);
    }
}
