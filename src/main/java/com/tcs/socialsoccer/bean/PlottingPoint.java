/*
 * An immutable point that stores the Date as given, so changing that Date later moves the point.
 */
package com.tcs.socialsoccer.bean;

import java.util.Date;

/**
 * A point of a line graph: x is the time (used for the axis label), y the count.
 */
public class PlottingPoint {

	private Date x;
	private int y;

	public PlottingPoint(Date x, int y) {
		this.x = x;
		this.y = y;
	}

	public Date getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
