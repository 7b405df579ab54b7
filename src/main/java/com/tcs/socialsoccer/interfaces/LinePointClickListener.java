/*
 * Callback that receives the index of a clicked line point.
 */
package com.tcs.socialsoccer.interfaces;

public interface LinePointClickListener
{
	public void onLineClick(int index);
}
