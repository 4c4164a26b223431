/*
 * Binds Plain entries to image cells. Glide loads each item's label as given, centre-cropped into
 * the cell, and a check mark shows where selected is true. A tap reports the holder's adapter
 * position to the CandidateSelectListener. The class can be extended, as GifAdapter does, but its
 * count, holder creation and binding are final, so a subclass only supplies different constructor
 * arguments.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder.ImageViewHolder;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Plain;

import java.util.ArrayList;

/**
 * Grid of background images; each label is already a full "file:///android_asset/..." URL.
 */
public class ImageAdapter extends RecyclerView.Adapter {
    CandidateSelectListener listener;
    private Context context;
    /**
     * Held by reference and read on each bind; changes need a notify call.
     */
    private ArrayList<Plain> items;

    public ImageAdapter(Context context, ArrayList<Plain> items, CandidateSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The position is read at click time and can be NO_POSITION (-1) during removal.
                ImageAdapter.this.listener.selectCandidate(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        Plain item = this.items.get(position);
        // label goes straight to load(), so it must already be a full loadable URI. centerCrop
        // fills the whole cell and cuts off the overflow instead of letterboxing.
        Glide.with(this.context).load(item.label).centerCrop().into(holder.image);
        // Both branches set the visibility, because holders are recycled.
        holder.check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}
