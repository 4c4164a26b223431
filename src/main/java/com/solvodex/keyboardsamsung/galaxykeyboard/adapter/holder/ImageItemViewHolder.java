/*
 * Caches an item view's img and ck views for ImageAdapter2, which loads a picture into image and
 * toggles check's visibility from the item's selected flag.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

public final class ImageItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView check;
    public ImageView image;

    public ImageItemViewHolder(View view) {
        super(view);
        this.image = view.findViewById(R.id.img);
        this.check = view.findViewById(R.id.ck);
    }
}
