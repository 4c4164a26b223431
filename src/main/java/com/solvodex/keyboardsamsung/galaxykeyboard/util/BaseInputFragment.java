/*
 * Base fragment for screens that hold a test text field: subclasses supply a layout id and wire up
 * their views in setupViews. onCreateView inflates the layout into rootView. onViewCreated then
 * passes that rootView to setupViews and afterwards caches the InputMethodManager. showInput looks
 * up edtTest lazily, toggles the soft keyboard and records in SettingActivity.softInputShown that
 * it is shown.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;

public abstract class BaseInputFragment extends Fragment {
    public EditText editText;

    public InputMethodManager inputMethodManager;

    View rootView;

    protected abstract int getLayoutId();

    /**
     * rootView must already be set by onCreateView below, or the edtTest lookup fails.
     */
    public final void showInput() {
        Log.e("show input fr", "run");
        if (this.editText == null) {
            this.editText = this.rootView.findViewById(R.id.edtTest);
        }
        Log.e("edttest", "" + this.editText);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        SettingActivity.softInputShown = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        return this.rootView;
    }

    protected abstract void setupViews(View v);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the stored rootView, which is the same view the framework hands in as view.
        setupViews(this.rootView);
        // Cached only after setupViews returns, so setupViews must not use inputMethodManager.
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
