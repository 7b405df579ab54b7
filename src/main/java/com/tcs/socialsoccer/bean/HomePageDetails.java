/*
 * Carries the home page data: favourite teams, favourite players, today's matches and a refresh
 * interval. Gson maps each field from the key in its annotation, so the JSON uses favTeams,
 * favPlayers and matchesToday while the getters carry a List suffix. Any list whose key is missing
 * stays null rather than empty.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageDetails {

	@SerializedName("favTeams")
	private ArrayList<FavTeam> favTeamsList;

	@SerializedName("favPlayers")
	private ArrayList<FavPlayer> favPlayersList;

	@SerializedName("matchesToday")
	private ArrayList<MatchesToday> matchesTodayList;

	/**
	 * Kept as a String exactly as received, so callers must parse it before using it as a number.
	 */
	@SerializedName("refreshInterval")
	private String refreshInterval;

	public ArrayList<FavTeam> getFavTeamsList() {
		return favTeamsList;
	}

	public void setFavTeamsList(ArrayList<FavTeam> favTeamsList) {
		this.favTeamsList = favTeamsList;
	}

	public ArrayList<FavPlayer> getFavPlayersList() {
		return favPlayersList;
	}

	public void setFavPlayersList(ArrayList<FavPlayer> favPlayersList) {
		this.favPlayersList = favPlayersList;
	}

	public ArrayList<MatchesToday> getMatchesTodayList() {
		return matchesTodayList;
	}

	public void setMatchesTodayList(ArrayList<MatchesToday> matchesTodayList) {
		this.matchesTodayList = matchesTodayList;
	}

	public String getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

}
