/*
 * Caches the bg RelativeLayout and ck check icon of an item view for binding code; a view of
 * another type under either id makes the constructor throw ClassCastException.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout background;
    public ImageView check;

    public BackgroundViewHolder(View view) {
        super(view);
        this.background = view.findViewById(R.id.bg);
        this.check = view.findViewById(R.id.ck);
    }
}
