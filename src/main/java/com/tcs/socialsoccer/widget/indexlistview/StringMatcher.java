/*
 * Matches the keyword from the first character of value that equals the keyword's first character.
 * A mismatch after that stops the search, so "aab" does not match "ab".
 */
package com.tcs.socialsoccer.widget.indexlistview;

public class StringMatcher {
	public static boolean match(String value, String keyword) {
	    if (value == null || keyword == null) {
	        return false;
	    }
	    else if (keyword.length() > value.length()) {
	        return false;
	    }

	    int i = 0, j = 0;
	    while (i < value.length() && j < keyword.length()) {
	        if (keyword.charAt(j) == value.charAt(i)) {
	            i++; j++;
	        }
	        else if (j > 0) {
	            break;
	        }
	        else i++;
	    }

	    return (j == keyword.length()) ? true : false;
	}
}
