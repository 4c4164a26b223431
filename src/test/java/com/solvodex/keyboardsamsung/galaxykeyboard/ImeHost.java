package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test helper: starts the IME on a real EditText the way Android does, and drives it. */
public final class ImeHost {
    public final Activity activity;
    public final EditText edit;
    public final IME ime;
    public final InputMethodService.InputMethodImpl impl;

    public ImeHost(int inputType, int imeOptions) {
        this(field(inputType, imeOptions));
    }

    public ImeHost() {
        this(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    public ImeHost(EditText edit) {
        this.edit = edit;
        activity = (Activity) edit.getContext();
        activity.setContentView(edit);
        edit.requestFocus();
        ime = Robolectric.buildService(IME.class).create().get();
        // the system attaches the window token before any input starts
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        EditorInfo info = new EditorInfo();
        InputConnection connection = edit.onCreateInputConnection(info);
        impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        impl.bindInput(new InputBinding(connection, null, 0, 0));
        // Android's initialize() calls onInitializeInterface here, then onStartInput
        impl.startInput(connection, info);
        show();
    }

    /** The system starts the input again, on that field: it is focused with the keyboard up. */
    public void focus(EditText field) {
        EditorInfo info = new EditorInfo();
        impl.startInput(field.onCreateInputConnection(info), info);
    }

    public static EditText field(int inputType, int imeOptions) {
        EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        return edit;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ime_name", 0);
    }

    /** Shows the keyboard as the system does on a tap in the field: a plain showSoftInput is refused from targetSdk 30 on. */
    public void show() {
        ReflectionHelpers.callInstanceMethod(impl, "showSoftInputWithToken", ClassParameter.from(int.class, InputMethod.SHOW_EXPLICIT),
                ClassParameter.from(ResultReceiver.class, null), ClassParameter.from(IBinder.class, new Binder()),
                ClassParameter.from(ReflectionHelpers.loadClass(ImeHost.class.getClassLoader(), "android.view.inputmethod.ImeTracker$Token"), null));
        idle();
        // On a device the keyboard's window never takes the focus from the field's window.
        ((ShadowViewRootImpl) Shadow.extract(edit.getViewRootImpl())).callWindowFocusChanged(true);
        idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (threads of the app and Glide finish). */
    public static void waitFor(Callable<Boolean> condition) {
        poll(condition, true);
    }

    /** Waits for a thread of the app without running the main looper meanwhile. */
    public static void sleepUntil(Callable<Boolean> condition) {
        poll(condition, false);
    }

    private static void poll(Callable<Boolean> condition, boolean runMainLooper) {
        try {
            for (int i = 0; i < 250 && !condition.call(); i++) {
                Thread.sleep(20);
                if (runMainLooper) {
                    idleFor(20);
                }
            }
            if (!condition.call()) {
                throw new AssertionError("condition not met in time");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String text() {
        return edit.getText().toString();
    }

    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : ime.keyboardHost.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** A real touch, down and up, in the middle of the key with that code. */
    public void tap(int code) {
        Keyboard.Key key = key(code);
        float x = key.x + key.width / 2f + ime.keyboardHost.keyboardView.getPaddingLeft();
        float y = key.y + key.height / 2f + ime.keyboardHost.keyboardView.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        ime.keyboardHost.keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ime.keyboardHost.keyboardView.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            tap(c);
        }
    }
}
