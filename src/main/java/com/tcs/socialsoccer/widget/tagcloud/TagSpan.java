/*
 * Holds one tag's text range, colour and relative size. The caller sets start and end, and the
 * getters build the spans to apply over that range.
 */
package com.tcs.socialsoccer.widget.tagcloud;

import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.io.Serializable;

/**
 * Where one tag sits in the cloud text and how it is styled. Only plain values are kept, so it
 * serializes with its TagCloud; the spans are made fresh on each call.
 */
public class TagSpan implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int color;
	private int start;
	private int end;
	/**
	 * 1f keeps the tag at the view's own text size until setSize changes it; 2f would double it.
	 */
	private float size = 1f;

	public TagSpan(int color) {
		this.color = color;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/** Text size relative to the view's own size. */
	public RelativeSizeSpan getSizeSpan() {
		return new RelativeSizeSpan(size);
	}

	public ForegroundColorSpan getColorSpan() {
		return new ForegroundColorSpan(color);
	}
}
