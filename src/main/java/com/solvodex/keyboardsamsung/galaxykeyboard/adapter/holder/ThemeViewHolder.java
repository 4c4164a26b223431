/*
 * Caches the themeImg preview and ck check icon of a theme item view, which ThemeAdapter fills
 * with a Glide-loaded asset image and shows or hides by selection.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public ImageView check;
    public ImageView image;

    public ThemeViewHolder(View view) {
        super(view);
        this.image = view.findViewById(R.id.themeImg);
        this.check = view.findViewById(R.id.ck);
    }
}
