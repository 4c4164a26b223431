/*
 * Lists theme preview images from assets in a RecyclerView, loading each with Glide and showing a
 * check icon on items flagged selected. Taps go to the listener as the holder's current adapter
 * position. The adapter never changes selected itself, so the caller updates items and refreshes.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder.ThemeViewHolder;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Indexed;

import java.util.ArrayList;

public final class ThemeAdapter extends RecyclerView.Adapter {
    CandidateSelectListener listener;
    private Context context;
    private ArrayList<Indexed> items;

    public ThemeAdapter(Context context, ArrayList<Indexed> items, CandidateSelectListener listener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        final ThemeViewHolder holder = new ThemeViewHolder(view);
        // The holder is captured instead of a bind-time position, so holder.getAdapterPosition() is evaluated only
        // when the item is clicked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The position may be RecyclerView.NO_POSITION (-1) if the holder is no longer
                // bound to an item; it is passed through as is.
                ThemeAdapter.this.listener.selectCandidate(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        // Indexed.label holds the asset-relative image path here, unlike ImageAdapter2, which uses
        // Labeled.value.
        String path = "file:///android_asset/" + this.items.get(position).label;
        Log.e("path of theme load", path);
        Glide.with(this.context).load(path).centerCrop().into(holder.image);
        // Setting visibility on both branches resets recycled holders that last showed a selected
        // theme.
        if (this.items.get(position).selected) {
            holder.check.setVisibility(View.VISIBLE);
            return;
        }
        holder.check.setVisibility(View.GONE);
    }
}
