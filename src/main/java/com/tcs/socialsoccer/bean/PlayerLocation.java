/*
 * Gson maps one location entry of a player-popularity response into this object, matching each
 * field to the JSON key in its SerializedName annotation. All values, including coordinates,
 * counts and percentage, are kept as strings, so callers must parse them before plotting or
 * comparing. There is no constructor beyond the default one, which Gson uses before filling the
 * fields. Any key absent from the JSON leaves its field null.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerLocation implements Serializable {
	private static final long serialVersionUID = -5735746865493782669L;
	/**
	 * isPlayer is a string, not a boolean, so it holds whatever text the JSON carries, and checks
	 * on it must be string comparisons.
	 */
	@SerializedName("isPlayer")
	private String isPlayer;
	@SerializedName("latitude")
	private String latitude;
	@SerializedName("location")
	private String location;
	@SerializedName("locationId")
	private String locationId;
	/**
	 * The JSON key is matched exactly as written, longtitude, so changing the annotation value
	 * would stop this coordinate from being read.
	 */
	@SerializedName("longtitude")
	private String longtitude;
	@SerializedName("playerId")
	private String playerId;
	@SerializedName("playerName")
	private String playerName;
	@SerializedName("totalTweets")
	private String totalTweets;
	@SerializedName("tweetPercentage")
	private String tweetPercentage;
	/**
	 * tweetCnt and tweetCountUnit arrive as separate keys from totalTweets; they are stored as
	 * received and not combined or checked here.
	 */
	@SerializedName("tweetCnt")
	private String tweetCnt;
	@SerializedName("tweetCountUnit")
	private String tweetCountUnit;

	public String getIsPlayer() {
		return isPlayer;
	}

	public void setIsPlayer(String isPlayer) {
		this.isPlayer = isPlayer;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getTotalTweets() {
		return totalTweets;
	}

	public void setTotalTweets(String totalTweets) {
		this.totalTweets = totalTweets;
	}

	public String getTweetPercentage() {
		return tweetPercentage;
	}

	public void setTweetPercentage(String tweetPercentage) {
		this.tweetPercentage = tweetPercentage;
	}

	public String getTweetCnt() {
		return tweetCnt;
	}

	public void setTweetCnt(String tweetCnt) {
		this.tweetCnt = tweetCnt;
	}

	public String getTweetCountUnit() {
		return tweetCountUnit;
	}

	public void setTweetCountUnit(String tweetCountUnit) {
		this.tweetCountUnit = tweetCountUnit;
	}

}
