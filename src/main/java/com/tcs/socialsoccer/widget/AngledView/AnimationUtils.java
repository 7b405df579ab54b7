/*
 * Builds property animators for views. The translation, scroll and alpha helpers return unstarted
 * animators for the caller to combine or start. The scale helper starts its own one-second
 * animation at once.
 */
package com.tcs.socialsoccer.widget.AngledView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimationUtils {

	public static Animator transilateView(View mView, float start, float end,
			int duration) {
		// The property is found by name through the view's translationY setter, and the duration
		// is in milliseconds.
		ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mView,
				"translationY", start, end); // animate the y translation from start to end
		mObjectAnimator.setDuration(duration);
		return mObjectAnimator;
	}

	public static void scaleAnimation(final View view)
	{
		// The one-value form animates from the view's current scale to 1.5, so a view at scale 1.0
		// grows.
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f);
		scaleDownX.setDuration(1000);
		scaleDownY.setDuration(1000);

		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.play(scaleDownX).with(scaleDownY);

		// Only the X animator has a listener. Both animators run together with the same duration,
		// so redrawing the parent on each X frame covers both.
		scaleDownX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				View parent = (View) view.getParent();
				parent.invalidate();
			}
		});

		scaleDown.start();
	}

	public static ObjectAnimator getScrollAnimation(View mView,int toValue,boolean useInterpolator,int mDuration){
		// Animates scrollY from its current value to toValue. The flag swaps the default easing
		// for constant speed.
		ObjectAnimator animator = ObjectAnimator.ofInt(mView, "scrollY", toValue);
		if(useInterpolator){
			animator.setInterpolator(new LinearInterpolator());
		}
		animator.setDuration(mDuration);
		return animator;
	}
	public static ObjectAnimator getAlphaAnimation(View mView,int from,int to,int mDuration){
		// The int endpoints are widened to float, so the alpha moves between whole values such as
		// 0 and 1.
		ObjectAnimator alphaAnimation= ObjectAnimator.ofFloat(mView, View.ALPHA, from,to);
		alphaAnimation.setDuration(mDuration);
		return alphaAnimation;
	}
	
}
