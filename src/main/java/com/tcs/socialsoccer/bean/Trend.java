/*
 * Gives a trending team and a trending player one shape, so a single view can show either. The
 * constructors copy id, name, percentage and image from a TrendingPlayer or a TrendingTeam, or
 * take id, name and image directly. isActivated carries the on or off state of an item's drawable,
 * and teamOrPlayer is set only through its setters.
 */
package com.tcs.socialsoccer.bean;

/**
 * Model to bind Trend Team View and Player View
 *
 */
public class Trend {

	private String _id;
	private String name;
	private String percentage;
	private String imageUrl;
	private String teamOrPlayer;
	private boolean isActivated = false; // to check the status of the drawable(grey/Orange) to show the current status of the drawable if it is on or off

	public Trend() {
	}

	public Trend(TrendingPlayer trendPlayer) {
		_id = trendPlayer.getPlayerId();
		name = trendPlayer.getPlayerName();
		percentage = trendPlayer.getTwitterPercentage();
		imageUrl = trendPlayer.getPlayerImageUrl();
		isActivated = false;
	}

	public Trend(TrendingTeam team) {
		this._id = team.getTeamId();
		this.name = team.getTeamName();
		this.percentage = team.getTwitterPercentage();
		this.imageUrl = team.getTeamImageUrl();
		this.isActivated = false;
	}

	/**
	 * Leaves percentage and teamOrPlayer null and isActivated at its false default.
	 */
	public Trend(String id, String name, String imageURL) {
		this._id = id;
		this.name = name;
		this.imageUrl = imageURL;
	}

	public String getTeamOrPlayer() {
		return teamOrPlayer;
	}

	public void setTeamOrPlayer(String teamOrPlayer) {
		this.teamOrPlayer = teamOrPlayer;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
	
	/**
	 * getCandidateParty and setCandidateParty read and write the same teamOrPlayer field as
	 * getTeamOrPlayer and setTeamOrPlayer.
	 */
	public String getCandidateParty(){
		return teamOrPlayer;
	}
	
	public void setCandidateParty(String candidateParty){
		this.teamOrPlayer=candidateParty;
	}

	public boolean isActivated() {
		return isActivated;
	}

	public void setActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}

}
