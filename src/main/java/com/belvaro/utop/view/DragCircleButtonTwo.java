package com.belvaro.utop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round call button of the refund screen; it drags like DragView.
 */
public class DragCircleButtonTwo extends DragView {

	public DragCircleButtonTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
