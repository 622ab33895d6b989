/*
 * Holds the single ImageView of a list_item_gallery row for GalleryAdapter.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.R;

public class GalleryHolder extends RecyclerView.ViewHolder {

    public ImageView iv_picture;


    GalleryHolder(View itemView) {
        super(itemView);
        iv_picture = itemView.findViewById(R.id.iv_picture);
    }


}
