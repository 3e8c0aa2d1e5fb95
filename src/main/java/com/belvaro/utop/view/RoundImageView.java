/*
 * Clips the picture to a rounded rectangle that is rebuilt on every draw from the view's current
 * size.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvaro.utop.util.DipAndPx;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (5dp).
 */
public class RoundImageView extends ImageView {

	/**
	 * Reused on each draw so that onDraw allocates no new objects.
	 */
	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	private final float radius;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The corner radius is converted from dp to pixels once, at construction.
		radius = DipAndPx.dip2px(context, 5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restore keep the clip to the image drawing alone.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
