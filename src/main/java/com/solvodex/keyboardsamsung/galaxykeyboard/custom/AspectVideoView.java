/*
 * Sizes a VideoView to the largest box that fits the parent's offer while keeping the
 * videoWidth:videoHeight ratio, and uses the default size while either field is zero or less.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.custom;

import android.content.Context;
import android.widget.VideoView;

public final class AspectVideoView extends VideoView {
	int videoHeight;
	int videoWidth;

	public AspectVideoView(Context context) {
		super(context);

	}

	@Override
	protected final void onMeasure(int intWidthMeasureSpec, int intHeightMeasureSpec) {
		// getDefaultSize takes the spec's size for AT_MOST and EXACTLY, and the video dimension
		// otherwise.
		intWidthMeasureSpec = getDefaultSize(this.videoWidth, intWidthMeasureSpec);
		intHeightMeasureSpec = getDefaultSize(this.videoHeight, intHeightMeasureSpec);
		if ((this.videoWidth > 0) && (this.videoHeight > 0)) {
			// Example: a 1920x1080 video in 1000x1000 gives 1920*1000 > 1000*1080, so height
			// becomes 1080*1000/1920 = 562.
			if (this.videoWidth * intHeightMeasureSpec > intWidthMeasureSpec * this.videoHeight) {
				intHeightMeasureSpec = this.videoHeight * intWidthMeasureSpec / this.videoWidth;
			} else if (this.videoWidth * intHeightMeasureSpec < intWidthMeasureSpec * this.videoHeight) {
				intWidthMeasureSpec = this.videoWidth * intHeightMeasureSpec / this.videoHeight;
			}
		}
		setMeasuredDimension(intWidthMeasureSpec, intHeightMeasureSpec);
	}
}
