/*
 * Draws a finger trail over a bitmap. Touch events build a smoothed green stroke and a blue ring
 * that follows the finger. onDraw paints the bitmap, then the stroke, then the ring. The two paths
 * are state shared between onTouchEvent, which edits them and calls invalidate, and onDraw, which
 * renders them. Lifting the finger clears both paths, so no trail stays after a gesture.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.inputmethodservice.Keyboard;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

import java.util.List;

public final class DrawingView extends View {
	private Path strokePath;
	private Paint bitmapPaint ;
	private Path circlePath;
	private Paint circlePaint ;
	private Paint strokePaint;
	public Bitmap bitmap;
	public Canvas bitmapCanvas;
	private float lastX;
	private float lastY;
	private List<Keyboard.Key> keys;
	private IME ime;
	Context context;
	public DrawingView(Context context) {
		super(context);
		this.context=context;
		strokePath= new Path();
		bitmapPaint= new Paint(Paint.DITHER_FLAG);
		circlePaint= new Paint();
		circlePath =new Path();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.MITER);
		circlePaint.setStrokeWidth(4f);
		strokePaint= new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.GREEN);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(12);
	}

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until bitmap has been assigned, not even the stroke or the ring.
        if(bitmap!=null)
        {
        	canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(strokePath, strokePaint);
            canvas.drawPath(circlePath, circlePaint); 
         }
		
    }

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		Log.e("touch", "touch");
        switch (event.getAction()) {
        // A new gesture starts its trail at the touch point.
        case MotionEvent.ACTION_DOWN:
        	strokePath.reset();
        	strokePath.moveTo(x, y);
        	lastX = x;
        	lastY = y;
        	break;
        case MotionEvent.ACTION_MOVE:
        	// Moves under 4 px on both axes are skipped. For example, going from (100,100) to
        	// (102,103) adds nothing, and lastX/lastY stay put.
        	float dx=Math.abs(x-lastX);
        	float dy=Math.abs(y-lastY);
        	Log.e("touch move", dx+"/"+dy+"-----------"+x+"/"+y);
    		if (dx >=4 || dy >= 4) {
    			// Curves through the previous point to the midpoint between it and the new point,
    			// which smooths the trail instead of drawing straight segments.
    			strokePath.quadTo(lastX, lastY, (lastX + x)/2, (lastY + y)/2);
    			lastX = x;
    			lastY = y;
    			circlePath.reset();
    			// Resetting first keeps a single ring of radius 30 px, centred on the latest
    			// accepted point.
    			circlePath.addCircle(lastX, lastY, 30, Path.Direction.CW);
    		}
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            strokePath.lineTo(lastX, lastY);

            // kill touchPath
            circlePath.reset();
            strokePath.reset();
            invalidate();
            

            break;
        }
        return true;
	}
	public final void setIme(IME ime) {
		this.ime=ime;
		// Takes the keys of whichever keyboard is active when this is called.
		this.keys = ime.keyboardHost.activeKeyboard.getKeys();
	}
}
