package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;

import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Plain;

import java.util.ArrayList;

/**
 * The GIF grid: the same cells as ImageAdapter; Glide plays each GIF in its cell.
 */
public final class GifAdapter extends ImageAdapter {
    public GifAdapter(Context context, ArrayList<Plain> items, CandidateSelectListener listener) {
        super(context, items, listener);
    }
}
