/*
 * Robolectric tests of how the keyboard background follows the saved preference: a colour
 * resource, an asset image or GIF, or a raw video. They also check the colours the candidate strip
 * takes from that background, for both its fill and its text. Some cases write the preference and
 * then start a fresh ImeHost. Others save through AppPreferences while the keyboard is already
 * open, to check the change is applied without a restart. Native graphics mode lets Glide decode
 * the real asset files.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.AspectVideoView;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.CandidateView;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.KeyboardViewController;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    /**
     * Reads the strip's fill. A ClassCastException here means the strip got a background that is
     * not a ColorDrawable, and 0 means fully transparent.
     */
    static int stripBackground(ImeHost host) {
        return ((ColorDrawable) host.ime.candidateView.getBackground()).getColor();
    }

    /**
     * Read by reflection from a field named textColor, so renaming that field breaks these tests
     * at run time, not at compile time.
     */
    static int stripText(ImeHost host) {
        return ReflectionHelpers.getField(host.ime.candidateView, "textColor");
    }

    /**
     * Glide sets the drawable asynchronously, so visibility checks must wait for it.
     */
    static void waitForImage(KeyboardViewController keys) {
        ImeHost.waitFor(() -> keys.innerImage.getDrawable() != null);
    }

    @Test
    public void aSavedColourFillsTheKeysBackgroundAndTheStripWithContrastingText() {
        // commit() writes synchronously, so the IME created next reads the value. bgcolor stores a
        // colour resource id, not an ARGB value.
        ImeHost.prefs().edit().putInt("bgcolor", R.color.color1).commit();
        ImeHost host = new ImeHost();
        // color1 is expected to resolve to black and to fill the visible innerBackground view.
        assertEquals(Color.BLACK, ((ColorDrawable) host.ime.keyboardHost.innerBackground.getBackground()).getColor());
        assertEquals(View.VISIBLE, host.ime.keyboardHost.innerBackground.getVisibility());
        // A dark background gives a strip of the same colour with white text.
        assertEquals(Color.BLACK, stripBackground(host));
        assertEquals(Color.WHITE, stripText(host));

        // A light resource instead gives a white strip, and its text uses the black2 resource
        // colour rather than pure black.
        ImeHost.prefs().edit().putInt("bgcolor", R.color.color13).commit();
        ImeHost light = new ImeHost();
        assertEquals(Color.WHITE, stripBackground(light));
        assertEquals(light.ime.getResources().getColor(R.color.black2), stripText(light));
    }

    @Test
    public void anAssetImageOrGifShowsBehindTheKeysAndTheStripTakesItsColour() {
        // setBackgroundImage takes the full asset URL, not a bare path.
        new AppPreferences(RuntimeEnvironment.getApplication()).setBackgroundImage("file:///android_asset/bgimage/christmas.png");
        ImeHost host = new ImeHost();
        KeyboardViewController keys = host.ime.keyboardHost;
        waitForImage(keys);
        assertEquals(View.VISIBLE, keys.innerImage.getVisibility());
        assertEquals(View.GONE, keys.innerBackground.getVisibility());
        // The strip colour is taken from the image, so it is checked against a fixed value
        // expected for this asset.
        assertEquals(Color.rgb(0xb7, 0x1c, 0x1c), stripBackground(host));

        new AppPreferences(RuntimeEnvironment.getApplication()).setBackgroundImage("file:///android_asset/gifbg/night.gif");
        ImeHost gif = new ImeHost();
        // Waits specifically for a GifDrawable, which shows the GIF was decoded as an animation
        // and not as a still frame.
        ImeHost.waitFor(() -> gif.ime.keyboardHost.innerImage.getDrawable() instanceof GifDrawable);
        assertEquals(Color.rgb(0x31, 0x1b, 0x92), stripBackground(gif));
    }

    @Test
    public void aRawVideoLoopsInAVideoViewSizedToTheKeysAndTheStripTakesItsFirstFrame() {
        Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.video_green);
        // the host decodes no video: its first frame is registered as Android would decode it
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(0, 128, 0));
        // Registers the frame at time 0 for this URI; the strip colour is expected to come from
        // this frame.
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, 0, frame);
        ImeHost.prefs().edit().putString("video", uri.toString()).commit();
        ImeHost host = new ImeHost();
        KeyboardViewController keys = host.ime.keyboardHost;
        // The video view is expected to be the first child of keyboardContainer.
        AspectVideoView video = (AspectVideoView) keys.keyboardContainer.getChildAt(0);
        assertEquals(uri.toString(), shadowOf(video).getVideoURIString());
        // The container takes the keyboard's height, so the video is sized to the keys.
        assertEquals(keys.activeKeyboard.getHeight(), keys.keyboardContainer.getLayoutParams().height);
        assertEquals(View.GONE, keys.innerBackground.getVisibility());
        assertEquals(Color.rgb(0, 128, 0), stripBackground(host));
        video.stopPlayback();
        // Calling the completion listener after a stop and finding the view started again shows
        // that playback loops.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // a colour saved next (video and image cleared) is no longer covered by the video
        new AppPreferences(RuntimeEnvironment.getApplication()).setBackgroundColor(R.color.color1);
        assertEquals(View.GONE, keys.videoView.getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf(keys.videoView).getCurrentVideoState());
        assertEquals(View.VISIBLE, keys.innerBackground.getVisibility());
        // a video that gives no frame leaves the strip clear
        ImeHost.prefs().edit().putString("video", "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.video_blue).commit();
        // A fresh host reads the new preference; 0 is a transparent strip.
        assertEquals(0, stripBackground(new ImeHost()));
    }

    @Test
    public void aBackgroundSavedWhileTheKeyboardIsOpenIsAppliedAtOnce() {
        ImeHost host = new ImeHost();
        KeyboardViewController keys = host.ime.keyboardHost;
        // With no image saved, the image view starts hidden.
        assertEquals(View.GONE, keys.innerImage.getVisibility());
        // No new ImeHost is created here: the keyboard that is already running must pick up the
        // saved preference by itself.
        new AppPreferences(RuntimeEnvironment.getApplication()).setBackgroundImage("file:///android_asset/bgimage/meadow.png");
        waitForImage(keys);
        assertEquals(View.VISIBLE, keys.innerImage.getVisibility());
        assertEquals(View.GONE, keys.innerBackground.getVisibility());
    }
}
