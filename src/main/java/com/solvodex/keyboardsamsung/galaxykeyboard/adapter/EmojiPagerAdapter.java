/*
 * Fills a swipeable pager with one emoji grid per asset folder and types a tapped emoji into the
 * current input field. instantiateItem builds each page as a RecyclerView inside a FrameLayout,
 * and loadEmojis lists that folder's files under assets/emoji as EmojiFile items for an
 * EmojiAdapter. The tap handler turns the chosen file name into one or two Unicode code points,
 * commits them through the IME's input connection and records them in the keyboard host's
 * emojiNames. The page view itself is the object the pager keeps for each position.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.EmojiFile;
import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

import java.util.ArrayList;

public final class EmojiPagerAdapter extends PagerAdapter {
    IME ime;
    private Context context;
    private EmojiAdapter emojiAdapter;
    /**
     * One folder name per page; getCount returns its size and instantiateItem picks the folder by
     * position.
     */
    private ArrayList<String> emojiGroups;
    /**
     * This field and recyclerView are overwritten on every instantiateItem call, so they refer to
     * the page built last.
     */
    private FrameLayout frameLayout;
    private RecyclerView recyclerView;

    public EmojiPagerAdapter(Context context, ArrayList<String> emojiGroups, IME ime) {
        this.context = context;
        this.emojiGroups = emojiGroups;
        this.ime = ime;
    }

    private void loadEmojis(RecyclerView view, String folder) {
        final ArrayList<EmojiFile> emojis = new ArrayList<EmojiFile>();
        view.setLayoutManager(new GridLayoutManager(this.context, 7));
        AssetManager assets = this.context.getAssets();
        try {
            String[] files = assets.list("emoji/" + folder);
            for (int i = 0; i < files.length; i++) {
                emojis.add(new EmojiFile("emoji/" + folder + "/" + files[i]));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.emojiAdapter = new EmojiAdapter(this.context, emojis, new CandidateSelectListener() {
            @Override
            public final void selectCandidate(int position) {
                // position indexes the emojis list built above; the keyboard view's closing is
                // called before any text is committed.
                EmojiPagerAdapter.this.ime.keyboardHost.keyboardView.closing();
                // asset names hold the hex code points: emoji_<first>[_<second>].png
                String codes = emojis.get(position).source.split(".png")[0].split("emoji_")[1];
                // For example emoji_1f600.png gives codes 1f600, decoded as 0x1F600; a name with
                // an underscore after the prefix yields two code points instead.
                if (codes.contains("_")) {
                    int first = Integer.decode("0x" + codes.split("_")[0]);
                    int second = Integer.decode("0x" + codes.split("_")[1]);
                    // Each code point is committed separately, while emojiNames receives both as
                    // one string.
                    EmojiPagerAdapter.this.ime.getCurrentInputConnection().commitText(new String(Character.toChars(first)), 1);
                    EmojiPagerAdapter.this.ime.getCurrentInputConnection().commitText(new String(Character.toChars(second)), 1);
                    EmojiPagerAdapter.this.ime.keyboardHost.emojiNames.add(String.valueOf(Character.toChars(first)) + String.valueOf(Character.toChars(second)));
                    Log.e("emoji click", String.valueOf(Character.toChars(first)) + String.valueOf(Character.toChars(second)));
                    return;
                }
                int codePoint = Integer.decode("0x" + codes);
                EmojiPagerAdapter.this.ime.keyboardHost.emojiNames.add(String.valueOf(Character.toChars(codePoint)));
                EmojiPagerAdapter.this.ime.getCurrentInputConnection().commitText(new String(Character.toChars(codePoint)), 1);
                Log.e("emoji click", String.valueOf(Character.toChars(codePoint)));
            }
        }, this.ime.keyboardHost);
        view.setAdapter(this.emojiAdapter);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied; the page is attached to the container below.
        ViewGroup page = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.emoji_list, null);
        this.frameLayout = new FrameLayout(this.context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(5, 5, 5, 5);
        this.frameLayout.setLayoutParams(params);
        this.recyclerView = new RecyclerView(this.context);
        this.recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        this.frameLayout.addView(this.recyclerView);
        page.addView(this.frameLayout);
        loadEmojis(this.recyclerView, this.emojiGroups.get(position));
        container.addView(page);
        // The returned page is the pager's key for this position: isViewFromObject compares it by
        // identity and destroyItem removes it.
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return this.emojiGroups.size();
    }
}
