/*
 * Turns key presses and swipes from the keyboard view into edits on the IME's current input
 * connection. onKey branches on the key code. Special keys switch panels, keyboards or shift
 * state, and Enter becomes a key event. Other codes become characters, committed at once or, with
 * prediction on, built up in the IME's composingText with suggestions refreshed. handleBackspace,
 * shared with swipeLeft, removes a whole emoji name, a composing character or one character before
 * the cursor. Auto-case state lives in the static autoShift flag and the composed buffer.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.util;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.LatinKeyboardView;
import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

public final class KeyboardListener implements KeyboardView.OnKeyboardActionListener {

    /**
     * Static, so a pending one-shot capital is shared by every listener. It is set when auto-case
     * turns shift on and cleared by the next typed key.
     */
    public static boolean autoShift = false;

    /**
     * While auto-case is on, each key that reaches onKey's default branch is appended here as its
     * raw, unshifted code. Only the last two characters are ever read.
     */
    public StringBuilder composed = new StringBuilder();

    private IME ime;

    public KeyboardListener(IME ime) {
        this.ime = ime;
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP. Editors expect the pair, so dropping either
     * leaves a half-finished key press.
     */
    private void sendKeyPress(int keyEventCode) {
        this.ime.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        this.ime.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Asks the IME to hide, then tells the view it is closing so it dismisses any open popups.
     */
    private void hideKeyboard() {
        this.ime.requestHideSelf(0);
        this.ime.keyboardHost.keyboardView.closing();
    }

    /**
     * A 50 ms buzz, gated by the vibrationEnabled flag.
     */
    public final void vibrate() {
        if (this.ime.vibrationEnabled) {
            this.ime.vibrator.vibrate(50L);
        }
    }

    public final void handleBackspace(InputConnection inputConnection) {
        // The length is taken before the emoji check; if an emoji name is removed, the method
        // returns early and the composing text is left untouched.
        int length = this.ime.composingText.length();
        // A connection that no longer answers gives null for the text before the cursor.
        CharSequence before = this.ime.getCurrentInputConnection().getTextBeforeCursor(1, 0);
        // With nothing before the cursor, the emoji check is skipped and the code falls through to
        // the ordinary deletion.
        if (before != null && before.length() > 0) {
            // lastIndexOf over the whole field only proves the name appears somewhere; the
            // getTextBeforeCursor comparison is what places it right at the cursor.
            String fieldText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
            // The most recent emojiNames entry is deleted as one unit only when it sits
            // directly before the cursor. It is popped only when deleted; otherwise it stays on
            // the list.
            if (this.ime.keyboardHost.emojiNames.size() > 0 && fieldText.lastIndexOf(this.ime.keyboardHost.emojiNames.get(this.ime.keyboardHost.emojiNames.size() - 1)) != -1 && inputConnection.getTextBeforeCursor(this.ime.keyboardHost.emojiNames.get(this.ime.keyboardHost.emojiNames.size() - 1).length(), 0).toString().equals(this.ime.keyboardHost.emojiNames.get(this.ime.keyboardHost.emojiNames.size() - 1))) {
                // Deletes exactly the name's length; for example, a 7-character name removes the 7
                // characters before the cursor.
                inputConnection.deleteSurroundingText(this.ime.keyboardHost.emojiNames.get(this.ime.keyboardHost.emojiNames.size() - 1).length(), 0);
                this.ime.keyboardHost.emojiNames.remove(this.ime.keyboardHost.emojiNames.size() - 1);
                return;
            }
        }
        // While composing, only the last composing character is dropped and the shorter text is
        // shown again, so committed text is not touched. For example, "hel" becomes "he" and
        // suggestions are refreshed for "he".
        if (length > 0) {
            this.ime.composingText.delete(length - 1, length);
            this.ime.getCurrentInputConnection().setComposingText(this.ime.composingText, 1);
            this.ime.requestSuggestions();
        } else if (inputConnection.getSelectedText(0) == null) {
            try {
                inputConnection.deleteSurroundingText(1, 0);
            } catch (Exception e) {
            }
        } else {
            // Committing empty text replaces the selected text, which removes it.
            inputConnection.commitText("", 1);
        }
        if (this.ime.autoCase) {
            Log.e("run case", "run---" + this.ime.getCurrentInputConnection());
            // Read again after the deletion: an empty result means the cursor is at the start of
            // the field, so the next letter becomes a one-shot capital.
            before = this.ime.getCurrentInputConnection().getTextBeforeCursor(1, 0);
            if (before != null && before.length() == 0) {
                this.ime.shifted = true;
                this.ime.keyboardHost.defaultKeyboard.setShifted(true);
                autoShift = true;
            }
        }
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes) {
        Log.e("onKey", "primaryCode = " + primaryCode);
        // Runs for every key before any branch, including settings and delete.
        vibrate();
        InputConnection currentInputConnection = this.ime.getCurrentInputConnection();
        switch (primaryCode) {
            case LatinKeyboardView.CODE_EMOJI:
                // Hides the keyboard view and shows the emoji panel; swipeUp does the same swap.
                this.ime.keyboardHost.keyboardView.setVisibility(View.GONE);
                this.ime.keyboardHost.emojiContainer.setVisibility(View.VISIBLE);
                return;
            case LatinKeyboardView.CODE_SETTINGS:
                Intent intent = new Intent(this.ime, SettingActivity.class);
                // NEW_TASK is required to start an activity from the service context, and
                // CLEAR_TASK clears any existing task for that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.ime.startActivity(intent);
                return;
            case Keyboard.KEYCODE_DELETE:
                handleBackspace(currentInputConnection);
                return;
            case Keyboard.KEYCODE_CANCEL:
                hideKeyboard();
                return;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Any keyboard other than the two symbol keyboards goes to symbolsKeyboard with
                // shift off, and either symbol keyboard returns to defaultKeyboard.
                if (this.ime.keyboardHost.keyboardView != null) {
                    Keyboard currentKeyboard = this.ime.keyboardHost.keyboardView.getKeyboard();
                    if (currentKeyboard != this.ime.keyboardHost.symbolsKeyboard && currentKeyboard != this.ime.keyboardHost.symbolsShiftKeyboard) {
                        this.ime.updateKeyboard(this.ime.keyboardHost.symbolsKeyboard);
                        this.ime.keyboardHost.symbolsKeyboard.setShifted(false);
                        return;
                    } else {
                        this.ime.updateKeyboard(this.ime.keyboardHost.defaultKeyboard);
                        return;
                    }
                }
                return;
            case Keyboard.KEYCODE_SHIFT:
                // Any keyboard other than defaultKeyboard and symbolsKeyboard, such as
                // symbolsShiftKeyboard, leads back to the unshifted symbolsKeyboard.
                Keyboard currentKeyboard = this.ime.keyboardHost.keyboardView.getKeyboard();
                if (currentKeyboard != this.ime.keyboardHost.defaultKeyboard) {
                    if (currentKeyboard != this.ime.keyboardHost.symbolsKeyboard) {
                        this.ime.keyboardHost.symbolsShiftKeyboard.setShifted(false);
                        this.ime.updateKeyboard(this.ime.keyboardHost.symbolsKeyboard);
                        this.ime.keyboardHost.symbolsKeyboard.setShifted(false);
                        return;
                    }
                    // From symbolsKeyboard it moves to symbolsShiftKeyboard and marks both as
                    // shifted.
                    this.ime.keyboardHost.symbolsKeyboard.setShifted(true);
                    this.ime.updateKeyboard(this.ime.keyboardHost.symbolsShiftKeyboard);
                    this.ime.keyboardHost.symbolsShiftKeyboard.setShifted(true);
                    return;
                }
                // On defaultKeyboard the IME's shifted flag is flipped and applied, and
                // invalidateAllKeys redraws the key labels in the new case.
                this.ime.shifted = !this.ime.shifted;
                currentKeyboard.setShifted(this.ime.shifted);
                this.ime.keyboardHost.keyboardView.invalidateAllKeys();
                Log.e("iscap", "" + this.ime.shifted);
                return;
            case LatinKeyboardView.CODE_ENTER:
                switch (primaryCode) {
                    case LatinKeyboardView.CODE_ENTER:
                        // A newline goes out as KEYCODE_ENTER rather than as text.
                        sendKeyPress(KeyEvent.KEYCODE_ENTER);
                        return;
                    default:
                        // Digits map onto the KEYCODE_0..KEYCODE_9 key events
                        if (primaryCode >= 48 && primaryCode <= 57) {
                            sendKeyPress(primaryCode - 48 + KeyEvent.KEYCODE_0);
                            return;
                        }
                        this.ime.getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                        return;
                }
            default:
                // Converts the code to one char, for example 97 to 'a', which becomes 'A' when
                // shifted.
                char keyChar = (char) primaryCode;
                if (this.ime.shifted) {
                    keyChar = Character.toUpperCase(keyChar);
                }
                Log.e("Caps: ", String.valueOf(keyChar));
                // With prediction on, letters build up in composingText, while space, comma (44)
                // and period flush it. The word is committed, then the separator, and the buffer
                // is emptied before suggestions refresh.
                if (this.ime.predictionEnabled) {
                    switch (primaryCode) {
                        case LatinKeyboardView.CODE_SPACE:
                            // Committing composingText first turns the composing region into final
                            // text, so the separator lands after the word; composing "hi" followed
                            // by space gives "hi ".
                            this.ime.getCurrentInputConnection().commitText(this.ime.composingText, 1);
                            this.ime.getCurrentInputConnection().commitText(" ", 1);
                            this.ime.composingText.setLength(0);
                            this.ime.requestSuggestions();
                            break;
                        case 44:
                            this.ime.getCurrentInputConnection().commitText(this.ime.composingText, 1);
                            this.ime.getCurrentInputConnection().commitText(",", 1);
                            this.ime.composingText.setLength(0);
                            this.ime.requestSuggestions();
                            break;
                        case LatinKeyboardView.CODE_PERIOD:
                            this.ime.getCurrentInputConnection().commitText(this.ime.composingText, 1);
                            this.ime.getCurrentInputConnection().commitText(".", 1);
                            this.ime.composingText.setLength(0);
                            this.ime.requestSuggestions();
                            break;
                        default:
                            // setComposingText replaces the whole composing region with the buffer
                            // each time, so the field always shows the full word typed so far.
                            this.ime.composingText.append(keyChar);
                            this.ime.getCurrentInputConnection().setComposingText(this.ime.composingText, 1);
                            this.ime.requestSuggestions();
                            break;
                    }
                } else {
                    // Without prediction each key is committed straight away, and no suggestions
                    // are requested.
                    currentInputConnection.commitText(String.valueOf(keyChar), 1);
                }
                Log.e("comit", "success");
                if (this.ime.autoCase) {
                    // The raw code is appended before the shift checks, so letters typed while
                    // shifted are recorded as well.
                    this.composed.append((char) primaryCode);
                    // A key typed while shifted ends the case handling here. A shift that came
                    // from auto-case is turned off so only one letter is capitalised, while a
                    // shift the user set stays on.
                    if (this.ime.shifted || autoShift) {
                        if (this.ime.autoCase && autoShift) {
                            this.ime.shifted = false;
                            autoShift = false;
                            this.ime.keyboardHost.defaultKeyboard.setShifted(this.ime.shifted);
                            this.ime.keyboardHost.keyboardView.invalidateAllKeys();
                            Log.e("iscap2", "" + this.ime.shifted);
                            return;
                        }
                        return;
                    }
                    // Capitalise the next letter after ". "
                    if (this.composed.length() > 2) {
                        // Needs more than two characters: for "a. " (length 3) the last two are
                        // '.' and ' ', so shift turns on, while a bare ". " of length 2 does not
                        // trigger it.
                        String lastChar = String.valueOf(this.composed.charAt(this.composed.length() - 1));
                        String previousChar = String.valueOf(this.composed.charAt(this.composed.length() - 2));
                        Log.e("Charat", previousChar + "---" + lastChar);
                        if (previousChar.equals(".") && lastChar.equals(" ")) {
                            this.ime.shifted = true;
                            // Marks the shift as one-shot so the next key clears it.
                            autoShift = true;
                            this.ime.keyboardHost.defaultKeyboard.setShifted(this.ime.shifted);
                            this.ime.keyboardHost.keyboardView.invalidateAllKeys();
                            Log.e("iscap", "" + this.ime.shifted);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Required by the listener interface; presses are handled in onKey.
     */
    @Override
    public final void onPress(int primaryCode) {
    }

    @Override
    public final void onRelease(int primaryCode) {
    }

    @Override
    public final void onText(CharSequence text) {
        Log.e("Text of", String.valueOf(text));
        // Commits any unfinished word first, so the inserted text comes after it instead of
        // replacing the composing region.
        if (this.ime.predictionEnabled) {
            this.ime.getCurrentInputConnection().commitText(this.ime.composingText, 1);
            this.ime.composingText.setLength(0);
        }
        this.ime.getCurrentInputConnection().commitText(String.valueOf(text), 1);
    }

    @Override
    public final void swipeDown() {
        hideKeyboard();
    }

    @Override
    public final void swipeLeft() {
        // Deletes the same way as the delete key, but without the vibration onKey adds.
        handleBackspace(this.ime.getCurrentInputConnection());
    }

    @Override
    public final void swipeRight() {
        // Picks suggestion 0, the first one, and does nothing when neither flag is set.
        if (this.ime.fullscreenInput || this.ime.predictionEnabled) {
            this.ime.pickSuggestion(0);
        }
    }

    @Override
    public final void swipeUp() {
        // Same panel swap as the emoji key, without the vibration.
        this.ime.keyboardHost.keyboardView.setVisibility(View.GONE);
        this.ime.keyboardHost.emojiContainer.setVisibility(View.VISIBLE);
    }
}
