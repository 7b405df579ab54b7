/*
 * Tracks each gesture in trackSwipe, which both the intercept and touch handlers call. DOWN
 * records the start point and the row, a mostly horizontal MOVE beyond the touch slop turns the
 * gesture into a swipe, and UP decides whether the row opens or closes. openedPosition is the only
 * record of the open row; open closes the previous row through closeAnimate before recording the
 * new one, and each change is reported to the listener.
 */
package com.tcs.socialsoccer.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows open with a horizontal swipe. Dragging a row sideways by more than a third of
 * the list width opens it (swiping an open row closes it); one row is open at a time. What an
 * open row shows, such as its back view, is left to the listener's onOpened/onClosed. A tap on a
 * row reports onClickFrontView, or onClickBackView when that row is open.
 */
public class SwipeListView extends ListView {

	/** Returned by onChangeSwipeMode: the row cannot be swiped. */
	public static final int SWIPE_MODE_NONE = 0;
	/** Returned by onChangeSwipeMode: the row swipes as the list does by default. */
	public static final int SWIPE_MODE_DEFAULT = -1;
	/** The only swipe action: the row opens to reveal its back view. */
	public static final int SWIPE_ACTION_REVEAL = 0;

	private SwipeListViewListener listener;
	private final int touchSlop;

	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swipeAllowed;
	private boolean swiping;

	private int openedPosition = INVALID_POSITION;
	/**
	 * The direction the open row was opened in, passed on to onClosed and onStartClose.
	 */
	private boolean openedToRight;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Closes the row at position if it is the open one.
	 */
	public void closeAnimate(int position) {
		// The INVALID_POSITION check makes the call in open do nothing when no row was open.
		if (position != INVALID_POSITION && position == openedPosition) {
			openedPosition = INVALID_POSITION;
			if (listener != null) {
				listener.onClosed(position, openedToRight);
			}
		}
	}

	private void open(int position, boolean toRight) {
		closeAnimate(openedPosition);
		openedPosition = position;
		openedToRight = toRight;
		if (listener != null) {
			listener.onOpened(position, toRight);
		}
	}

	/**
	 * Tracks a gesture; returns true while it is a row swipe, which the list then keeps for
	 * itself.
	 */
	private boolean trackSwipe(MotionEvent ev) {
		// dx is computed before the switch; on DOWN it uses the previous gesture's start point and
		// is ignored.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			// A swipe needs a row under the finger. With no listener set, every row may swipe.
			swipeAllowed = downPosition != INVALID_POSITION
					&& (listener == null || listener.onChangeSwipeMode(downPosition) != SWIPE_MODE_NONE);
			return false;
		case MotionEvent.ACTION_MOVE:
			// The move must pass the touch slop and be more horizontal than vertical. With a slop
			// of 16, dx 20 and dy 5 start a swipe, while dx 20 and dy 30 leave the gesture to
			// scrolling.
			if (!swiping && swipeAllowed && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				// The list drops its own scroll or tap for the rest of this gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					// Stops a parent scroll container from taking the gesture midway.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (listener != null) {
					if (downPosition == openedPosition) {
						listener.onStartClose(downPosition, openedToRight);
					} else {
						listener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, dx > 0);
					}
				}
			}
			if (swiping && listener != null) {
				listener.onMove(downPosition, dx);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(dx) > getWidth() / 3) {
				if (downPosition == openedPosition) {
					closeAnimate(downPosition);
				} else {
					open(downPosition, dx > 0);
				}
			}
			// The UP or CANCEL of a swipe is still consumed, so the list does not treat it as a
			// tap.
			return true;
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A swipe makes this return true, so the children get a CANCEL and later events come to
		// onTouchEvent.
		return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A DOWN that no child took reaches here after onInterceptTouchEvent has already tracked
		// it. The DOWN branch only resets state, so seeing it twice changes nothing.
		if (trackSwipe(ev)) {
			return true;
		}
		// A tap that no row child took (the Delete/Cancel texts take their own).
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null
				&& downPosition != INVALID_POSITION
				&& Math.abs(ev.getX() - downX) <= touchSlop
				&& Math.abs(ev.getY() - downY) <= touchSlop) {
			if (downPosition == openedPosition) {
				listener.onClickBackView(downPosition);
			} else {
				listener.onClickFrontView(downPosition);
			}
		}
		// Super still runs after the tap callback, so the list's own click handling happens as
		// well.
		return super.onTouchEvent(ev);
	}
}
