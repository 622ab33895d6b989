/*
 * Shows one image per string in list, each loaded from the app's asset folder, in rows inflated
 * from item_folder. A tap on a row's container is reported through onClickItem with the row's
 * current adapter position and the tapped view. The item count follows list alone.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privivik.trace.draw.sketch.masterpiece.R;

import java.util.ArrayList;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {

    /**
     * Receives row taps. It is set once in the constructor and called without a null check.
     */
    onClickItem clickItem;
    private ArrayList<String> color_list;
    private ArrayList<String> list;
    Context context;

    public CommonListAdapter(Context context, ArrayList<String> list, ArrayList<String> color_list, onClickItem onClickItem) {
        this.list = list;
        this.color_list = color_list;
        this.clickItem = onClickItem;
        this.context = context;
    }

    public interface onClickItem {
        void onDrawingListClickItem(int i, View view);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_folder, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The position is read when the click happens, not when the row is bound, so it stays
        // correct after items move. NO_POSITION means the row is being removed or is not laid out
        // yet, and that click is dropped.
        viewHolder.mainCl.setOnClickListener(view -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                clickItem.onDrawingListClickItem(adapterPosition, view);
            }
        });
        Glide.with(context).load("file:///android_asset/" + list.get(i)).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_img_loader).error(R.drawable.ic_img_loader).diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.img_item);
    }

    public int getItemCount() {
        return this.list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_item;
        RelativeLayout mainCl;


        public ViewHolder(@NonNull View view) {
            super(view);
            img_item = view.findViewById(R.id.img_item);
            mainCl = view.findViewById(R.id.mainCl);
        }
    }
}
