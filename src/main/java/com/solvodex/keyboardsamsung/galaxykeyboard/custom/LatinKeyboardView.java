package com.solvodex.keyboardsamsung.galaxykeyboard.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

import java.util.List;

/**
 * Keyboard view that paints its own key backgrounds, labels, icons and hints over the base
 * drawing. The ime field must be set before the first draw, because onDraw dereferences it for
 * every frame.
 */
public class LatinKeyboardView extends KeyboardView {
    // custom font
    Typeface typeface;
    // assets
    AssetManager assets;
    // key text color
    int textColor;
    // imeservice
    IME ime;
    // keyboard
    Keyboard keyboard;
    //imeoption for enter key
    private int imeOptions;

    // keyboardview constructor
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // keyboardview constructor
    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // takes the service, the letters layout, the field's imeOptions and the saved font and colour
    public void init(IME ime, Keyboard keyboard) {
        this.ime = ime;
        this.keyboard = keyboard;
        this.imeOptions = ime.imeOptions;
        this.assets = ime.getAssets();
        this.typeface = Typeface.createFromAsset(assets, ime.settings.getFont());
        this.textColor = ime.getResources().getColor(ime.settings.getFontColor());
    }
    // settings key
    public static final int CODE_SETTINGS = -12345;
    // emoji key
    public static final int CODE_EMOJI = -123456;
    // period key
    public static final int CODE_PERIOD = 46;
    // enter key
    public static final int CODE_ENTER = 10;
    // space key
    public static final int CODE_SPACE = 32;


    // generic key text
    private void drawKeyText(Canvas canvas, Keyboard.Key key) {
        //get key bounds
        Rect bounds = new Rect();
        // text align
        paint.setTextAlign(Paint.Align.CENTER);
        // anti aliasing
        paint.setAntiAlias(true);
        // set typeface
        paint.setTypeface(typeface);
        // text color
        paint.setColor(textColor);
        // text size
        int textSize = 40;
        // label
        String label;
        // The label and text size depend on the key's primary code. The text size stays 40 unless
        // a branch changes it.
        switch (key.codes[0]) {

            // to symbol
            case Keyboard.KEYCODE_MODE_CHANGE:
                // if we are on letters, offer symbols
                if (keyboard == getKeyboard()) {
                    label = "123";
                    // otherwise offer letters
                } else {
                    label = "ABC";
                    textSize = 35;
                }
                break;
            case CODE_PERIOD:
                label = ".,";
                // text size
                textSize = 30;
                break;

            default:
                // char key
                if (key.label == null)
                {
                    // A key with no label shows its primary code cast to a char, so such keys must
                    // carry character codes. For example, code 113 shows 'q', or 'Q' when shifted.
                    // Unshifted letters are drawn at size 50 and shifted ones at the default 40.
                    char keyChar = (char) key.codes[0];
                    // if shift pressed
                    if (getKeyboard().isShifted()) {
                        // to upper case
                        keyChar = Character.toUpperCase(keyChar);
                        // otherwise
                    } else {
                        // larger text
                        textSize = 50;
                    }
                    label = String.valueOf(keyChar);
                }
                else
                {
                    label = String.valueOf(key.label);
                    textSize = 50;
                }
                break;
        }
        // set text size
        paint.setTextSize(textSize);
        // if there is no icon for this key, draw the label
        if (key.icon == null) {
            // skip keys that are drawn with icons
            switch (key.codes[0]) {
                // These keys get no text because onDraw draws their icons afterwards.
                case CODE_EMOJI:
                case CODE_SETTINGS:
                case Keyboard.KEYCODE_DELETE:
                case Keyboard.KEYCODE_SHIFT:
                    break;
                // otherwise
                default:
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    // The paint is centre-aligned, so x is the key's midpoint. The baseline sits
                    // at height/2 + height/6; for a key at y 0 with height 120, that is 60 + 20 =
                    // 80.
                    canvas.drawText(label, key.x + key.width / 2, key.y + key.height / 2 + key.height / 6, paint);
            }
        }
    }
    // draw bitmap on a keyboardview
    private static void drawScaledBitmap(Canvas canvas, Keyboard.Key key, Bitmap bitmap, Paint paint) {
        // key width
        int keyWidth = key.width;
        // key height
        int keyHeight = key.height;
        // Width and height are used as divisors, so a bitmap with a zero dimension throws
        // ArithmeticException. The scaled image is centred in the key, and its offset becomes
        // negative if the image is larger than the key.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int outWidth;
        int outHeight;
        double proportion;
        if (bitmapWidth > bitmapHeight) {
            proportion = (double) bitmapWidth / bitmapHeight;
            // Integer arithmetic: a key width of 108 gives 108 / 5 = 21, times 2 = 42.
            outWidth = keyWidth / 5 * 2;
            outHeight = (int) (outWidth / proportion);
        } else {
            proportion = (double) bitmapHeight / bitmapWidth;
            outHeight = keyHeight / 5 * 2;
            outWidth = (int) (outHeight / proportion);
        }

        Log.e("x",proportion +"-------"+bitmap.getHeight()+"/"+bitmap.getWidth());
        // scale bitmap to the key
        bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
        // set image padding left and right
        int left = (keyWidth - outWidth) / 2;
        // set image padding top and bottom
        int top = (keyHeight - outHeight) / 2;
        // draw bitmap to the center of key
        canvas.drawBitmap(bitmap, left + key.x, top + key.y, paint);
    }

