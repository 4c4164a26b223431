package com.solvodex.keyboardsamsung.galaxykeyboard.service;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.FrameLayout;

import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.CandidateView;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.KeyboardViewController;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.CustomKeyboard;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.AppPreferences;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.KeyboardListener;

import java.util.ArrayList;
import java.util.List;

public class IME extends InputMethodService implements SharedPreferences.OnSharedPreferenceChangeListener, SpellCheckerSession.SpellCheckerSessionListener {

    public int imeOptions;
    public CandidateView candidateView;

    public StringBuilder composingText;
    public boolean predictionEnabled;
    public List<String> suggestions;
    public SpellCheckerSession spellChecker;
    public KeyboardViewController keyboardHost;
    private SharedPreferences prefs;
    public CompletionInfo[] completions;
    public boolean fullscreenInput = false;
    public boolean passwordInput = false;
    public int keyboardWidth;
    public InputMethodManager inputManager;
    public boolean vibrationEnabled, shifted = false;
    public Vibrator vibrator;
    public boolean autoCase = true;
    public AppPreferences settings;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Create input", "create");

        settings = new AppPreferences(this);
        prefs = getSharedPreferences("ime_name", MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        composingText = new StringBuilder();
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        TextServicesManager spellCheckerManager = (TextServicesManager) getSystemService(TEXT_SERVICES_MANAGER_SERVICE);
        // A null locale with the last argument true follows the system spell-checker language;
        // results come back through this class's listener callbacks.
        spellChecker = spellCheckerManager.newSpellCheckerSession(null, null, this, true);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

    }

    @Override
    public View onCreateCandidatesView() {
        Log.e("create candidate", "run");
        candidateView = new CandidateView(this, this);
        // initTheme has already set the input view, so Android never calls onCreateInputView; the
        // saved settings are read here, on the first show, once the strip exists.
        refreshSettings("");
        return candidateView;
    }

    @Override
    public View onCreateInputView() {
        Log.e("create input view", "run");
        // This relies on onInitializeInterface having already created keyboardHost, which the
        // service does before building the input view.
        refreshSettings("");
        return keyboardHost.rootView;
    }

    private void refreshSettings(String key) {
        vibrationEnabled = settings.isVibrate();
        autoCase = settings.isAutoCase();
        predictionEnabled = settings.isPrediction() && !passwordInput;
        keyboardHost.initTheme(key);
        Log.e("autocase: ", autoCase + "/ vibartor: " + vibrator + "/ prediction: " + predictionEnabled);
        // The strip is shown only when both the settings screen's flag and prediction are on;
        // otherwise it stays hidden. Before the first show there is no strip to colour yet.
        if (SettingActivity.softInputShown && predictionEnabled) {
            setCandidatesViewShown(predictionEnabled);
            if (candidateView != null) candidateView.updateColors();
        } else {
            setCandidatesViewShown(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (spellChecker != null) spellChecker.close();
        Log.e("destroy", "destroy");
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] ci) {
        // Normally set for extract editors in landscape
        if (fullscreenInput) {
            // The array is kept so pickSuggestion can index the chosen completion; entries that
            // are null are left out of the displayed strings.
            completions = ci;
            if (ci == null) {
                showSuggestions(null, false);
            } else {
                List<String> strings = new ArrayList<String>();
                for (int i = 0; i < ci.length; i++) {
                    CompletionInfo entry = ci[i];
                    if (entry != null) {
                        strings.add(entry.getText().toString());
                    }
                }
                showSuggestions(strings, true);
            }
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composingText.setLength(0);
        // Both composing buffers are emptied so nothing carries over into the next field; with an
        // empty buffer requestSuggestions clears the strip.
        keyboardHost.keyboardListener.composed.setLength(0);
        requestSuggestions();

        // Revert back to default keyboard
        keyboardHost.activeKeyboard = keyboardHost.defaultKeyboard;

        if (keyboardHost.keyboardView != null) {
            keyboardHost.keyboardView.closing();
        }

        setCandidatesViewShown(false);
        if (keyboardHost.videoView != null) {
            keyboardHost.videoView.stopPlayback();
        }
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        Log.d("SoftKeyboard", "onGetSentenceSuggestions");
        final List<String> suggestions = new ArrayList<String>();
        for (int i = 0; i < results.length; i++) {
            final SentenceSuggestionsInfo ssi = results[i];
            for (int j = 0; j < ssi.getSuggestionsCount(); ++j) {
                final SuggestionsInfo si = ssi.getSuggestionsInfoAt(j);
                addSuggestions(suggestions, si);
            }
        }
        Log.d("SoftKeyboard", "SUGGESTIONS: " + suggestions.toString());
        showSuggestions(suggestions, true);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < results.length; ++i) {
            // Returned suggestions are contained in SuggestionsInfo
            final int len = results[i].getSuggestionsCount();
            sb.append('\n');

            for (int j = 0; j < len; ++j) {
                sb.append("," + results[i].getSuggestionAt(j));
            }

            sb.append(" (" + len + ")");
        }
        Log.d("SoftKeyboard", "SUGGESTIONS: " + sb.toString());
    }

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();

        keyboardHost = new KeyboardViewController(this, this);

        if (keyboardHost.keyboardView != null) {
            // Remember the current maximum width of the keyboard
            int displayWidth = getMaxWidth();
            // keyboardHost is rebuilt on every call; only the stored width is skipped when the
            // display width is unchanged.
            if (displayWidth == keyboardWidth) return;
            keyboardWidth = displayWidth;
        }
    }

