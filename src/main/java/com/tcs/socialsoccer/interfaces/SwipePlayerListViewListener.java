/*
 * Callback that reports a delete or cancel action for the list row at a given position.
 */
package com.tcs.socialsoccer.interfaces;

public interface SwipePlayerListViewListener
{
	public void onDelete(int position);

	public void onCancel(int position);
}
