package com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

/**
 * The view with id R.id.tvE must be a FrameLayout in the layout, or the constructor throws
 * ClassCastException.
 */
public final class EmojiViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public ImageView image;

    public EmojiViewHolder(View view) {
        super(view);
        this.image = view.findViewById(R.id.imgE);
        this.container = view.findViewById(R.id.tvE);
    }
}