    /**
     * Listen for settings changes so when the user toggles from settings we can
     * make the keyboard update the UI.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
        Log.e("setting change", "chnage");
        Log.e("change share", key);

        refreshSettings(key);

    }

    @Override
    public void onStartInput(EditorInfo info, boolean restarting) {
        super.onStartInput(info, restarting);

        // We are now going to initialize our state based on the type of
        // text being edited.
        fullscreenInput = false;
        passwordInput = false;
        switch (info.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                keyboardHost.activeKeyboard = keyboardHost.defaultKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                break;

            case InputType.TYPE_CLASS_TEXT:
                keyboardHost.activeKeyboard = keyboardHost.defaultKeyboard;
                int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    setCandidatesViewShown(false);
                    // no prediction: a password goes neither to the spell checker nor to the strip
                    passwordInput = true;
                }

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                        variation == InputType.TYPE_TEXT_VARIATION_URI ||
                        variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    setCandidatesViewShown(false);
                }

                // Auto-complete fields hide the suggestion strip and use the editor's completions in fullscreen
                if ((info.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    setCandidatesViewShown(false);
                    // Auto-complete fields record whether the editor is fullscreen, and that
                    // decides whether completions or spell-checker suggestions drive the strip.
                    fullscreenInput = isFullscreenMode();
                }
                break;
            default:
                keyboardHost.activeKeyboard = keyboardHost.defaultKeyboard;
            // Catch all, unknown class
        }

        predictionEnabled = settings.isPrediction() && !passwordInput;
        imeOptions = info.imeOptions;
        // The view reads the field's imeOptions for the enter key.
        keyboardHost.keyboardView.init(this, keyboardHost.activeKeyboard);
        Log.e("Start start", "run");

    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int
            newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Once the cursor or selection leaves the end of the composing region, the word is
        // abandoned: the buffer is cleared, the strip refreshed and the editor told to stop
        // composing.
        if (composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composingText.setLength(0);
            requestSuggestions();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);

        // Outside fullscreen mode the content area starts at the visible top.
        if (!isFullscreenMode()) {
            // Reporting the visible top as the content top lets the app lay out above the whole
            // visible keyboard, candidates included.
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        Log.e("show input", "show");
        if (keyboardHost.videoView != null) {
            keyboardHost.videoView.start();
        }
        // Autocase on by default
        if (autoCase) {
            Log.e("run case", "run---" + getCurrentInputConnection());
            if (getCurrentInputConnection() == null)
                return;
            // Empty text before the cursor means the cursor is at the start of the field, so the
            // first letter is shifted automatically.
            // A connection that no longer answers gives null: nothing is shifted then.
            CharSequence before = getCurrentInputConnection().getTextBeforeCursor(1, 0);
            if (before != null && before.length() == 0) {
                shifted = true;
                keyboardHost.activeKeyboard.setShifted(true);
                KeyboardListener.autoShift = true;
            }
        }

    }

    /**
     * Suggestions from each span are appended in order, so a multi-word result yields one flat
     * list.
     */
    private static void addSuggestions(final List<String> suggestions, final SuggestionsInfo si) {
        for (int k = 0; k < si.getSuggestionsCount(); ++k) {
            suggestions.add(si.getSuggestionAt(k));
        }
    }

