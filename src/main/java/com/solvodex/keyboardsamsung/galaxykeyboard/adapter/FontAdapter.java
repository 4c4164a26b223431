/*
 * Shows each Named font entry as its tag text, drawn in the typeface loaded from the asset path in
 * label, with a check mark where selected is true. Taps are reported as adapter positions to the
 * CandidateSelectListener. Selection state lives only in the Named items, so the check mark moves
 * only after the listener updates them and notifies the adapter.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder.FontViewHolder;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Named;

import java.util.ArrayList;

/**
 * List of the asset fonts: each file name (tag) is shown in the typeface loaded from its path
 * (label).
 */
public final class FontAdapter extends RecyclerView.Adapter {
    CandidateSelectListener listener;
    private Context context;
    /**
     * Held by reference; changes to it need a notify call before they show.
     */
    private ArrayList<Named> items;

    public FontAdapter(Context context, ArrayList<Named> items, CandidateSelectListener listener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        final FontViewHolder holder = new FontViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Reports the position at click time. It can be NO_POSITION (-1) while a holder is
                // being removed.
                FontAdapter.this.listener.selectCandidate(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        Named item = this.items.get(position);
        // tag is the text shown; label is only used to load the typeface.
        holder.text.setText(item.tag);
        // createFromAsset reads and parses the font file on every bind, on the main thread. A
        // label that does not name a font asset makes it throw a RuntimeException.
        holder.text.setTypeface(Typeface.createFromAsset(this.context.getAssets(), item.label));
        // Both branches set the visibility, because holders are recycled.
        holder.check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}
