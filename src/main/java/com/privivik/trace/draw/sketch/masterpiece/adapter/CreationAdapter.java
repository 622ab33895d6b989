/*
 * Shows a list of image files as a two-height staggered gallery, loading each file's path with
 * Glide. Tapping a tile starts ShowImageActivity and passes the File and its bound position as
 * extras. The list can be swapped with notifyItenList, which redraws every row.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privivik.trace.draw.sketch.masterpiece.R;
import com.privivik.trace.draw.sketch.masterpiece.ShowImageActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.SoundViewHolder> {


    /**
     * Backing list, read by both getItemCount and bindData. It is replaced as a whole by
     * notifyItenList, never edited in place.
     */
    private List<File> arrData;


    private Context mContext;

    public CreationAdapter(Context mContext, List<File> arrData) {
        this.mContext = mContext;
        this.arrData = arrData;
    }


    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SoundViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, int position) {
        holder.bindData(position);

    }


    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged, so every visible row rebinds
     * from it. Nothing is diffed, so any change in size or order is handled by a full refresh.
     */
    public void notifyItenList(List<File> arrData) {
        this.arrData = arrData;
        notifyDataSetChanged();
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivDelete;

        public RoundedImageView ivItemImage;


        public SoundViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItemImage = itemView.findViewById(R.id.iv_item_image);
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }


        /**
         * Called for every bind, recycled holders included. Each bind sets the height and the
         * click target again, so nothing stays behind from the row's earlier position.
         */
        public void bindData(final int position) {

            File model = arrData.get(position);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            itemView.requestLayout();
            // Alternate tall and short tiles for a staggered look
            if (position % 2 == 0) {
                // The height is written straight into the existing LayoutParams. Positions 0, 2
                // and 4 get the 200sdp size, and positions 1, 3 and 5 get the 140sdp size.
                itemView.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._200sdp);
            } else {
                itemView.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._140sdp);
            }

            // The file's absolute path string is handed to Glide, which reads it from local
            // storage.
            Glide.with(mContext).load(model.getPath()).into(ivItemImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    // File implements Serializable, so this uses the Serializable overload of
                    // putExtra. The receiving activity reads it back under the same key.
                    intent.putExtra("KEY_PUSH_DATA",model);
                    intent.putExtra("KEY_PUSH_POS",position);
                    mContext.startActivity(intent);
                }
            });


        }


    }

}
