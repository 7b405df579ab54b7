/*
 * Index letters: 27 characters, with "#" at position 0 and A to Z at positions 1 to 26.
 */
package com.tcs.socialsoccer.adapter;

/**
 * Letters of the side index, "#" first for names not starting with a letter (as in
 * PlayerSelectArrayAdapter).
 */
public class SideSelector {

	public static final char[] ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

}