    /**
     * Sizes the icon from the key's geometry according to its code, then draws it in the key's
     * current pressed or normal state.
     */
    private static void drawKeyIcon(Canvas canvas, Keyboard.Key key, Drawable icon) {
        int keyWidth = key.width;
        int keyHeight = key.height;
        switch (key.codes[0]) {
            // settings and emoji keys
            case CODE_SETTINGS:
            case CODE_EMOJI:
                // A square half as wide as the key, centred. A width of 120 gives a side of 60 and
                // an inset of 30.
                int propWidth = keyWidth / 4 * 2;
                int scaledPadLeft = (keyWidth - propWidth) / 2;
                int scaledPadBottom = (keyHeight - propWidth) / 2;
                icon.setBounds(key.x + scaledPadLeft, key.y + scaledPadBottom, key.x + scaledPadLeft + propWidth, key.y + scaledPadBottom + propWidth);
                break;
            case Keyboard.KEYCODE_DELETE:
                // Sized from the height only. A height of 120 gives a 60 by 40 box.
                int propW1 = keyHeight / 6 * 3;
                int propH1 = keyHeight / 6 * 2;
                int scaledPadLeft1 = (keyWidth - propW1) / 2;
                int scaledPadBottom1 = (keyHeight - propH1) / 2;
                icon.setBounds(key.x + scaledPadLeft1, key.y + scaledPadBottom1, key.x + scaledPadLeft1 + propW1, key.y + scaledPadBottom1 + propH1);
                break;
            case CODE_SPACE:
                // A height of 120 gives an 80 by 24 box, centred in the key.
                int propW4 = keyHeight / 6 * 4;
                int propH4 = keyHeight / 10 * 2;
                int scaledPadLeft4 = (keyWidth - propW4) / 2;
                int scaledPadBottom4 = (keyHeight - propH4) / 2;
                icon.setBounds(key.x + scaledPadLeft4, key.y + scaledPadBottom4, key.x + scaledPadLeft4 + propW4, key.y + scaledPadBottom4 + propH4);
                break;
            default:
                int scaledPadLeft7 = keyWidth / 3;
                int scaledPadBottom7 = keyHeight / 2;
                icon.setBounds(key.x + scaledPadLeft7, key.y + scaledPadBottom7, key.x + keyWidth - scaledPadLeft7, key.y + keyHeight - scaledPadBottom7);
                break;
        }
        // state
        icon.setState(key.getCurrentDrawableState());
        // draw icon
        icon.draw(canvas);
    }
    // draw key background
    private static void drawKeyBackground(Drawable background, Canvas canvas, Keyboard.Key key) {
        // state
        int[] drawableState = key.getCurrentDrawableState();
        // if it's not zero code
        if (key.codes[0] != 0) {
            // Keys whose primary code is 0 leave the drawable's state unchanged.
            background.setState(drawableState);
        }
        // bounds for a background
        background.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        // draw background
        background.draw(canvas);

    }

