/*
 * Lets code switch user scrolling off and on with one flag set through setScrollLock.
 */
package com.tcs.socialsoccer.widget.AngledView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView the user cannot scroll while it is locked. Scrolling from code (scrollTo, a
 * "scrollY" animator) still works, and touches still reach the children.
 */
public class CustomScrollView extends ScrollView {

	private boolean scrollLock;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollLock(boolean scrollLock) {
		this.scrollLock = scrollLock;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, the super call is skipped, so a drag is never taken away from the
		// children.
		return !scrollLock && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while locked leaves the touch unhandled, so the view does not scroll
		// under the finger.
		return !scrollLock && super.onTouchEvent(ev);
	}
}
