/*
 * Opens the settings activity under Robolectric and checks its eight tabs. Each list marks the
 * saved entry, and a pick saves the choice to shared preferences and moves the mark. The image and
 * GIF pickers and the permission request save what the system returns. A tab view is reached
 * through the pager's adapter after switching to it, and each list is waited on until its rows
 * exist. Picks are confirmed through the static SettingActivity.softInputShown flag, which is
 * cleared before each test.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The store that ImeHost.prefs() returns, which the keyboard tests use too.
     */
    SharedPreferences prefs = ImeHost.prefs();

    @Before
    public void noKeyboardAskedYet() {
        SettingActivity.softInputShown = false;
    }

    static SettingActivity open() {
        // setup takes the activity through create, start, resume and visible, so its pager and
        // views exist on return.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static View tab(SettingActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Switching without a smooth scroll and idling lets the pager create and attach the page
        // before its view is taken from the adapter.
        pager.setCurrentItem(index, false);
        ImeHost.idle();
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static RecyclerView list(View tab, int id) {
        RecyclerView list = tab.findViewById(id);
        // Rows are bound after layout, so each list is waited on until it has at least one child.
        ImeHost.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    static boolean checked(RecyclerView list, int index) {
        // The mark is the row's ck view, and it counts as checked only when VISIBLE, not INVISIBLE
        // or GONE.
        return list.getChildAt(index).findViewById(R.id.ck).getVisibility() == View.VISIBLE;
    }

    /** Taps an entry and waits for the picker's thread, which saves and then asks for the keyboard. */
    static void pick(RecyclerView list, int index) {
        // Cleared first, so the wait below sees only this pick's request for the keyboard.
        SettingActivity.softInputShown = false;
        list.getChildAt(index).performClick();
        ImeHost.sleepUntil(() -> SettingActivity.softInputShown);
        // Idling then runs any main-thread work queued by the pick before the test reads the rows.
        ImeHost.idle();
    }

    static void waitForPreviews(RecyclerView list, int image) {
        // Waits until the last child row's image has a drawable; earlier rows are not checked.
        ImeHost.waitFor(() -> ((ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(image)).getDrawable() != null);
    }

    @Test
    public void opensOnEightTitledTabs() {
        ViewPager pager = open().findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // Titles are read from the adapter in order, so both the count and the order are checked.
        assertEquals(List.of("Theme", "Background colour", "Background image", "GIF", "Video", "Font", "Font colour", "General"), titles);
    }

    @Test
    public void aThemePickMarksItSavesItsLookAndAsksForTheKeyboard() {
        prefs.edit().putInt("theme", R.style.WinterStyle).commit();
        SettingActivity activity = open();
        RecyclerView themes = list(tab(activity, 0), R.id.rTheme);
        waitForPreviews(themes, R.id.themeImg);
        assertEquals(6, themes.getAdapter().getItemCount());
        // Winter, saved before opening, sits at index 5 of the six themes; Christmas is at index
        // 2.
        assertTrue(checked(themes, 5));
        pick(themes, 2);
        assertTrue(checked(themes, 2));
        assertFalse(checked(themes, 5));
        // A theme pick saves a whole look: the style, a background image asset, a font colour and
        // a font.
        assertEquals(R.style.ChristmasStyle, prefs.getInt("theme", 0));
        assertEquals("file:///android_asset/bgimage/christmas.png", prefs.getString("bgimage", ""));
        assertEquals(R.color.white, prefs.getInt("font_color", 0));
        assertEquals("font/DejaVuSerif.ttf", prefs.getString("font", ""));
        // The pick also asks InputMethodManager to show the soft input.
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        pick(themes, 4);
        // The theme at index 4 saves a background colour and stores "" for bgimage. The default
        // "x" tells a stored empty string from a missing key.
        assertEquals(R.color.color60, prefs.getInt("bgcolor", 0));
        assertEquals("", prefs.getString("bgimage", "x"));
    }

    @Test
    public void aBackgroundColourPickSavesItAndMovesTheMark() {
        prefs.edit().putInt("bgcolor", R.color.color3).commit();
        SettingActivity activity = open();
        RecyclerView colours = list(tab(activity, 1), R.id.rColor);
        // 139 colours, and row i shows color(i+1): row 5 is color6, and the saved color3 marks row
        // 2.
        assertEquals(139, colours.getAdapter().getItemCount());
        assertEquals(activity.getResources().getColor(R.color.color6), ((ColorDrawable) colours.getChildAt(5).getBackground()).getColor());
        assertTrue(checked(colours, 2));
        pick(colours, 5);
        assertEquals(R.color.color6, prefs.getInt("bgcolor", 0));
        assertTrue(checked(colours, 5));
        assertFalse(checked(colours, 2));
    }

    @Test
    public void aFontColourPickSavesItAndMovesTheMark() {
        prefs.edit().putInt("font_color", R.color.color3).commit();
        RecyclerView colours = list(tab(open(), 6), R.id.rFontColor);
        assertEquals(139, colours.getAdapter().getItemCount());
        assertTrue(checked(colours, 2));
        // By the same numbering, row 7 saves color8.
        pick(colours, 7);
        assertEquals(R.color.color8, prefs.getInt("font_color", 0));
        assertTrue(checked(colours, 7));
        assertFalse(checked(colours, 2));
    }

    @Test
    public void backgroundImagesListTheAssetsAndAPickOrAChosenPictureIsSaved() {
        SettingActivity activity = open();
        View tab = tab(activity, 2);
        RecyclerView images = list(tab, R.id.rImg);
        // Three asset images; row 1 holds the meadow asset.
        assertEquals(3, images.getAdapter().getItemCount());
        waitForPreviews(images, R.id.img);
        pick(images, 1);
        assertEquals("file:///android_asset/bgimage/meadow.png", prefs.getString("bgimage", ""));
        assertTrue(checked(images, 1));

        // With the permissions granted up front, imgPick goes straight to the chooser instead of
        // asking.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.WAKE_LOCK");
        tab.findViewById(R.id.imgPick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The started intent is a chooser, and the request it wraps under EXTRA_INTENT asks for
        // any image content.
        Intent chooser = shadow.peekNextStartedActivityForResult().intent;
        Intent wanted = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());
        // The returned content URI is saved as the bgimage string unchanged.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", prefs.getString("bgimage", ""));
    }

    /** Answers the permission request as the system's permission dialog does; the first one as given. */
    static void answer(ShadowActivity shadow, Intent request, int first) {
        // Every result but the first stays 0, which is PERMISSION_GRANTED, so only the first
        // permission gets the given answer.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        results[0] = first;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void aRefusedPermissionShowsTheToastAndAGrantOpensTheChooserOnce() {
        SettingActivity activity = open();
        View pickButton = tab(activity, 2).findViewById(R.id.imgPick);
        ShadowActivity shadow = shadowOf(activity);
        pickButton.performClick();
        // Without granted permissions, the button starts the system permission request with
        // READ_EXTERNAL_STORAGE first. getNextStartedActivityForResult consumes each intent, so a
        // later null means nothing more was started.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // nothing else opens while the question is open
        assertEquals(null, shadow.getNextStartedActivityForResult());
        // A denial shows the permission_denied toast and opens no chooser.
        answer(shadow, request, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadow.getNextStartedActivityForResult());
        // A second tap asks again, and this time a grant opens exactly one chooser.
        pickButton.performClick();
        answer(shadow, shadow.getNextStartedActivityForResult().intent, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivityForResult().intent.getAction());
        assertEquals(null, shadow.getNextStartedActivityForResult());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifBackgroundsListTheAssetsAndAPickOrAChosenFileIsSaved() {
        SettingActivity activity = open();
        View tab = tab(activity, 3);
        RecyclerView gifs = list(tab, R.id.rGif);
        assertEquals(2, gifs.getAdapter().getItemCount());
        ImeHost.waitFor(() -> ((ImageView) gifs.getChildAt(1).findViewById(R.id.img)).getDrawable() instanceof GifDrawable);
        pick(gifs, 1);
        assertEquals("file:///android_asset/gifbg/snow.gif", prefs.getString("bgimage", ""));
        tab.findViewById(R.id.gifPick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The result answers the request that gifPick started, read with peek so it stays queued;
        // the returned URI is saved as bgimage.
        shadow.receiveResult(shadow.peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals("content://media/external/images/media/9", prefs.getString("bgimage", ""));
    }

    @Test
    public void aVideoPickSavesItsRawResourceAndClearsImageAndColour() {
        // A prior image and colour are saved so the video pick can be seen clearing both.
        prefs.edit().putString("bgimage", "file:///android_asset/bgimage/meadow.png").putInt("bgcolor", R.color.color5).commit();
        SettingActivity activity = open();
        RecyclerView videos = list(tab(activity, 4), R.id.rVideo);
        assertEquals(2, videos.getAdapter().getItemCount());
        waitForPreviews(videos, R.id.img);
        // Videos are saved as android.resource URIs of the package's raw resources. Which row maps
        // to which video is not assumed, only that the two rows differ.
        String base = "android.resource://" + activity.getPackageName() + "/";
        List<String> raw = List.of(base + R.raw.video_blue, base + R.raw.video_green);
        pick(videos, 0);
        String first = prefs.getString("video", "");
        assertTrue(first, raw.contains(first));
        assertEquals("", prefs.getString("bgimage", "x"));
        // Colour is cleared to 0; the default -1 shows the key is stored, not missing.
        assertEquals(0, prefs.getInt("bgcolor", -1));
        pick(videos, 1);
        assertTrue(raw.contains(prefs.getString("video", "")));
        assertNotEquals(first, prefs.getString("video", ""));
    }

    @Test
    public void fontsAreShownInTheirOwnTypefaceAndAPickSavesThePath() {
        RecyclerView fonts = list(tab(open(), 5), R.id.rFont);
        assertEquals(2, fonts.getAdapter().getItemCount());
        TextView serif = fonts.getChildAt(0).findViewById(R.id.tvFont);
        // The row shows the file name, while its typeface comes from the font/ path that a pick
        // saves.
        assertEquals("DejaVuSerif.ttf", serif.getText().toString());
        ShadowLegacyTypeface typeface = Shadow.extract(serif.getTypeface());
        assertEquals("font/DejaVuSerif.ttf", typeface.getFontDescription().getFamilyName());
        pick(fonts, 0);
        assertEquals("font/DejaVuSerif.ttf", prefs.getString("font", ""));
        assertTrue(checked(fonts, 0));
        assertFalse(checked(fonts, 1));
    }

    @Test
    public void generalSwitchesShowTheStoredFlagsAndATapFlipsAndSavesOne() {
        // vibartor starts true, so at least one switch starts on and the loop checks both
        // directions.
        prefs.edit().putBoolean("vibartor", true).commit();
        View tab = tab(open(), 7);
        int[] ids = {R.id.sAutoCase, R.id.sPredetion, R.id.sShowSymbol, R.id.sShowRowNumber, R.id.sVibartor};
        String[] keys = {"autocase", "prediction", "symbols", "number", "vibartor"};
        for (int i = 0; i < ids.length; i++) {
            ImageView view = tab.findViewById(ids[i]);
            boolean before = prefs.getBoolean(keys[i], false);
            // Each switch shows switch_on or switch_off according to its stored flag, read with
            // default false.
            assertEquals(before ? R.drawable.switch_on : R.drawable.switch_off, shadowOf(view.getDrawable()).getCreatedFromResId());
            view.performClick();
            // The default here is the old value, so a tap that saved nothing leaves it unchanged
            // and fails the check.
            assertEquals(!before, prefs.getBoolean(keys[i], before));
            assertEquals(before ? R.drawable.switch_off : R.drawable.switch_on, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }
}
