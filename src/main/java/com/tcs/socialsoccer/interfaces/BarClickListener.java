/*
 * Callback that receives the index of a clicked bar.
 */
package com.tcs.socialsoccer.interfaces;

public interface BarClickListener
{
	public void onBarClick(int index);
}
