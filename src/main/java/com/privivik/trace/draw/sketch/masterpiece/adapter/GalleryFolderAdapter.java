/*
 * Shows image folders, each with a cover picture, a name and a media count. The selected flag is
 * kept in the GalleryFolderModel objects, which this adapter shares with whoever built the list.
 * Tapping a cover clears the flag on every folder and marks the tapped one. It then redraws all
 * rows and reports the folder's path and name to the listener.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privivik.trace.draw.sketch.masterpiece.R;
import com.privivik.trace.draw.sketch.masterpiece.UtilViews.itemClickListener;
import com.privivik.trace.draw.sketch.masterpiece.model.GalleryFolderModel;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.FolderHolder> {
    private Context context;
    private ArrayList<GalleryFolderModel> folderModelArrayList;
    private itemClickListener listener;

    public GalleryFolderAdapter(ArrayList<GalleryFolderModel> folderList,
                                Context context, itemClickListener listener) {
        this.folderModelArrayList = folderList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_folder, parent, false);
        return new FolderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final GalleryFolderModel folder = folderModelArrayList.get(position);
        // The folder's first picture serves as its center-cropped cover.
        Glide.with(context).load(folder.getFirstPic()).apply(new RequestOptions().centerCrop()).into(holder.iv_folderPic);
        // String concatenation turns a null name into the text "null" instead of throwing.
        String folderName = "" + folder.getFolderName();
        // A folder with 12 pictures shows "12 Media".
        String folderSize = "" + folder.getNumberOfPics() + " Media";
        holder.tv_folderSize.setText(folderSize);
        holder.tv_folderName.setText(folderName);

        // Both branches set the background because holders are recycled. Without the else, a
        // reused row would keep the highlight from a folder that was selected earlier.
        if (folder.isSelected())
            holder.ll_select.setBackground(ContextCompat.getDrawable(context, R.drawable.folder_bg));

        else
            holder.ll_select.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // Only the cover image takes taps. The text and the rest of the row do not.
        holder.iv_folderPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first means that, after the next line, the tapped folder is
                // the only one marked selected.
                for (GalleryFolderModel fm : folderModelArrayList) {
                    fm.setSelected(false);
                }
                folder.setSelected(true);
                // A full refresh is needed because the row that lost its highlight may be anywhere
                // in the list. The flags are updated before this call so that the rebinding reads
                // the new state.
                notifyDataSetChanged();
                // The listener is called after the visual update, with the folder's path and its
                // raw name.
                listener.onPictureClicked(folder.getPath(), folder.getFolderName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderModelArrayList.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        ShapeableImageView iv_folderPic;
        TextView tv_folderName, tv_folderSize;
        LinearLayout ll_select;

        public FolderHolder(View itemView) {
            super(itemView);
            iv_folderPic = itemView.findViewById(R.id.iv_folderPic);
            tv_folderName = itemView.findViewById(R.id.tv_folderName);
            tv_folderSize = itemView.findViewById(R.id.tv_folderSize);
            ll_select = itemView.findViewById(R.id.ll_select);
        }
    }
}