    private void showSuggestions(final List<String> suggestions, final boolean
            spellCheckerSuggestions) {
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(predictionEnabled);
            // Android sets the strip's parent area from the strip's visibility only when the
            // extract view is shown or hidden, so outside fullscreen both are done here.
            if (!isFullscreenMode()) {
                setExtractViewShown(false);
                setExtractViewShown(true);
            }
        }
        // Stored even when null, so pickSuggestion sees an empty state.
        this.suggestions = suggestions;
        if (candidateView != null) {
            candidateView.clearSuggestions();
            if (suggestions != null) {
                // The view gets its own copy, so later changes to the caller's list do not alter
                // what is drawn.
                candidateView.suggestions = new ArrayList<String>(suggestions);
            }
            candidateView.primaryBold = spellCheckerSuggestions;
            candidateView.scrollTo(0, 0);
            // Scroll state is reset so a new list always starts from its first entry.
            candidateView.scrollTarget = 0;
            candidateView.draw(null);
            candidateView.invalidate();
            candidateView.requestLayout();
        }
    }

    /**
     * Request suggestions for the text currently being composed.
     */
    public final void requestSuggestions() {
        // In fullscreen mode the strip is fed by onDisplayCompletions instead of the spell
        // checker.
        if (!fullscreenInput) {
            if (composingText.length() > 0) {
                // The spell checker answers asynchronously through onGetSentenceSuggestions, so
                // this empty list only clears the strip until the results arrive.
                ArrayList<String> suggestions = new ArrayList<String>();
                Log.d("SoftKeyboard", "REQUESTING: " + composingText.toString());
                // Android gives no session while the spell checker is off or missing.
                if (spellChecker != null) spellChecker.getSentenceSuggestions(new TextInfo[]{
                        new TextInfo(composingText.toString())
                }, 5);

                showSuggestions(suggestions, true);
            } else {
                // If no suggestions clear the suggestion strip
                showSuggestions(null, false);
            }
        }
    }

    /**
     * User has clicked a suggestion - insert it into the input field.
     */
    public final void pickSuggestion(int index) {
        Log.e("index pick", String.valueOf(index));
        // The index is range-checked because it comes from a tap on the strip.
        if (fullscreenInput && completions != null && index >= 0 && index < completions.length) {
            // fullscreen text extract - send completion out
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);

            if (candidateView != null) {
                // get rid of the suggestions after picking one
                candidateView.clearSuggestions();
            }
        } else if (composingText.length() > 0) {
            if (predictionEnabled && suggestions != null && index >= 0) {
                // The chosen suggestion replaces the whole word typed so far before it is
                // committed.
                composingText.replace(0, composingText.length(), suggestions.get(index));
            }
            InputConnection ic = getCurrentInputConnection();
            if (composingText.length() > 0) {
                ic.commitText(composingText, 1);
                // A space follows the committed word; the buffer is then emptied and the strip
                // refreshed for the next word.
                ic.commitText(" ", 1);
                composingText.setLength(0);
                requestSuggestions();
            }
        }
    }

    public final void updateKeyboard(CustomKeyboard k) {
        keyboardHost.keyboardView.setKeyboard(k);
        // The emoji container and background take the new keyboard's height, so they match each
        // layout as it is swapped in.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                k.getHeight());
        keyboardHost.emojiContainer.setLayoutParams(params);
        keyboardHost.applyBackground(params);

    }

}
