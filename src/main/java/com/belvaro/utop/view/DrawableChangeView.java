package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background behind a ViewPager: draws the drawable of page {@code position} over the whole view
 * and fades the next page's drawable in over it as {@code degree} goes from 0 to 1.
 */
public class DrawableChangeView extends View {

	private Drawable[] drawables;
	private int position;
	private float degree;

	public DrawableChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawables(Drawable[] drawables) {
		// Mutated so that the alpha set here does not reach other users of the same resources.
		for (Drawable drawable : drawables) {
			drawable.mutate();
		}
		this.drawables = drawables;
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawables == null || position >= drawables.length) {
			return;
		}
		drawPage(canvas, drawables[position], 255);
		if (position + 1 < drawables.length) {
			drawPage(canvas, drawables[position + 1], (int) (255 * degree));
		}
	}

	private void drawPage(Canvas canvas, Drawable drawable, int alpha) {
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
	}
}
