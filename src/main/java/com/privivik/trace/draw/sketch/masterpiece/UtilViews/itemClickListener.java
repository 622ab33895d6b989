package com.privivik.trace.draw.sketch.masterpiece.UtilViews;

import com.privivik.trace.draw.sketch.masterpiece.adapter.GalleryHolder;
import com.privivik.trace.draw.sketch.masterpiece.model.PictureModel;

import java.util.ArrayList;

/**
 * Taps in the custom gallery: a picture of the grid, or a folder of the folder list.
 */
public interface itemClickListener {

    void onPictureClicked(GalleryHolder holder, int position, ArrayList<PictureModel> pics);

    void onPictureClicked(String folderPath, String folderName);
}
