/*
 * Drives the keyboard service through ImeHost under Robolectric and checks what it types, which
 * layout it shows, what it draws and what it asks of the system. A test that needs a setting from
 * the start commits it before building a new ImeHost. A test that checks a change taking hold on
 * the open keyboard commits it afterwards. Drawing is checked by handing a RecordingCanvas
 * straight to the keyboard view's onDraw and reading back what was painted. Touches go straight to
 * the view's onTouchEvent.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.KeyboardViewController;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.KeyboardListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /** Records the text that LatinKeyboardView.onDraw paints: its place, colour and typeface. */
    static final class RecordingCanvas extends Canvas {
        /**
         * texts, places, colors and typefaces are parallel lists: index i of each describes the
         * i-th drawText call.
         */
        final List<String> texts = new ArrayList<>();
        final List<float[]> places = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        final List<Typeface> typefaces = new ArrayList<>();
        /**
         * bitmaps and bitmapPlaces are likewise parallel, one entry per drawBitmap call, and each
         * place is the bitmap's top-left corner.
         */
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<float[]> bitmapPlaces = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            places.add(new float[]{x, y});
            // Colour and typeface are copied out at call time, so a later change to the same Paint
            // object does not alter what was recorded.
            colors.add(paint.getColor());
            typefaces.add(paint.getTypeface());
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
            bitmapPlaces.add(new float[]{left, top});
        }

        /** The bitmap drawn inside the key. */
        Bitmap bitmapIn(Keyboard.Key key) {
            // Returns the first bitmap whose top-left corner lies in the key, so a bitmap placed
            // outside the key and reaching into it is not found.
            for (int i = 0; i < bitmaps.size(); i++) {
                if (key.isInside((int) bitmapPlaces.get(i)[0], (int) bitmapPlaces.get(i)[1])) {
                    return bitmaps.get(i);
                }
            }
            throw new AssertionError("no bitmap in the key");
        }

        /** The text drawn where onDraw puts a key's hint, or null. */
        String hintOf(Keyboard.Key key) {
            for (int i = 0; i < texts.size(); i++) {
                // Matches only the exact spot 20 left of the key's right edge and 30 below its
                // top. For example, a key at x=0, width 100, y=0 gives (80, 30). If onDraw puts
                // the hint anywhere else, this returns null.
                if (places.get(i)[0] == key.x + key.width - 20 && places.get(i)[1] == key.y + 30) {
                    return texts.get(i);
                }
            }
            return null;
        }
    }

    static RecordingCanvas draw(ImeHost host) {
        RecordingCanvas canvas = new RecordingCanvas();
        // onDraw is called directly, so the result does not depend on the view being laid out or
        // on a frame being rendered.
        host.ime.keyboardHost.keyboardView.onDraw(canvas);
        return canvas;
    }

    @Before
    public void noShiftLeftOver() {
        // autoShift is static, so a value left by an earlier test could turn the next test's first
        // letter upper case.
        KeyboardListener.autoShift = false;
    }

    @Test
    public void opensWithTheLettersLayoutThatNumberAndSymbolsPick() {
        boolean[] flags = {false, true};
        // Walks all four number/symbols pairs, committing each pair before a fresh ImeHost opens
        // the keyboard.
        for (boolean number : flags) {
            for (boolean symbols : flags) {
                ImeHost.prefs().edit().putBoolean("number", number).putBoolean("symbols", symbols).commit();
                ImeHost host = new ImeHost();
                KeyboardViewController keys = host.ime.keyboardHost;
                // For example, number=true and symbols=false expects qwertyNumKeyboard.
                Keyboard expected = number ? (symbols ? keys.qwertySymNumKeyboard : keys.qwertyNumKeyboard)
                        : (symbols ? keys.qwertySymKeyboard : keys.qwertyKeyboard);
                assertSame(expected, keys.keyboardView.getKeyboard());
                assertTrue(host.ime.isInputViewShown());
            }
        }
    }

    @Test
    public void drawsTheSavedThemeFontAndFontColour() {
        ImeHost.prefs().edit().putInt("theme", R.style.WinterStyle).putString("font", "font/DejaVuSerif.ttf")
                .putInt("font_color", R.color.color30).commit();
        ImeHost host = new ImeHost();
        // The key background is checked by the resource it was built from, winter_key_bg for the
        // winter theme.
        assertEquals(R.drawable.winter_key_bg, shadowOf(host.ime.keyboardHost.themeDrawables.get("keybg")).getCreatedFromResId());
        RecordingCanvas canvas = draw(host);
        // The "q" label is the sample; its index links the text to the colour and typeface
        // recorded with it.
        int q = canvas.texts.indexOf("q");
        assertEquals(host.ime.getResources().getColor(R.color.color30), (int) canvas.colors.get(q));
        ShadowLegacyTypeface typeface = Shadow.extract(canvas.typefaces.get(q));
        assertEquals("font/DejaVuSerif.ttf", typeface.getFontDescription().getFamilyName());
    }

    @Test
    public void lettersAndDigitsTypeTheirCharactersUpperCaseWhenShifted() {
        ImeHost.prefs().edit().putBoolean("number", true).commit();
        ImeHost host = new ImeHost();
        // With number on, the digit "1" is typed by its key like a letter.
        host.type("hi1");
        host.tap(Keyboard.KEYCODE_SHIFT);
        host.type("a");
        assertEquals("hi1A", host.text());
        // A second shift tap before "b" leaves it lower case, so the text ends "Ab", not "AB".
        host.tap(Keyboard.KEYCODE_SHIFT);
        host.type("b");
        assertEquals("hi1Ab", host.text());
    }

    @Test
    public void autoCaseShiftsTheFieldStartAndAfterPeriodSpaceOnce() {
        ImeHost.prefs().edit().putBoolean("autocase", true).commit();
        ImeHost host = new ImeHost();
        host.type("hi");
        // 46 and 32 are the codes of '.' and ' '. "H" comes from the field start and "W" from the
        // period and space, while "i" and "o" stay lower case, so each auto shift covers one
        // letter.
        host.tap(46);
        host.tap(32);
        host.type("wo");
        assertEquals("Hi. Wo", host.text());
    }

    @Test
    public void backspaceDeletesOneCharacterOrTheSelection() {
        ImeHost host = new ImeHost();
        host.type("abcd");
        host.tap(Keyboard.KEYCODE_DELETE);
        assertEquals("abc", host.text());
        // With "ab" of "abc" selected, delete removes the whole selection, leaving "c".
        host.edit.setSelection(0, 2);
        host.tap(Keyboard.KEYCODE_DELETE);
        assertEquals("c", host.text());
    }

    @Test
    public void modeChangeAndShiftWalkTheSymbolSheets() {
        ImeHost host = new ImeHost();
        KeyboardViewController keys = host.ime.keyboardHost;
        // Shift on the symbols sheet toggles between the two symbols sheets, and mode change from
        // a symbols sheet returns to defaultKeyboard.
        host.tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(keys.symbolsKeyboard, keys.keyboardView.getKeyboard());
        host.tap(Keyboard.KEYCODE_SHIFT);
        assertSame(keys.symbolsShiftKeyboard, keys.keyboardView.getKeyboard());
        host.tap(Keyboard.KEYCODE_SHIFT);
        assertSame(keys.symbolsKeyboard, keys.keyboardView.getKeyboard());
        // 64 is the code of '@'.
        host.tap(64);
        assertEquals("@", host.text());
        host.tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(keys.defaultKeyboard, keys.keyboardView.getKeyboard());
    }

    @Test
    public void enterSendsKeycodeEnterToTheField() {
        // A multi-line field with no action, so the Enter key's code 10 must reach the field as a
        // key event and a newline.
        ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        List<KeyEvent> events = new ArrayList<>();
        // The listener records each event and returns false, leaving it unconsumed so the field
        // still inserts the newline checked below.
        host.edit.setOnKeyListener((v, keyCode, event) -> events.add(event) && false);
        host.type("a");
        host.tap(10);
        host.type("b");
        assertEquals(KeyEvent.KEYCODE_ENTER, events.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, events.get(0).getAction());
        assertEquals("a\nb", host.text());
    }

    @Test
    public void enterKeyShowsTheFieldsAction() {
        // Each action gets its own host. GO, NEXT and SEND put their name on the Enter key, while
        // SEARCH leaves the label null and draws an icon.
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_SEARCH};
        String[] labels = {"GO", "NEXT", "SEND", null};
        for (int i = 0; i < actions.length; i++) {
            ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT, actions[i]);
            RecordingCanvas canvas = draw(host);
            assertEquals(labels[i], host.key(10).label == null ? null : host.key(10).label.toString());
            assertEquals(labels[i] != null, canvas.texts.contains(labels[i]));
            if (labels[i] == null) {
                // the theme's search icon, 3:2, keeps its shape in the key
                Bitmap search = canvas.bitmapIn(host.key(10));
                // Width must be 1.5 times the height within 1.5 pixels. For example, a
                // 40-pixel-high icon must be 58.5 to 61.5 wide.
                assertEquals(search.getHeight() * 1.5, search.getWidth(), 1.5);
            }
        }
    }

    @Test
    public void aConnectionThatNoLongerAnswersNeitherShiftsNorStopsTheKeyboard() {
        ImeHost.prefs().edit().putBoolean("autocase", true).commit();
        ImeHost host = new ImeHost();
        // The keyboard is hidden first so that startInput and show below open it again on the new
        // connection.
        host.tap(Keyboard.KEYCODE_CANCEL);
        // the system's connection to a field that is gone answers null
        InputConnection gone = new InputConnectionWrapper(host.edit.onCreateInputConnection(new EditorInfo()), false) {
            @Override
            public CharSequence getTextBeforeCursor(int n, int flags) {
                return null;
            }
        };
        host.impl.startInput(gone, new EditorInfo());
        // autoShift is cleared after startInput, so the check below sees only what show and the
        // delete key do.
        KeyboardListener.autoShift = false;
        host.show();
        // On this connection getTextBeforeCursor answers null, and delete must still neither hide
        // the keyboard nor set autoShift.
        host.tap(Keyboard.KEYCODE_DELETE);
        assertTrue(host.ime.isInputViewShown());
        assertFalse(KeyboardListener.autoShift);
    }

    @Test
    public void settingsKeyStartsTheSettingsApp() {
        ImeHost host = new ImeHost();
        // -12345 is the settings key's code here; the check reads the next activity started from
        // the service.
        host.tap(-12345);
        assertEquals(SettingActivity.class.getName(), shadowOf(host.ime).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelKeyAndSwipeDownHideTheKeyboard() {
        ImeHost host = new ImeHost();
        // Both ways of hiding are checked, and show reopens the keyboard in between so swipeDown
        // has something to hide.
        host.tap(Keyboard.KEYCODE_CANCEL);
        assertFalse(host.ime.isInputViewShown());
        host.show();
        assertTrue(host.ime.isInputViewShown());
        host.ime.keyboardHost.keyboardListener.swipeDown();
        assertFalse(host.ime.isInputViewShown());
    }

    @Test
    public void longPressTypesTheKeysSinglePopupCharacter() {
        ImeHost host = new ImeHost();
        Keyboard.Key q = host.key('q');
        float x = q.x + q.width / 2f;
        float y = q.y + q.height / 2f;
        long now = SystemClock.uptimeMillis();
        // Down at the centre of "q". Idling the main looper for one second lets the view's
        // long-press message run before the up event.
        host.ime.keyboardHost.keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.ime.keyboardHost.keyboardView.onTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ImeHost.idle();
        // The popup of "q" holds the single character "1", which the long press types.
        assertEquals("1", host.text());
    }

    @Test
    public void hintsShowDigitsPopupCharactersOrNothingAsTheSettingsSay() {
        ImeHost host = new ImeHost();
        // Each check draws again without a new host, so hints follow the saved settings at draw
        // time. By default q shows "1"; with symbols on, a shows "@"; with number on, q shows no
        // hint.
        assertEquals("1", draw(host).hintOf(host.key('q')));
        assertNull(draw(host).hintOf(host.key('a')));
        ImeHost.prefs().edit().putBoolean("symbols", true).commit();
        assertEquals("@", draw(host).hintOf(host.key('a')));
        ImeHost.prefs().edit().putBoolean("symbols", false).putBoolean("number", true).commit();
        assertNull(draw(host).hintOf(host.key('q')));
    }

    @Test
    public void keyPressVibratesFiftyMillisecondsOnlyWhenVibrationIsOn() {
        ImeHost host = new ImeHost();
        // Vibration is read from Robolectric's shadow of the system vibrator.
        Vibrator vibrator = (Vibrator) host.ime.getSystemService(Context.VIBRATOR_SERVICE);
        host.type("a");
        assertFalse(shadowOf(vibrator).isVibrating());
        // The flag is switched on between two key presses, so it is read per press, not once at
        // start.
        ImeHost.prefs().edit().putBoolean("vibartor", true).commit();
        host.type("b");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void numberSettingSwapsTheOpenLayoutAtOnce() {
        ImeHost host = new ImeHost();
        // The layout swaps right after the commit with no key pressed, so the saved preference
        // alone brings the change.
        ImeHost.prefs().edit().putBoolean("number", true).commit();
        assertSame(host.ime.keyboardHost.qwertyNumKeyboard, host.ime.keyboardHost.keyboardView.getKeyboard());
    }
}
