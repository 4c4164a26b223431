/*
 * Caches the img and ck views of an item view, the same ids ImageItemViewHolder looks up, as an
 * image field and a check icon field.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView check;
    public ImageView image;

    public ImageViewHolder(View view) {
        super(view);
        this.image = view.findViewById(R.id.img);
        this.check = view.findViewById(R.id.ck);
    }
}
