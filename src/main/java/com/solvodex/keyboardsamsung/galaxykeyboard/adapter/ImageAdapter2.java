/*
 * Shows a grid of asset images, each drawn by Glide with an ItemMarginTransform, and marks the
 * ones whose Labeled item is selected with a check icon. A tap is forwarded to the listener as the
 * adapter position. onBindViewHolder only reads the selected flag, so changing it and rebinding
 * are left to the caller.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder.ImageItemViewHolder;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Labeled;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ItemMarginTransform;

import java.util.ArrayList;

public final class ImageAdapter2 extends RecyclerView.Adapter {
    CandidateSelectListener listener;
    private Context context;
    private ArrayList<Labeled> items;
    private MediaMetadataRetriever retriever;

    public ImageAdapter2(Context context, ArrayList<Labeled> items, CandidateSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.retriever = new MediaMetadataRetriever();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        final ImageItemViewHolder holder = new ImageItemViewHolder(view);
        // The holder is captured instead of a bind-time position, so holder.getAdapterPosition() is evaluated only
        // when the item is clicked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the holder has
                // lost its position, and that value is passed on unchanged.
                ImageAdapter2.this.listener.selectCandidate(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageItemViewHolder holder = (ImageItemViewHolder) viewHolder;
        Labeled item = this.items.get(position);
        String path = "file:///android_asset/" + item.value;
        Log.e("preLoad", path);
        // getDimension returns pixels as a float, truncated to int before being handed to the
        // transform.
        Glide.with(this.context).load(path).centerCrop().bitmapTransform(new ItemMarginTransform(this.context, 20, (int) this.context.getResources().getDimension(R.dimen.size_item_margin))).into(holder.image);
        // Both branches set the check's visibility, so a recycled holder never keeps the previous
        // item's state.
        if (item.selected) {
            holder.check.setVisibility(View.VISIBLE);
            return;
        }
        holder.check.setVisibility(View.GONE);
    }
}
