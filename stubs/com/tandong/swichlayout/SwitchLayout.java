// Stands in for SwitchLayout's page switch animations: plain view animations of an activity's window, optionally finishing it at the end.
package com.tandong.swichlayout;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class SwitchLayout {

	private static final long DURATION = 500;

	/** The window slides up from below the screen. */
	public static void getSlideFromBottom(Activity activity, boolean isEnd, Interpolator interpolator) {
		View view = activity.getWindow().getDecorView();
		view.setTranslationY(activity.getResources().getDisplayMetrics().heightPixels);
		play(activity, view.animate().translationY(0), isEnd, interpolator);
	}

	/** The window grows from its bottom-right corner. */
	public static void ScaleBigRightBottom(Activity activity, boolean isEnd, Interpolator interpolator) {
		View view = rightBottomPivot(activity);
		view.setScaleX(0);
		view.setScaleY(0);
		play(activity, view.animate().scaleX(1).scaleY(1), isEnd, interpolator);
	}

	/** The window shrinks into its bottom-right corner. */
	public static void ScaleSmallRightBottom(Activity activity, boolean isEnd, Interpolator interpolator) {
		play(activity, rightBottomPivot(activity).animate().scaleX(0).scaleY(0), isEnd, interpolator);
	}

	private static View rightBottomPivot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		view.setPivotX(metrics.widthPixels);
		view.setPivotY(metrics.heightPixels);
		return view;
	}

	/** isEnd finishes the activity once the animation is over. */
	private static void play(final Activity activity, ViewPropertyAnimator animator, boolean isEnd,
			Interpolator interpolator) {
		animator.setDuration(DURATION);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		if (isEnd) {
			animator.withEndAction(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
		animator.start();
	}
}
