/*
 * An immutable menu entry pairing a label with a Class object, both fixed at construction.
 */
package com.tcs.socialsoccer.bean;

/**
 * A side menu entry: its label and the fragment class it opens.
 */
public class NavMenuItem {

	private String name;
	private Class<?> className;

	public NavMenuItem(String name, Class<?> className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public Class<?> getClassName() {
		return className;
	}
}
