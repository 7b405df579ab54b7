/*
 * Stores the user's favourite players and teams in shared preferences as a JSON array string, one
 * preference key for each kind. Saving serializes each non-null map value with SSGSONUtils and
 * replaces the whole stored array. Loading parses that string back and converts each element to a
 * Player or Team, returned either as a list or as a map keyed by name. Map keys passed to the save
 * methods are not stored; only the values are.
 */
package com.tcs.socialsoccer.utils;

import android.text.TextUtils;

import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayerTeamUtils {

	public static void saveFavPlayers(Map<String, Player> mSelectedPlayersMap) {
		JSONArray array = new JSONArray();

		for (Map.Entry<String, Player> mSingleEntry : mSelectedPlayersMap
				.entrySet()) {

			Player mPlayer = mSingleEntry.getValue();
			if (mPlayer != null) {
				// Each element is a string holding the serialized player, not a nested JSON
				// object, so the loaders read it back with get(i).toString() before converting it.
				array.put(SSGSONUtils.ObjectToString(mPlayer));
			}
		}
		SharedPrefUtils.putToPreference("fav_players_list", array.toString());
	}

	public static boolean isFavoritePlayerSelected() {
		String mFavPlayerArray = SharedPrefUtils
				.getStringFromPreference("fav_players_list");

		// Saving an empty map stores "[]", which is not empty, so this returns true even then. It
		// is false only when the stored string is null or empty.
		if (TextUtils.isEmpty(mFavPlayerArray)) {
			return false;
		}
		return true;
	}

	public static boolean isFavoriteTeamSelected() {
		String mFavTeamArray = SharedPrefUtils
				.getStringFromPreference("fav_team_list");

		if (TextUtils.isEmpty(mFavTeamArray)) {
			return false;
		}
		return true;
	}

	public static ArrayList<Player> getFavPlayerList() {
		ArrayList<Player> mFavPlayersList = new ArrayList<Player>();

		String mFavPlayerArray = SharedPrefUtils
				.getStringFromPreference("fav_players_list");

		if (!TextUtils.isEmpty(mFavPlayerArray)) {
			JSONArray array;
			try {
				array = new JSONArray(mFavPlayerArray);

				// A JSONException ends the loop; players already added stay in the list and the
				// rest are skipped.
				for (int i = 0; i < array.length(); i++) {
					Player mPlayer = (Player) SSGSONUtils.StringToObject(array
							.get(i).toString(), Player.class);
					mFavPlayersList.add(mPlayer);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mFavPlayersList;
	}

	public static Map<String, Player> getFavPlayerHashMap() {
		Map<String, Player> mFavPlayersList = new HashMap<String, Player>();

		String mFavPlayerArray = SharedPrefUtils
				.getStringFromPreference("fav_players_list");

		if (!TextUtils.isEmpty(mFavPlayerArray)) {
			JSONArray array;
			try {
				array = new JSONArray(mFavPlayerArray);

				for (int i = 0; i < array.length(); i++) {
					Player mPlayer = (Player) SSGSONUtils.StringToObject(array
							.get(i).toString(), Player.class);
					// Keyed by player name, so two saved players with the same name leave only the
					// later one in the map.
					mFavPlayersList.put(mPlayer.getPlayerName(), mPlayer);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mFavPlayersList;
	}

	/**
	 * Uses the same element format as saveFavPlayers, under its own key, so the team and player
	 * lists are stored and replaced independently.
	 */
	public static void saveFavTeams(Map<String, Team> mSelectedTeamsMap) {
		JSONArray array = new JSONArray();

		for (Map.Entry<String, Team> mSingleEntry : mSelectedTeamsMap.entrySet()) {

			Team team = mSingleEntry.getValue();
			if (team != null) {
				array.put(SSGSONUtils.ObjectToString(team));
			}
		}
		SharedPrefUtils.putToPreference("fav_team_list", array.toString());
	}

	public static ArrayList<Team> getFavTeamsList() {
		ArrayList<Team> mFavTeamsList = new ArrayList<Team>();

		String mFavTeamArray = SharedPrefUtils
				.getStringFromPreference("fav_team_list");

		if (!TextUtils.isEmpty(mFavTeamArray)) {
			JSONArray array;
			try {
				array = new JSONArray(mFavTeamArray);

				for (int i = 0; i < array.length(); i++) {
					Team team = (Team) SSGSONUtils.StringToObject(array.get(i)
							.toString(), Team.class);
					mFavTeamsList.add(team);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mFavTeamsList;
	}

	public static Map<String, Team> getFavTeamsHashMap() {
		Map<String, Team> mFavTeamsList = new HashMap<String, Team>();

		String mFavTeamArray = SharedPrefUtils
				.getStringFromPreference("fav_team_list");

		if (!TextUtils.isEmpty(mFavTeamArray)) {
			JSONArray array;
			try {
				array = new JSONArray(mFavTeamArray);

				for (int i = 0; i < array.length(); i++) {
					Team team = (Team) SSGSONUtils.StringToObject(array.get(i)
							.toString(), Team.class);
					// Keyed by team name, so teams sharing a name collapse to the last one read.
					mFavTeamsList.put(team.getTeamName(), team);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mFavTeamsList;
	}

}