    //paint for color theme
    private Paint paint = new Paint();
    // little top hints
    private void drawPopupCharacter(Keyboard.Key key, Canvas canvas) {
        // set key hint size
        this.paint.setTextSize(popupTextSize);
        // text we draw
        String label = String.valueOf(key.popupCharacters);
        // Function keys never show a hint. Other keys show their popup characters at the top
        // right.
        switch (key.codes[0]) {

            case Keyboard.KEYCODE_MODE_CHANGE:
            case CODE_PERIOD:
            case Keyboard.KEYCODE_SHIFT:
                break;
            case CODE_ENTER:
                break;
            case CODE_SPACE:
                break;
            case CODE_SETTINGS:
                break;
            case Keyboard.KEYCODE_DELETE:
                break;

            default:
                // String.valueOf on a null popupCharacters yields "null", so this check skips keys
                // without popup characters. It also skips a literal "null" in any letter case.
                if(!label.equalsIgnoreCase("null")) {
                    drawDigitHint(label, canvas, key, this.paint);
                }
        }
    }

    private static void drawDigitHint(String label, Canvas canvas, Keyboard.Key key, Paint paint) {

        // Uses whatever alignment, typeface and colour this.paint last received, normally from
        // drawKeyText. With centre alignment, the text is centred 20 px left of the key's right
        // edge, with its baseline 30 px below the top.
        canvas.drawText(label, key.x + (key.width - 20), key.y + 30, paint);
    }

