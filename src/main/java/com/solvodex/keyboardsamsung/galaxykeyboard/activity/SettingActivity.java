/*
 * Builds the settings screen. onCreate creates the preferences helper, inflates the layout, pairs
 * eight picker fragments with the arr_tab titles by index, and gives them to a pager adapter that
 * is set on the pager view. hideKeyboard closes the soft keyboard on this activity's window and
 * resets the static softInputShown flag, which is shared with any other code that reads it.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.TabPagerAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.BgColorFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.BgImageFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.FontColorFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.FontFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.GeneralFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.GifBgFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.ThemeFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.picker.VideoFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.AppPreferences;

/**
 * The launcher: eight picker tabs in a ViewPager, titled from arr_tab in the same order.
 */
public final class SettingActivity extends FragmentActivity {
    /**
     * Static, so the IME sees it too: true once a picker has asked for the keyboard.
     */
    public static boolean softInputShown = false;
    /**
     * Null until onCreate runs; after that it holds the helper created there.
     */
    public AppPreferences settingsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the pager adapter is set, so the helper already exists when the pager
        // attaches its fragments.
        settingsHelper = new AppPreferences(this);
        setContentView(R.layout.activity_setting);
        // Titles are matched to pages by index. The array needs at least eight entries, or
        // titles[i] throws ArrayIndexOutOfBoundsException; any extra entries are ignored.
        String[] titles = getResources().getStringArray(R.array.arr_tab);
        // The order of this array is the tab order: page i gets titles[i].
        Fragment[] pages = {new ThemeFragment(), new BgColorFragment(), new BgImageFragment(), new GifBgFragment(),
                new VideoFragment(), new FontFragment(), new FontColorFragment(), new GeneralFragment()};
        // Uses the support fragment manager because the pages are support-library Fragments.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < pages.length; i++) {
            adapter.addFragment(pages[i], titles[i]);
        }
        ((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
    }

    /**
     * Uses the decor view's window token, so it hides the keyboard for this window whichever view
     * has focus. The flag is cleared even when no keyboard was showing.
     */
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        softInputShown = false;
    }
}
