/*
 * Checks word prediction: typed letters stay in the field as a composing word and the candidate
 * strip shows completions. A tap, a swipe, a mark or a cursor move then ends the word. Prediction
 * is on in every test by the @Before method unless a test turns it off before building its
 * ImeHost. Composing state is read both from the field's composing span and from the service's
 * composingText. The static SettingActivity.softInputShown is cleared before and after each test,
 * so no test inherits another's value.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.CandidateView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

    @Before
    public void predictionOnInAnOrdinaryField() {
        ImeHost.prefs().edit().putBoolean("prediction", true).commit();
        SettingActivity.softInputShown = false;
    }

    @After
    public void settingsFieldClosed() {
        // Cleared afterwards too, since a test sets this static flag true.
        SettingActivity.softInputShown = false;
    }

    /** A real touch, down and up, on the index-th word of the strip, given to the keyboard's window: only a strip on screen gets it. */
    static void tapStrip(ImeHost host, int index) {
        CandidateView strip = host.ime.candidateView;
        View window = host.ime.getWindow().getWindow().getDecorView();
        int[] place = new int[2];
        strip.getLocationInWindow(place);
        // itemOffsets, read by reflection, is used as the word's left edge within the strip's
        // content. Adding the strip's window position and 10 pixels, then subtracting the scroll,
        // gives a point just inside the word. For example, place 0, offset 120 and scroll 30 give
        // x=100.
        int x = place[0] + ((int[]) ReflectionHelpers.getField(strip, "itemOffsets"))[index] + 10 - strip.getScrollX();
        int y = place[1] + 10;
        long now = SystemClock.uptimeMillis();
        // The events go to the decor view, so the strip gets them only if it is laid out and
        // visible.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ImeHost.idleFor(50);
        // the frame that a device draws after the touch; the host renders none by itself
        strip.draw(new Canvas());
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ImeHost.idle();
    }

    static boolean composing(ImeHost host) {
        // getComposingSpanStart returns -1 when the text has no composing span.
        return BaseInputConnection.getComposingSpanStart(host.edit.getText()) >= 0;
    }

    @Test
    public void typedLettersComposeAWordAndTheStripShowsItsSuggestionsFirstHighlighted() {
        ImeHost host = new ImeHost();
        host.type("hel");
        assertEquals("hel", host.text());
        assertTrue(composing(host));
        CandidateView strip = host.ime.candidateView;
        assertTrue(strip.isShown());
        // "hello" must come first, and every suggestion must extend the typed prefix.
        assertEquals("hello", strip.suggestions.get(0));
        for (String word : strip.suggestions) {
            assertTrue(word, word.startsWith("hel"));
        }
        KeyboardTest.RecordingCanvas canvas = new KeyboardTest.RecordingCanvas();
        strip.draw(canvas);
        int accent = host.ime.getResources().getColor(R.color.colorAccent);
        // The first suggestion is drawn in the accent colour and the second in another colour.
        assertEquals(accent, (int) canvas.colors.get(canvas.texts.indexOf("hello")));
        assertFalse(accent == canvas.colors.get(canvas.texts.indexOf(strip.suggestions.get(1))));
    }

    @Test
    public void settingsSavedBeforeTheServiceStartsHoldOnTheFirstKeysOfTheSettingsTestField() {
        // autocase off keeps "wor" lower case; vibartor shows whether settings saved before the
        // service starts are applied.
        ImeHost.prefs().edit().putBoolean("autocase", false).putBoolean("vibartor", true).commit();
        // a picker's showInput opens the keyboard: refreshSettings shows the strip as the window first opens
        SettingActivity.softInputShown = true;
        ImeHost host = new ImeHost();
        host.type("wor");
        assertEquals("wor", host.text());
        assertTrue(composing(host));
        assertTrue(host.ime.candidateView.isShown());
        assertTrue(host.ime.candidateView.suggestions.contains("word"));
        Vibrator vibrator = (Vibrator) host.ime.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator running shows that the flag saved before the service started was read on
        // the first keys.
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aTapOnTheStripCommitsThatWordAndASpaceAndSwipeRightTheFirst() {
        ImeHost host = new ImeHost();
        // text after the cursor stays after the picked words
        host.edit.setText("x");
        // With the cursor at 0, the typed word goes before the "x".
        host.edit.setSelection(0);
        host.type("hel");
        String second = host.ime.candidateView.suggestions.get(1);
        // Index 1 picks the second suggestion, so the test cannot pass by falling back to the
        // first.
        tapStrip(host, 1);
        // The pick commits the word and one space, and the "x" after the cursor is kept.
        assertEquals(second + " x", host.text());
        assertTrue(host.ime.candidateView.suggestions.isEmpty());
        host.type("hel");
        // swipeRight commits the first suggestion, "hello", with a space.
        host.ime.keyboardHost.keyboardListener.swipeRight();
        ImeHost.idle();
        assertEquals(second + " hello x", host.text());
    }

    @Test
    public void spaceCommaPeriodAndAPopupCharacterCommitTheWordWithTheirMark() {
        ImeHost host = new ImeHost();
        host.type("ab");
        // The comma is on the symbols sheet, so mode change goes there and back. The period and
        // space come from the letters sheet, and the last comma comes through onText, the path of
        // a popup character.
        host.tap(Keyboard.KEYCODE_MODE_CHANGE);
        host.tap(',');
        host.tap(Keyboard.KEYCODE_MODE_CHANGE);
        host.type("cd");
        host.tap('.');
        host.type("ef");
        host.tap(' ');
        host.type("gh");
        host.ime.keyboardHost.keyboardListener.onText(",");
        host.type("i");
        // Each mark follows its word with no added space, and the space key adds exactly one.
        assertEquals("ab,cd.ef gh,i", host.text());
    }

    @Test
    public void backspaceShortensTheWordAndMovingTheCursorEndsIt() {
        ImeHost host = new ImeHost();
        host.type("helx");
        // Deleting "x" shortens the composing word rather than ending it, and the suggestions are
        // recomputed for "hel".
        host.tap(Keyboard.KEYCODE_DELETE);
        assertEquals("hel", host.text());
        assertEquals("hel", host.ime.composingText.toString());
        assertEquals("hello", host.ime.candidateView.suggestions.get(0));
        host.edit.setSelection(0);
        // the editor reports the move through the system, which calls the IME
        host.ime.onUpdateSelection(3, 3, 0, 0, 0, 3);
        ImeHost.idle();
        assertEquals(0, host.ime.composingText.length());
        assertFalse(composing(host));
        assertEquals("hel", host.text());
    }

    @Test
    @Config(qualifiers = "land")
    public void inFullscreenTheEditorsCompletionsFillTheStripAndAPickCommitsOne() {
        // The field replaces its text with the committed completion, so a pick shows up in
        // host.text().
        EditText field = new EditText(Robolectric.buildActivity(android.app.Activity.class).setup().get()) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                setText(completion.getText());
            }
        };
        field.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        ImeHost host = new ImeHost(field);
        host.focus(field);
        // The land qualifier puts the service in fullscreen, the state in which the editor's
        // completions fill the strip.
        assertTrue(host.ime.fullscreenInput);
        // The null entry is skipped, so the strip holds two words.
        host.ime.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "apple"), null, new CompletionInfo(2, 2, "apricot")});
        ImeHost.idle();
        assertEquals(List.of("apple", "apricot"), host.ime.candidateView.suggestions);
        // 2 picks "apricot", the third entry of the array passed in, though the strip shows it
        // second.
        host.ime.pickSuggestion(2);
        assertEquals("apricot", host.text());
        // an ordinary field next gets the spell checker's suggestions again
        host.focus(ImeHost.field(EditorInfo.TYPE_CLASS_TEXT, 0));
        host.type("hel");
        ImeHost.idle();
        assertEquals("hello", host.ime.candidateView.suggestions.get(0));
    }

    @Test
    public void withPredictionOffLettersAreCommittedAtOnceAndNoStripShows() {
        ImeHost.prefs().edit().putBoolean("prediction", false).commit();
        ImeHost host = new ImeHost();
        host.type("hel");
        assertEquals("hel", host.text());
        // With prediction off, each letter is committed at once, leaving no composing span.
        assertFalse(composing(host));
        assertFalse(host.ime.candidateView.isShown());
    }

    @Test
    public void aPasswordFieldGetsNoPredictionAndTheNextFieldGetsItBack() {
        // The password variation turns prediction off for this field only.
        ImeHost host = new ImeHost(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, 0);
        host.type("hel");
        assertEquals("hel", host.text());
        assertFalse(composing(host));
        assertFalse(host.ime.candidateView.isShown());
        EditText plain = ImeHost.field(EditorInfo.TYPE_CLASS_TEXT, 0);
        host.focus(plain);
        host.type("hel");
        // Composition is checked on plain's own text, the field now focused.
        assertTrue(BaseInputConnection.getComposingSpanStart(plain.getText()) >= 0);
    }

    @Test
    public void withTheSpellCheckerTurnedOffTypedLettersStillComposeTheWord() {
        // Setting spell_checker_enabled to 0 in Settings.Secure turns the system spell checker
        // off; composing must not depend on it.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "spell_checker_enabled", 0);
        ImeHost host = new ImeHost();
        host.type("hel");
        assertEquals("hel", host.text());
        assertTrue(composing(host));
    }
}
