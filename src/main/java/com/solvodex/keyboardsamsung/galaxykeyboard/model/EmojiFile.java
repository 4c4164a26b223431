package com.solvodex.keyboardsamsung.galaxykeyboard.model;

import android.util.Log;

public final class EmojiFile {
    public String code;
    public String source;

    /**
     * source needs at least three "/"-separated segments, or the [2] index throws
     * ArrayIndexOutOfBoundsException.
     */
    public EmojiFile(String source) {
        this.source = source;
        // The third path segment is the file name, e.g. "emoji_1f600.png" becomes "0x1f600"
        String fileName = source.split("/")[2];
        Log.e("path", source);
        // Every "_" becomes "0x", so "emoji_1f1fa_1f1f8.png" yields "0x1f1fa0x1f1f8".
        this.code = fileName.replace("emoji", "").replace(".png", "").replace("_", "0x");
    }
}
