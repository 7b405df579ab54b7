/*
 * Draws the section labels over the list after the list itself, and claims touches that start on
 * the strip. getSections is the single gate: it returns null while the index is off, the adapter
 * is not a SectionIndexer, or there are no sections. Both drawing and touch handling stop on null.
 * The strip's rows split the padded height evenly, and a touch maps to the row its y falls in.
 */
package com.tcs.socialsoccer.widget.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list with an index strip down its right edge: the adapter's sections (e.g. "#", "A".."Z")
 * drawn top to bottom. Touching or dragging on the strip jumps to the touched section. The strip
 * is what setFastScrollEnabled(true) turns on, in place of the framework's fast scroller, and it
 * shows only when the adapter is a SectionIndexer.
 */
public class IndexableListView extends ListView {

	private static final int STRIP_WIDTH_DP = 24;

	private boolean indexEnabled;
	private boolean indexing;
	private Paint paint;
	private float stripWidth;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		stripWidth = STRIP_WIDTH_DP * density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Super is not called, so the framework's own fast scroller stays off.
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		if (!indexEnabled || !(adapter instanceof SectionIndexer)) {
			return null;
		}
		Object[] sections = ((SectionIndexer) adapter).getSections();
		return sections == null || sections.length == 0 ? null : sections;
	}

	private float getSectionHeight(Object[] sections) {
		// Each section gets an equal share. A 520 px height with 10 px padding top and bottom and
		// 26 sections gives 500 / 26 ≈ 19.2 px per section.
		return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		float height = getSectionHeight(sections);
		float x = getWidth() - stripWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			// Adding half the text size to the row's centre places the baseline so the glyphs sit
			// roughly centred in their row.
			float y = getPaddingTop() + height * i + (height + paint.getTextSize()) / 2;
			canvas.drawText(String.valueOf(sections[i]), x, y, paint);
		}
	}

	private boolean isOnStrip(MotionEvent ev) {
		return getSections() != null && ev.getX() >= getWidth() - stripWidth;
	}

	private void selectSection(float y) {
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		// Truncation picks the row that contains y, and out-of-range values are clamped. In the
		// 26-section example, y = 600 gives (600 - 10) / 19.2 ≈ 30, which is clamped to the last
		// section, 25.
		int section = (int) ((y - getPaddingTop()) / getSectionHeight(sections));
		section = Math.max(0, Math.min(sections.length - 1, section));
		setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking the DOWN here keeps the list rows from seeing a touch meant for the strip.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnStrip(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			indexing = isOnStrip(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (indexing) {
				// UP and CANCEL end index mode and are consumed without another jump.
				indexing = false;
				return true;
			}
			break;
		}
		if (indexing) {
			selectSection(ev.getY());
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
