/*
 * Callback pair that signals an item becoming checked or unchecked.
 */
package com.tcs.socialsoccer.interfaces;

public interface EditTrendListnerInterface
{

	public void unChecked();

	public void checked();

}
