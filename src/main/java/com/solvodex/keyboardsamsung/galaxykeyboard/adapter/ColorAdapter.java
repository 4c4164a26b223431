/*
 * Binds a list of Codepoint colour entries to swatch cells. Each cell's background takes the
 * colour resource whose id is in the item's code, and the check mark shows only where enabled is
 * true. A click reports the holder's current adapter position to the CandidateSelectListener. The
 * adapter does not change the items itself, so the listener must update them and notify the
 * adapter before the check mark can move.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder.BackgroundViewHolder;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Codepoint;

import java.util.ArrayList;

/**
 * Grid of colour swatches, each filled from its colour resource id, with a check mark on the
 * enabled one.
 */
public final class ColorAdapter extends RecyclerView.Adapter {
    CandidateSelectListener listener;
    private Context context;
    /**
     * Held by reference and read on every count and bind. A caller that changes the list must
     * notify the adapter.
     */
    private ArrayList<Codepoint> items;

    public ColorAdapter(Context context, ArrayList<Codepoint> items, CandidateSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // An empty list shows no cells.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        final BackgroundViewHolder holder = new BackgroundViewHolder(view);
        // The listener is attached once per holder, not on each bind, so recycled holders do not
        // gain extra listeners. The position is read at click time with getAdapterPosition. It
        // follows moves, but it can be NO_POSITION (-1) while a holder is being removed, and that
        // value is passed on unchanged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ColorAdapter.this.listener.selectCandidate(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        Codepoint item = this.items.get(position);
        // item.code must be a colour resource id such as R.color.color1; getColor throws
        // Resources.NotFoundException for an unknown id.
        holder.background.setBackgroundColor(this.context.getResources().getColor(item.code));
        // Both branches set the visibility, because holders are recycled.
        holder.check.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
    }
}
