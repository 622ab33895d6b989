/*
 * Shows PictureModel images center-cropped in GalleryHolder rows. Each image gets a transition
 * name built from its position. A tap on an image passes the holder, the position and the
 * adapter's own list to itemClickListener, so the caller can start a shared-element transition.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privivik.trace.draw.sketch.masterpiece.R;
import com.privivik.trace.draw.sketch.masterpiece.UtilViews.itemClickListener;
import com.privivik.trace.draw.sketch.masterpiece.model.PictureModel;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryHolder> {


    private final itemClickListener clickListener;
    private ArrayList<PictureModel> modelArrayList;
    private Context context;

    public GalleryAdapter(ArrayList<PictureModel> modelArrayList,
                          Context context, itemClickListener clickListener) {
        this.modelArrayList = modelArrayList;
        this.context = context;
        this.clickListener = clickListener;


    }


    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery, parent, false);
        return new GalleryHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Only passes through to the default, so every row has the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Only passes through to the default, which returns RecyclerView.NO_ID because stable ids
        // are not turned on.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, int position) {

        // Any exception thrown while binding is caught and dropped here, so it never reaches
        // RecyclerView.
        try {
            PictureModel model = modelArrayList.get(position);
            Glide.with(context).load(model.getPicturePath()).apply(new RequestOptions().centerCrop()).into(holder.iv_picture);
            // Position 3 gets the name "3_image". The name is unique per position, so a transition
            // can match this thumbnail to its target view.
            ViewCompat.setTransitionName(holder.iv_picture, String.valueOf(position) + "_image");


            holder.iv_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list reference itself is passed, so the listener sees the same list the
                    // adapter reads.
                    clickListener.onPictureClicked(holder, position, modelArrayList);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


}
