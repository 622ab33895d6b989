/*
 * Lists languages with a name, a short initial and a highlight for the selected row. The highlight
 * is taken from the static LanguageActivity.posSelect on every bind, and this adapter never writes
 * that field. A tap passes only the row's position to the ItemClickListener set through
 * setClickListener, so the caller must update posSelect and refresh the list to move the
 * highlight.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.LanguageActivity;
import com.privivik.trace.draw.sketch.masterpiece.R;
import com.privivik.trace.draw.sketch.masterpiece.model.LanguageModel;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Stays null until setClickListener is called. Until then, taps are ignored.
     */
    ItemClickListener clickListener;
    Activity activity;
    ArrayList<LanguageModel> languageArrayList;

    public LanguageAdapter(Activity activity, ArrayList<LanguageModel> languageArrayList) {
        this.activity = activity;
        this.languageArrayList = languageArrayList;
    }

    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity's own LayoutInflater, so the rows take the activity's theme.
        return new LanguageViewHolder(activity.getLayoutInflater().inflate(R.layout.list_item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        holder.textLanguage.setText(languageArrayList.get(position).getLanguageName());
        holder.tv_initial.setText(languageArrayList.get(position).getLanguage_init());


        // posSelect is compared against the bound position, so a row redraws as selected only
        // after it is rebound following a change to posSelect.
        if (position == LanguageActivity.posSelect) {
            holder.imgSelectLang.setVisibility(View.VISIBLE);
            holder.layoutLanguageList.setBackground(activity.getResources().getDrawable(R.drawable.ic_lng_bg_select));
        } else {
            // INVISIBLE, not GONE, keeps the check icon's space, so unselected rows keep the same
            // layout as the selected one.
            holder.imgSelectLang.setVisibility(View.INVISIBLE);
            holder.layoutLanguageList.setBackground(activity.getResources().getDrawable(R.drawable.ic_lng_bg));
        }
    }

    @Override
    public int getItemCount() {
        return languageArrayList.size();
    }


    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textLanguage, tv_initial;
        ImageView imgSelectLang;
        RelativeLayout layoutLanguageList;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            textLanguage = itemView.findViewById(R.id.textLanguage);
            tv_initial = itemView.findViewById(R.id.tv_initial);
            imgSelectLang = itemView.findViewById(R.id.imgSelectLang);
            layoutLanguageList = itemView.findViewById(R.id.layoutLanguageList);
            // The click listener is attached once per holder in the constructor rather than on
            // every bind. The position is looked up when the click happens.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION covers a row that is being removed or is not yet laid out, and no
            // callback is made for it.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && clickListener != null)
                clickListener.onClick(position);
        }
    }

    public interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * Can be called at any time, and it replaces any earlier listener. Passing null turns off tap
     * reporting.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


}
