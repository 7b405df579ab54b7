/*
 * Reuses the TrendMoreAdapter rows for PlayerLocation items. fromPlayer is passed on, but this
 * toTrend does not read it.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;

import com.tcs.socialsoccer.bean.PlayerLocation;
import com.tcs.socialsoccer.bean.Trend;

/**
 * TrendMoreAdapter rows for the players popular in one location (PlayerLocation items), with
 * their tweet percentage there.
 */
public class TrendMorePlayLocAdapter extends TrendMoreAdapter {

	public TrendMorePlayLocAdapter(Context context, int layoutRes,
			boolean fromPlayer) {
		super(context, layoutRes, fromPlayer);
	}

	@Override
	protected Trend toTrend(Object item) {
		PlayerLocation player = (PlayerLocation) item;
		// The third Trend argument is null. The percentage is set afterwards from the value for
		// this location.
		Trend trend = new Trend(player.getPlayerId(), player.getPlayerName(), null);
		trend.setPercentage(player.getTweetPercentage());
		return trend;
	}

}
