/*
 * Robolectric tests that start both entry points, the settings activity and the IME, on a
 * 360x640dp xxhdpi screen with native graphics, so views are really drawn. The settings test waits
 * until the theme list has loaded its sixth image and checks the pager holds eight pages. The
 * keyboard test starts the IME on a text field through ImeHost and checks that the input view is
 * shown. save waits for layout, lets posted work settle, then renders the view into a PNG.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: launches the settings app and the keyboard in the host and saves a picture of each under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @Test
    public void settingsAppOpensOnItsTabs() throws Exception {
        // setup() takes the activity through create, start, resume and making it visible, so its
        // layout and pager exist.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Polls because Glide decodes images on its own threads. The check expects six theme cells
        // laid out, with the sixth already holding a drawable.
        ImeHost.waitFor(() -> {
            android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.rTheme);
            return list != null && list.getChildCount() == 6
                    && ((android.widget.ImageView) list.getChildAt(5).findViewById(R.id.themeImg)).getDrawable() != null;
        });
        ViewPager pager = activity.findViewById(R.id.pager);
        // Eight matches the pages array built in SettingActivity.onCreate.
        assertEquals(8, pager.getAdapter().getCount());
        save(activity.getWindow().getDecorView(), "settings.png");
    }

    @Test
    public void keyboardOpensOnATextField() throws Exception {
        ImeHost host = new ImeHost();
        assertTrue(host.ime.isInputViewShown());
        save(host.ime.getWindow().getWindow().getDecorView(), "keyboard.png");
    }

    static void save(View view, String name) throws Exception {
        ImeHost.waitFor(() -> view.getWidth() > 0);
        // Runs 500 ms of main-looper time so posted work and short animations finish before the
        // picture is taken.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
