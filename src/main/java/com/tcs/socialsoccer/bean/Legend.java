/*
 * An immutable pair of a label and a drawable resource id, both fixed at construction.
 */
package com.tcs.socialsoccer.bean;

/**
 * A graph legend entry: a name and the drawable resource shown before it.
 */
public class Legend {

	private String name;
	private int drawable;

	public Legend(String name, int drawable) {
		this.name = name;
		this.drawable = drawable;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
