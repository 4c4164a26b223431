/*
 * Glide bitmap transformation. It centre-crops the source to the output size less margin on each
 * side, then paints it through a shader into a full-size ARGB_8888 bitmap, clipped to a rounded
 * rectangle inset by margin. getId puts radius and margin into the cache key, so each setting pair
 * is cached apart.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the picture to fill the cell less a margin on every side, with rounded corners; the
 * margin stays transparent.
 */
public final class ItemMarginTransform extends BitmapTransformation {
    private int radius;
    private int margin;

    public ItemMarginTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A pooled bitmap of the right size is reused when there is one; otherwise a new one is
        // made.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // The crop target is the output less twice the margin: output 200x120 with margin 10 gives
        // 180x100. The output must be larger than 2*margin in both directions.
        Bitmap cropped = TransformationUtils.centerCrop(null, source, outWidth - 2 * margin, outHeight - 2 * margin);
        Matrix matrix = new Matrix();
        // Shifts the cropped image so its top-left corner lands at (margin, margin), matching the
        // rectangle drawn below. CLAMP only matters outside the cropped area, which that rectangle
        // does not reach.
        matrix.setTranslate(margin, margin);
        BitmapShader shader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // radius is in pixels on both axes. Pixels outside the rectangle keep whatever result
        // already held, which is transparent for a freshly created bitmap.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, outWidth - margin, outHeight - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "ItemMarginTransform(" + radius + "," + margin + ")";
    }
}