    // size
    private int popupTextSize = 28;
    // method to draw keyboard view
    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws first, and everything below is painted over it.
        super.onDraw(canvas);
        // key background
        Drawable background = null;
        // get all keys from the keyboard
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // The theme map must hold "keybg", "actionbg" and "spacebg". A missing entry makes
        // drawKeyBackground throw on a null drawable.
        Drawable keyBackground = ime.keyboardHost.themeDrawables.get("keybg");
        Drawable actionBackground = ime.keyboardHost.themeDrawables.get("actionbg");
        Drawable spaceBackground = ime.keyboardHost.themeDrawables.get("spacebg");
        // for each key in a keyboard
        for (Keyboard.Key key : keys) {
            // default background
            background = keyBackground;
            // set background
            switch (key.codes[0]) {
                // Delete, mode change, shift and enter share the action background.
                case Keyboard.KEYCODE_DELETE:
                case Keyboard.KEYCODE_MODE_CHANGE:
                case Keyboard.KEYCODE_SHIFT:
                case CODE_ENTER:
                    background = actionBackground;
                    break;
                case CODE_SPACE:
                    background = spaceBackground;
                    break;
            }

            drawKeyBackground(background, canvas, key);
            // draw key text
            switch (key.codes[0]) {
                case CODE_ENTER:
                    // drawable for the enter key
                    Drawable enterIcon = null;
                    // If the editor sets IME_FLAG_NO_ENTER_ACTION, the masked value matches no
                    // action case, and the plain enter bitmap is drawn.
                    switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION))
                    {
                        case EditorInfo.IME_ACTION_GO:
                            // drawKeyText draws labels only for icon-less keys, so the icon is
                            // cleared. The label written here stays on the key for later frames.
                            key.icon = null;
                            key.label = "GO";
                            drawKeyText(canvas, key);
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            key.icon = null;
                            key.label = "NEXT";
                            drawKeyText(canvas, key);
                            break;
                        case EditorInfo.IME_ACTION_SEARCH:
                            // The "search" and "enter" theme entries must be BitmapDrawables, or
                            // the cast throws ClassCastException.
                            key.label = null;
                            enterIcon = ime.keyboardHost.themeDrawables.get("search");
                            drawScaledBitmap(canvas, key, ((BitmapDrawable) enterIcon).getBitmap(), paint);
                            break;
                        case EditorInfo.IME_ACTION_SEND:
                            key.icon = null;
                            key.label = "SEND";
                            drawKeyText(canvas, key);
                            break;
                        default:
                            key.label = null;
                            enterIcon = ime.keyboardHost.themeDrawables.get("enter");
                            drawScaledBitmap(canvas, key, ((BitmapDrawable) enterIcon).getBitmap(), paint);
                    }
                    break;
                default:
                    drawKeyText(canvas, key);
            }

            // draw popup character
            // if popup hints are on and digit hints hidden
            if (ime.settings.isSymbols() && ime.settings.isNumber()) {
                drawPopupCharacter(key, canvas);
                // otherwise
            } else if (ime.settings.isSymbols()) {
                // draw normal hint
                drawPopupCharacter(key, canvas);

            } else if (!ime.settings.isNumber()) {
                // popup size
                this.paint.setTextSize(popupTextSize);
                // select key (digit)
                switch (key.codes[0]) {
                    // These are the ASCII codes for the top letter row q to p, hinted as digits 1
                    // to 0.
                    case 113:
                        drawDigitHint("1", canvas, key, this.paint);
                        break;
                    case 119:
                        drawDigitHint("2", canvas, key, this.paint);
                        break;
                    case 101:
                        drawDigitHint("3", canvas, key, this.paint);
                        break;
                    case 114:
                        drawDigitHint("4", canvas, key, this.paint);
                        break;
                    case 116:
                        drawDigitHint("5", canvas, key, this.paint);
                        break;
                    case 121:
                        drawDigitHint("6", canvas, key, this.paint);
                        break;
                    case 117:
                        drawDigitHint("7", canvas, key, this.paint);
                        break;
                    case 105:
                        drawDigitHint("8", canvas, key, this.paint);
                        break;
                    case 111:
                        drawDigitHint("9", canvas, key, this.paint);
                        break;
                    case 112:
                        drawDigitHint("0", canvas, key, this.paint);
                        break;
                }
            }
            // select icon for the key
            switch (key.codes[0]) {
                case CODE_SETTINGS:
                    // set icon for a settings key
                    drawKeyIcon(canvas, key, ime.keyboardHost.themeDrawables.get("set"));
                    break;
                case CODE_EMOJI:
                    // set icon for emoji
                    drawKeyIcon(canvas, key, ime.keyboardHost.themeDrawables.get("emoji"));
                    break;
                case Keyboard.KEYCODE_DELETE:
                    // set icon for backspace
                    drawKeyIcon(canvas, key, ime.keyboardHost.themeDrawables.get("del"));
                    break;

                case Keyboard.KEYCODE_SHIFT:
                    // icon for shift
                    if (getKeyboard().isShifted()) {

                        // The "shiftlock" bitmap is shown whenever the keyboard is shifted, not
                        // only in caps lock.
                        drawScaledBitmap(canvas, key, ((BitmapDrawable) ime.keyboardHost.themeDrawables.get("shiftlock")).getBitmap(), paint);
                    } else {

                        drawScaledBitmap(canvas, key, ((BitmapDrawable) ime.keyboardHost.themeDrawables.get("shift")).getBitmap(), paint);

                    }


                    break;
                case CODE_SPACE:
                    // set space icon
                    drawKeyIcon(canvas, key, ime.keyboardHost.themeDrawables.get("space"));
                    break;

            }
        }
    }
    // long press to hint
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // A long press on cancel sends code -100. A single popup character is typed directly.
        // Anything else gets the default popup handling, whose result is returned.
        boolean handled = true;
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            // send the custom long-press code
            getOnKeyboardActionListener().onKey(-100, null);
            // if popup character wasn't empty
        } else if (key.popupCharacters != null && key.popupCharacters.toString().length() == 1) {
            // type in that popup character
            getOnKeyboardActionListener().onText(key.popupCharacters);
        } else {
            // default long press handling
            handled = super.onLongPress(key);
        }
        return handled;
    }
}
