/*
 * Fills one emoji group's grid from a list of EmojiFile entries. Each cell loads its file from the
 * app assets through Glide. A tap first asks the keyboard host's listener to vibrate, then reports
 * the cell's adapter position to the CandidateSelectListener. The host passed in must have its
 * keyboardListener set before any cell is tapped, because the click handler calls it directly.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder.EmojiViewHolder;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.KeyboardViewController;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.EmojiFile;

import java.util.ArrayList;

/**
 * One page of the emoji panel: the group's asset images; a tap vibrates like every panel click
 * and reports its position.
 */
public final class EmojiAdapter extends RecyclerView.Adapter {
    CandidateSelectListener listener;
    private Context context;
    private ArrayList<EmojiFile> items;
    /**
     * Used only to reach keyboardListener.vibrate() when a cell is tapped.
     */
    private KeyboardViewController keyboardHost;

    public EmojiAdapter(Context context, ArrayList<EmojiFile> items, CandidateSelectListener listener, KeyboardViewController keyboardHost) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.keyboardHost = keyboardHost;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        final EmojiViewHolder holder = new EmojiViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Feedback comes before the selection is reported. If keyboardListener is null,
                // this line throws and the selection is never reported.
                EmojiAdapter.this.keyboardHost.keyboardListener.vibrate();
                // getAdapterPosition may return NO_POSITION (-1) for a holder that is being
                // removed; the listener receives that value as it is.
                EmojiAdapter.this.listener.selectCandidate(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EmojiViewHolder holder = (EmojiViewHolder) viewHolder;
        Glide.with(this.context).load("file:///android_asset/" + this.items.get(position).source).into(holder.image);
    }
}
