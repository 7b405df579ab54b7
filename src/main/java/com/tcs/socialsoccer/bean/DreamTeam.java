/*
 * Pairs a team name with its player list. The list is null when the JSON lacks it.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

/**
 * A team and its squad, filled by Gson under the field names.
 */
public class DreamTeam {

	private String teamName;
	private ArrayList<DreamPlayers> playersList;

	public ArrayList<DreamPlayers> getPlayersList() {
		return playersList;
	}

	/**
	 * The team name, used as the pager tab title.
	 */
	@Override
	public String toString() {
		return teamName;
	}
}
