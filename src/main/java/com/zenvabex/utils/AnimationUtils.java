/*
 * Animates a view's scaleX and scaleY together to one target factor over a given time, and does
 * nothing for a null view.
 */
package com.zenvabex.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationUtils {

	/**
	 * Only the end value is given, so the animation starts from the view's current scale; calling
	 * it with 1.0f undoes an earlier enlargement.
	 */
	public static void scaleAnimation(View mTextView, float scale, long time) {
		if (mTextView != null) {
			PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX",
					scale);
			PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY",
					scale);
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
					mTextView, pvhsX, pvhsY);
			animator.setDuration(time);
			animator.start();
		}
	}

	public static void shakeAnimation(View mTextView, float scale, long time) {
		if (mTextView != null) {
			PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX",
					scale);
			PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY",
					scale);
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
					mTextView, pvhsX, pvhsY);
			// One repeat in REVERSE mode plays the change forward and then back, so the view ends
			// at the scale it started from after twice the given time.
			animator.setRepeatCount(1);
			animator.setRepeatMode(ObjectAnimator.REVERSE);
			animator.setDuration(time);
			animator.start();
		}
	}

}
