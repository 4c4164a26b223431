/*
 * Reads and writes keyboard settings in the private "ime_name" SharedPreferences file, and each
 * getter returns a fixed default when its key is absent. The background is stored as a color, an
 * image path or a video string, and each background setter blanks the others. Setting a color
 * clears the image and video strings. Setting an image clears video and stores color 0, so
 * getBackgroundColor then returns 0 instead of its resource default. Every write uses commit,
 * which saves synchronously on the calling thread.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;

public final class AppPreferences {
    private Context context;
    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("ime_name", Context.MODE_PRIVATE);
    }

    public final String getVideo() {
        return this.prefs.getString("video", "");
    }

    public final void setBackgroundColor(int bgcolor) {
        SharedPreferences.Editor edit = this.prefs.edit();
        // Each put is committed on its own, so the three keys are saved in three separate writes.
        edit.putInt("bgcolor", bgcolor).commit();
        edit.putString("bgimage", "").commit();
        edit.putString("video", "").commit();
    }

    public final void setBackgroundImage(String bgimage) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("bgimage", bgimage).commit();
        edit.putInt("bgcolor", 0).commit();
        edit.putString("video", "").commit();
    }

    public final void setFontColor(int font_color) {
        this.prefs.edit().putInt("font_color", font_color).commit();
    }

    public final void setFont(String font) {
        this.prefs.edit().putString("font", font).commit();
    }

    public final boolean isVibrate() {
        // Code that writes this setting must use the same "vibartor" key string, or this returns
        // the false default.
        return this.prefs.getBoolean("vibartor", false);
    }

    public final boolean isSymbols() {
        return this.prefs.getBoolean("symbols", false);
    }

    public final boolean isNumber() {
        return this.prefs.getBoolean("number", false);
    }

    public final int getTheme() {
        return this.prefs.getInt("theme", R.style.BlackStyle);
    }

    public final boolean isAutoCase() {
        return this.prefs.getBoolean("autocase", false);
    }

    public final boolean isPrediction() {
        return this.prefs.getBoolean("prediction", false);
    }

    public final String getFont() {
        return this.prefs.getString("font", "font/Poppins-Regular.ttf");
    }

    public final String getBackgroundImage() {
        return this.prefs.getString("bgimage", "");
    }

    public final int getBackgroundColor() {
        // The default is a color resource id, not an ARGB value, while a value stored by
        // setBackgroundColor comes back exactly as it was stored.
        return this.prefs.getInt("bgcolor", R.color.black2);
    }

    public final int getFontColor() {
        return this.prefs.getInt("font_color", R.color.white);
    }
}
