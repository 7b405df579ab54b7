/*
 * Gson fills playerLocs from the JSON array under the key locations, one PlayerLocation per
 * element; if the key is missing, the list stays null.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayerPopularityDetails {
	@SerializedName("locations")
	private ArrayList<PlayerLocation> playerLocs;

	public ArrayList<PlayerLocation> getPlayerLocs() {
		return playerLocs;
	}

	public void setPlayerLocs(ArrayList<PlayerLocation> playerLocs) {
		this.playerLocs = playerLocs;
	}

}
