/*
 * Static helpers for the angled-list widgets, with no shared state. They convert between dp and
 * pixels using the display density, pick placeholder drawables by cycling on a position, and join
 * team or player ids into one comma-separated string.
 */
package com.tcs.socialsoccer.widget.AngledView;

import android.content.Context;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;

import java.util.ArrayList;

public class ALVUtils {
	public static final boolean DEBUG = false;
	public static void showLog(String mMessage, String mTag) {
	}

	private static final String TAG = "ALVUtils";
	public static ArrayList<String> getDummyData(int size) {
		ArrayList<String> mArrayList = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			mArrayList.add("check " + i);
		}
		return mArrayList;
	}
	
	/**
	 * Rounds to the nearest pixel. For example, 35 dp at density 2.0 gives 70.
	 */
	public static int dpToPixel(float dips, Context mContext) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return Math.round(dips * scale);
	}
	/**
	 * The reverse conversion is not rounded, so 75 pixels at density 2.0 gives 37.5.
	 */
	public static float pixelToDp(int pixels, Context mContext) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return pixels / scale;
	}
	
	public static int getEmptyPlayers(int pos){
		// The position modulo 5 picks one of five drawables, so position 7 gives player3. A
		// negative position leaves a negative remainder and returns 0.
		return pos % 5 == 0 ? R.drawable.player1 : pos % 5 == 1 ? R.drawable.player2 : pos % 5 == 2 ? R.drawable.player3 : pos % 5 == 3 ? R.drawable.player4 : pos % 5 == 4 ? R.drawable.player5 : 0;
	}
	public static int getEmptyTeams(int pos){
		return pos % 2 == 0 ? R.drawable.team1 : pos % 2 == 1 ? R.drawable.team2 : 0;
	}

	/**
	 * Appends a comma after each id whose first index in the list is not the last index. Ids 4 and
	 * 9 give "4,9", and an empty list gives "".
	 */
	public static String getTeamIds(ArrayList<Team> mTeamsList) {
		String mTeamId = "";
		for(Team mTeam : mTeamsList){
			mTeamId = mTeamId + mTeam.getTeamId();
			int beanIndex = mTeamsList.indexOf(mTeam);
			if(beanIndex != mTeamsList.size()-1){
				mTeamId = mTeamId + ",";
			}
		}
		return mTeamId;
	}
	
	public static String getPlayerIds(ArrayList<Player> mPlayersList) {
		String mPlayerId = "";
		for(Player mPlayer : mPlayersList){
			mPlayerId = mPlayerId + mPlayer.getPlayerId();
			int beanIndex = mPlayersList.indexOf(mPlayer);
			if(beanIndex != mPlayersList.size()-1){
				mPlayerId = mPlayerId + ",";
			}
		}
		return mPlayerId;
	}
}
