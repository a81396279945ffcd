/*
 * Short view animations: fading a view out and then setting a final visibility, fading a hidden
 * view in, and counting a TextView's number from one integer to another. The fade methods do
 * nothing on a null view or on one already in the target state. The shortest overloads pass -1 as
 * the duration, the middle ones pass a null listener, and any duration of 0 or less keeps the
 * animation resource's own duration.
 */
package com.selvario.client.android.app.common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;

public class ViewAnimations {

	public static void fadeOutAndSetVisibility(Context _context, final View target, final int visibility) {
		fadeOutAndSetVisibility(_context, target, -1, visibility);
	}

	public static void fadeOutAndSetVisibility(Context _context, final View target, int _duration, final int visibility) {
		fadeOutAndSetVisibility(_context, target, _duration, visibility, null);
	}

	public static void fadeOutAndSetVisibility(Context _context, final View target, int _duration, final int visibility, final Animation.AnimationListener listener) {
		// Only a currently VISIBLE view is faded; INVISIBLE or GONE views are left untouched and
		// the listener is never called.
		if (target!=null && target.getVisibility() == View.VISIBLE) {
			final Animation fadeOut = AnimationUtils.loadAnimation(_context, R.anim.fade_out);

			if (_duration > 0) {
				fadeOut.setDuration(_duration);
			}

			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (listener != null) {
						listener.onAnimationStart(animation);
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The target visibility is applied only when the fade ends, and alpha is reset
					// to 1 so the view is fully opaque if shown again later.
					target.setVisibility(visibility);
					target.setAlpha(1);
					if (listener != null) {
						listener.onAnimationEnd(animation);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if (listener != null) {
						listener.onAnimationRepeat(animation);
					}
				}
			});
			target.startAnimation(fadeOut);
		}
	}

	public static void fadeIn(Context _context, final View target) {
		fadeIn(_context, target, -1);
	}

	public static void fadeIn(Context _context, final View target, int _duration) {
		fadeIn(_context, target, _duration, null);
	}

	public static void fadeIn(Context _context, final View target, int _duration, final Animation.AnimationListener listener) {
		// Unlike the fade-out, the listener is installed directly and the visibility change
		// happens at once, not when the animation ends.
		if (target!=null && (target.getVisibility() == View.GONE || target.getVisibility() == View.INVISIBLE)) {
			final Animation fadeIn = AnimationUtils.loadAnimation(_context, R.anim.fade_in);
			if (_duration > 0) {
				fadeIn.setDuration(_duration);
			}
			if (listener != null) {
				fadeIn.setAnimationListener(listener);
			}
			target.startAnimation(fadeIn);
			target.setVisibility(View.VISIBLE);
		}
	}

	public static void animateTextCounter(int startValue, int endValue, final TextView target, long duration) {
		// Each animation frame sets the text to the current integer, e.g. from 0 to 100 the text
		// steps through intermediate integers and ends at "100".
		ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				target.setText(animation.getAnimatedValue().toString());
			}
		});
		animator.start();
	}

}
