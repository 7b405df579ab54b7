/*
 * Callback a fragment implements to learn which DreamPlayers tile was tapped.
 */
package com.tcs.socialsoccer.fragments;

import android.view.View;

import com.tcs.socialsoccer.bean.DreamPlayers;

interface DreamPlayerSelectionListener
{
	 void onPlayerSelected(DreamPlayers selectedplayerBean, View view);
}
