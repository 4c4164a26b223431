/*
 * Shows a horizontally scrollable strip of suggestion labels for the IME. The constructor builds
 * the paint and calls updateColors, which takes a background from the IME's settings and picks a
 * contrasting text colour. draw lays out each label left to right, records its offset and width,
 * highlights the one under touchX and eases the scroll toward scrollTarget. onTouchEvent sends
 * drags to a GestureDetector and passes pressedIndex to ime.pickSuggestion on release.
 * pressedIndex is only set inside draw, so a pick uses the result of the last draw after the
 * touch.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class CandidateView extends View {

    /**
     * One shared empty list is assigned by every clearSuggestions call.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<String>();
    /**
     * draw returns early when this is null, leaving contentWidth at 0.
     */
    public List<String> suggestions;
    /**
     * Scroll position that draw moves toward in steps of 20 px per frame.
     */
    public int scrollTarget;
    /**
     * When true, index 0 is drawn bold in the accent colour. Otherwise index 1 is.
     */
    public boolean primaryBold;
    private int contentWidth;
    private GestureDetector gestureDetector;
    private int verticalPadding;
    /**
     * draw writes one slot per suggestion in this array and in itemOffsets, so the list must hold
     * no more than 32 entries.
     */
    private int[] itemWidths = new int[32];
    private int[] itemOffsets = new int[32];
    /**
     * Index of the item under touchX found by the last draw, or -1 when there is none.
     */
    private int pressedIndex;
    private Rect padding;
    private Context context;
    private Paint paint;
    private boolean scrolling;
    /**
     * Touch x in view coordinates. The value -1 means no finger is down, so no item is
     * highlighted.
     */
    private int touchX = -1;
    private Drawable selector;
    private int textColor;
    private int separatorColor;
    private int accentColor;
    private IME ime;
    /**
     * Resets touchX and pressedIndex so a stale highlight or pick cannot carry over to the next
     * list.
     */
    public final void clearSuggestions() {
        suggestions = EMPTY_LIST;
        touchX = -1;
        pressedIndex = -1;
        invalidate();
    }

    /**
     * Picks the background colour from, in order, the first video frame, the asset image, or the
     * colour resource. It then chooses a text colour that contrasts with it. If the video or
     * image cannot be read, keyBGC stays 0, which is transparent.
     */
    public final void updateColors() {
        String videoPath = this.ime.settings.getVideo();
        int keyBGC=0;
        if(videoPath.length()>0) {
            try {
                MediaMetadataRetriever m = new MediaMetadataRetriever();
                m.setDataSource(context, Uri.parse(videoPath));
                // Any failure in this block, including a missing frame or one smaller than the
                // 10x10 crop, is caught below and leaves keyBGC at 0.
                Bitmap bitmap = m.getFrameAtTime(0);
                m.release();

                // Crops the top-left 10x10 corner and samples its centre pixel (5,5), so the
                // colour comes from near the frame's corner.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, 10, 10);
                Log.e("Src bitmap", "" + bitmap + "-----------" + bitmap2);
                int p = bitmap2.getPixel(bitmap2.getWidth()/2, bitmap2.getHeight()/2);
                // Rebuilding the colour with Color.rgb drops the alpha, so the background is
                // opaque.
                keyBGC = Color.rgb(Color.red(p),Color.green(p), Color.blue(p));
            } catch (Exception e) {
                Log.e("error get color video", "error");
                e.printStackTrace();
            }

        }
        else
        {
            String imagePath = this.ime.settings.getBackgroundImage();
            Log.e("img of input", imagePath.replace("file:///android_asset/", ""));
            // The asset prefix is stripped to get a path inside the assets folder. If nothing is
            // left, the colour resource branch runs instead.
            if(imagePath.replace("file:///android_asset/", "").length()>0){
                try {
                    InputStream stream = context.getAssets().open(imagePath.replace("file:///android_asset/", ""));
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, 10, 10);
                    Log.e("Src bitmap", "" + bitmap + "-----------" + bitmap2);
                    int p = bitmap2.getPixel(bitmap2.getWidth()/2, bitmap2.getHeight()/2);
                    keyBGC = Color.rgb(Color.red(p),Color.green(p), Color.blue(p));
                    Log.e("rgb get candidate", String.valueOf(keyBGC));

                } catch (Exception e) {
                    Log.e("error get color bg", "error");
                    e.printStackTrace();
                }
            }
            else
            {
                // set just a color
                Log.e("setColor","run");
                try {
                    // The setting is used as a colour resource id. If it cannot be resolved,
                    // black2 is used.
                    keyBGC = context.getResources().getColor(this.ime.settings.getBackgroundColor());
                } catch (Exception e) {
                    keyBGC = context.getResources().getColor( R.color.black2);
                }


            }

        }
        setBackgroundColor(keyBGC);
        if (context != null) {

            // inverted relative luminance of the background
            double n = 1 - (0.299 * Color.red(keyBGC) + 0.587 * Color.green(keyBGC) + 0.114 * Color.blue(keyBGC)) / 255;
            // n is one minus the perceived brightness. For a white background n is 0, so the text
            // is black2. For black, n is 1, so the text is white.
            int tc;
            if (n < 0.5)
                tc = getResources().getColor(R.color.black2);
            else
                tc = getResources().getColor(R.color.white);
            textColor = tc;
            // Used only for the bold suggestion.
            accentColor = context.getResources().getColor(R.color.colorAccent);
            // Separator lines and non-bold labels share the text colour.
            separatorColor = tc;
            paint.setColor(textColor);
        }
    }

    public CandidateView(Context context, IME ime) {
        super(context);

        this.ime = ime;
        this.selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        // Fixing the state to pressed and focused makes the selector always draw its highlighted
        // look behind the touched item.
        this.selector.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused, android.R.attr.state_window_focused, android.R.attr.state_pressed});

        Resources resources = context.getResources();
        this.context = context;
        this.paint = new Paint();
        // Must come after ime, context and paint are assigned, because updateColors reads all
        // three.
        updateColors();
        this.verticalPadding = resources.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(resources.getDimensionPixelSize(R.dimen.candidate_font_height));
        this.paint.setStrokeWidth(0.0F);
        this.gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                CandidateView.this.scrolling = true;
                int newScrollX = (int) (getScrollX() + distanceX);
                if (newScrollX < 0)
                    newScrollX = 0;
                // The step is undone rather than clamped. With width 500, content 800, scrollX 250
                // and distanceX 100, 350 overshoots, so the view stays at 250.
                if (CandidateView.this.getWidth() + newScrollX > CandidateView.this.contentWidth)
                    newScrollX = (int) (newScrollX - distanceX);
                // scrollTarget is kept equal to the dragged position so that draw's easing does
                // not pull the strip back.
                CandidateView.this.scrollTarget = newScrollX;
                CandidateView.this.scrollTo(newScrollX, getScrollY());
                CandidateView.this.invalidate();
                return true;
            }
        });
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Reports the laid-out label width so the fading edges know how far the content extends.
     */
    public final int computeHorizontalScrollRange() {
        return this.contentWidth;
    }

    /**
     * A null canvas skips painting but still computes offsets, widths, contentWidth and
     * pressedIndex.
     */
    public final void draw(Canvas canvas) {
        if (canvas != null)
            super.draw(canvas);
        this.contentWidth = 0;
        if (this.suggestions == null)
            return;
        // The background padding is read once and cached, and its top is used for the selector and
        // the separators.
        if (this.padding == null) {
            this.padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null)
                getBackground().getPadding(this.padding);
        }

        int len = this.suggestions.size();
        int height = getHeight();
        Rect paddingRect = this.padding;
        Paint textPaint = this.paint;
        int touchX = this.touchX;
        int scrollX = getScrollX();
        boolean scrolling = this.scrolling;
        boolean primaryBold = this.primaryBold;
        float textSize = textPaint.getTextSize();
        // Centres the text vertically, since ascent is negative. With height 100, textSize 40 and
        // ascent -37, the baseline is 30 + 37 = 67.
        int baseline = (int) ((height - textSize) / 2.0F - this.paint.ascent());
        int offset = 0;
        for (int i = 0; i < len; i++) {
            String label = this.suggestions.get(i);
            // 120 px of padding gives 60 px on each side, which matches the offset + 60 used for
            // drawText.
            int width = 120 + (int) this.paint.measureText(label);
            this.itemOffsets[i] = offset;
            this.itemWidths[i] = width;

            this.paint.setColor(this.textColor);
            // Adding scrollX turns the touch point into content coordinates. No hit is recorded
            // while a drag is in progress.
            if ((touchX >= 0) && (touchX + scrollX >= offset) && (touchX + scrollX < offset + width) && (!scrolling)) {
                if (canvas != null) {
                    canvas.translate(offset, 0.0F);
                    this.selector.setBounds(0, paddingRect.top, width, height);
                    this.selector.draw(canvas);
                    canvas.translate(-offset, 0.0F);
                }
                this.pressedIndex = i;
            }
            if (canvas != null) {
                // The bold accent item is index 0 or index 1 depending on primaryBold.
                if (((i == 1) && (!primaryBold)) || ((i == 0) && (primaryBold))) {
                    this.paint.setFakeBoldText(true);
                    this.paint.setColor(this.accentColor);
                }
                else if (i != 0)
                    paint.setColor(this.separatorColor);
                // The paint keeps the colour chosen above for this label.
                canvas.drawText(label, offset + 60, baseline, this.paint);

                this.paint.setColor(separatorColor);

                // Draws a separator at the right edge of each item, shifted by half a pixel.
                canvas.drawLine(0.5F + (offset + width), paddingRect.top, offset + width + 0.5F, height, this.paint);
               // Resets bold so that the next item starts plain.
               this.paint.setFakeBoldText(false);
            }

            offset += width;
        }

        this.contentWidth = offset;
        // Example: scrollX 0 and target 50 step to 20, then 40, then 60, which is clamped to 50
        // and triggers requestLayout. Each invalidate schedules the next step.
        if (this.scrollTarget != getScrollX()) {
            int newScrollX = getScrollX();
            if (this.scrollTarget > newScrollX) {
                newScrollX += 20;
                if (newScrollX >= this.scrollTarget) {
                    newScrollX = this.scrollTarget;
                    requestLayout();
                }
            }
            else
            {
                newScrollX -= 20;
                if (newScrollX <= this.scrollTarget) {
                    newScrollX = this.scrollTarget;
                    requestLayout();
                }
            }
            scrollTo(newScrollX, getScrollY());
            invalidate();
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is 50 unless the parent's spec dictates otherwise. The height is the text size
        // plus verticalPadding plus the selector's top and bottom padding.
        int measuredWidth = resolveSize(50, widthMeasureSpec);
        Rect selectorPadding = new Rect();
        this.selector.getPadding(selectorPadding);
        int desiredHeight = (int) this.paint.getTextSize() + this.verticalPadding + selectorPadding.top;
        setMeasuredDimension(measuredWidth, resolveSize(desiredHeight + selectorPadding.bottom, heightMeasureSpec));
    }

    public final boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a handled scroll, the event stops here and is not treated as a
        // tap.
        if (this.gestureDetector.onTouchEvent(event))
            return true;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Stored so that the next draw can find the item under the finger.
        this.touchX = x;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Dragging up past the top edge picks the highlighted item at once and clears it,
                // so release does not pick it again.
                if ((y <= 0) && (pressedIndex >= 0)) {
                    ime.pickSuggestion(pressedIndex);
                    pressedIndex = -1;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the drag flag so that this touch can select an item.
                this.scrolling = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch","touch");
                // A tap picks only if no drag happened and the last draw found an item under the
                // finger.
                if ((!this.scrolling) && (this.pressedIndex >= 0))
                    this.ime.pickSuggestion(this.pressedIndex);
                this.pressedIndex = -1;
                this.touchX = -1;
                invalidate();
                requestLayout();
                break;
        }
        // Always consumes the event so that the view keeps receiving the rest of the gesture.
        return true;
    }
}
