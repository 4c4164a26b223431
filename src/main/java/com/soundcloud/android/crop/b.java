/*
 * Holds the state of a crop highlight drawn over a view. The constructor reads flags, a colour and
 * a handle mode from the view's theme style. a() maps rectangle a_4 through matrix c into rounded
 * view pixels, and b() caches that result in b_3. a(int) stores a new mode and redraws only on
 * change. The nested holders each define the constants 1 to 3.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

final class b {
    RectF a_4;
    Rect b_3;
    Matrix c;
    RectF d;
    boolean n;
    float o;
    float p;
    float q;
    boolean r;
    final Paint e_3 = new Paint();
    final Paint f_3 = new Paint();
    final Paint g = new Paint();
    int l = b_2.a;
    int m = a.a;
    View h;
    boolean i;
    boolean j;
    int k;

    public b(View h) {
        this.h = h;
        Context context = h.getContext();
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.cropImageStyle, value, true);
        TypedArray attributes = context.obtainStyledAttributes(value.resourceId, R.styleable.CropImageView);

        try {
            i = attributes.getBoolean(R.styleable.CropImageView_showThirds, false);
            j = attributes.getBoolean(R.styleable.CropImageView_showCircle, false);
            k = attributes.getColor(R.styleable.CropImageView_highlightColor, 0xFF33B5E5);
            // The styled integer indexes a copy of {1, 2, 3}, so the default 0 picks a.a (1) and 2
            // picks a.c (3); any value outside 0..2 throws.
            m = a.a()[attributes.getInt(R.styleable.CropImageView_showHandles, 0)];
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            attributes.recycle();
        }

    }

    // Converts a dp value to pixels
    final float a(float dp) {
        // Scales by screen density, e.g. density 2.0 and 8 dp give 16 px.
        return view().getResources().getDisplayMetrics().density * dp;
    }

    private View view() {
        return h;
    }

    // Maps the crop rectangle through the matrix into view coordinates
    final Rect a() {
        // Maps a copy so a_4 keeps its own coordinates; a_4 and c must be set before this is
        // called.
        RectF mapped = new RectF(a_4.left, a_4.top, a_4.right, a_4.bottom);
        c.mapRect(mapped);
        return new Rect(Math.round(mapped.left), Math.round(mapped.top), Math.round(mapped.right), Math.round(mapped.bottom));
    }

    public final void a(int mode) {
        // An unchanged mode skips invalidate, so no redraw is requested.
        if (mode != l) {
            l = mode;
            h.invalidate();
        }
    }

    public final void b() {
        b_3 = a();
    }

    static final class a {
        public static final int a;
        public static final int b;
        public static final int c;
        private static final int[] d;

        static {
            a = 1;
            b = 2;
            c = 3;
            d = new int[]{a, b, c};
        }

        public static int[] a() {
            // Returns a clone so callers cannot change the shared array d.
            return d.clone();
        }

        protected a() {
        }
    }

    static final class b_2 {
        public static final int a;
        public static final int b;
        public static final int c;
        private static final int[] d;

        static {
            a = 1;
            b = 2;
            c = 3;
            d = new int[]{a, b, c};
        }

        protected b_2() {
        }
    }

}
