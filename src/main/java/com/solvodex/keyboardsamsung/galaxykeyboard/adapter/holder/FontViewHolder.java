package com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

/**
 * Each field's type must match the view type declared in the layout, or the constructor throws
 * ClassCastException.
 */
public final class FontViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout background;
    public ImageView check;
    public TextView text;

    public FontViewHolder(View view) {
        super(view);
        this.text = view.findViewById(R.id.tvFont);
        this.check = view.findViewById(R.id.ck);
        this.background = view.findViewById(R.id.bgFont);
    }
}
