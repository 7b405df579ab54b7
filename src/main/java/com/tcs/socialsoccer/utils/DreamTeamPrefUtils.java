package com.tcs.socialsoccer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.socialsoccer.bean.DreamPlayers;

import java.util.HashMap;
import java.util.Map;

/**
 * Persists a map of slot number to player as three parallel '##'-joined strings. Entry i of each
 * string belongs together.
 */
public class DreamTeamPrefUtils {

	// Shared preference file name
	private static final String SHARED_PREF_NAME = "DreamTeamPref";
	private static SharedPreferences sharedPreference;

	/**
	 * 
	 * Method to save in shared Preference.
	 * 
	 * @param context
	 * @param list
	 * @return void
	 */
	public static void putToPreference(Context context,
			HashMap<Integer, DreamPlayers> list) {
		sharedPreference = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		String key = "", idValue = "", nameValue = "";
		SharedPreferences.Editor editor = sharedPreference.edit();
		for (Map.Entry<Integer, DreamPlayers> hashmapEntry : list.entrySet()) {

			DreamPlayers prefvalue = hashmapEntry.getValue();
			// Keys, ids and names are appended in one iteration, which keeps the three strings
			// aligned. For example, {1: id 7, name Name} gives "1##", "7##" and "Name##". Ids and
			// names must not contain '##', or the split on read misaligns them.
			key = key + hashmapEntry.getKey().toString() + "##";

			idValue = idValue + prefvalue.getId() + "##";
			nameValue = nameValue + prefvalue.getName() + "##";
		}
		editor.putString("dreamTeamKey", key);
		editor.putString("dreamTeamValue_playerID", idValue);
		editor.putString("dreamTeamValue_playerName", nameValue);
		// commit writes before returning.
		editor.commit();
	}

	/**
	 * 
	 * Gets a value from shared preference
	 * 
	 * @param context
	 * @return HashMap
	 */
	public static HashMap<Integer, DreamPlayers> getStringFromPreference(
			Context context) {
		HashMap<Integer, DreamPlayers> list = new HashMap<Integer, DreamPlayers>();
		sharedPreference = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

		String key = sharedPreference.getString("dreamTeamKey", null);
		String idValue = sharedPreference.getString(
				"dreamTeamValue_playerID", null);
		String nameValue = sharedPreference.getString(
				"dreamTeamValue_playerName", null);

		// Only the key string is checked. The id and name strings are assumed present whenever it
		// is. An empty key string, saved from an empty map, holds no entry.
		if (key != null && key.length() > 0) {

			// split drops trailing empty strings, so the final '##' adds no entry. For example,
			// "1##4##" gives [1, 4]. Ids and names keep them (limit -1), so an empty last id or
			// name still has its entry.
			String keyarray[] = key.split("##");

			String playeridarray[] = idValue.split("##", -1);
			String playername[] = nameValue.split("##", -1);
			for (int i = 0; i < keyarray.length; i++) {

				DreamPlayers playersBean = new DreamPlayers();

				playersBean.setId(playeridarray[i].trim());

				playersBean.setName(playername[i].trim());

				list.put(Integer.parseInt(keyarray[i].trim()), playersBean);
			}

		} else {
			return list;
		}
		return list;
	}

	/**
	 * Clears every entry in this preference file, not just the team keys.
	 */
	public static void clearPrefrence(Context context) {
		sharedPreference = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.clear();
		editor.commit();
	}
}
