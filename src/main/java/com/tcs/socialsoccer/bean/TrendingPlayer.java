/*
 * Gson fills one trending player from server JSON, matching each annotated field to its key. Two
 * unannotated flags record whether the player is selected or a default choice. Counts are ints, so
 * a missing count key reads as 0, while a missing string key reads as null. twitterPercentage
 * stays text, and Trend copies it unchanged along with the id, name and image.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model to bind Trending Player details from the server
 * 
 * 
 */
public class TrendingPlayer implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("followersCount")
	private int followersCount;
	@SerializedName("twitterPercentage")
	private String twitterPercentage;
	@SerializedName("playerGroupName")
	private String playerGroupName;
	@SerializedName("hasTwitterHandle")
	private boolean hasTwitterHandle;
	@SerializedName("playerId")
	private String playerId;
	@SerializedName("playerImageUrl")
	private String playerImageUrl;
	@SerializedName("playerName")
	private String playerName;
	/**
	 * tweetCountPlayer and tweetCount are read from different keys and kept separately; nothing
	 * here derives one from the other.
	 */
	@SerializedName("tweetCountPlayer")
	private int tweetCountPlayer;
	@SerializedName("tweetCount")
	private int tweetCount;
	/**
	 * The three sentiment counts are stored as received; nothing here checks that they add up to
	 * tweetCount or computes percentages from them.
	 */
	@SerializedName("negativeTweetcount")
	private int negativeTweetcount;
	@SerializedName("neutralTweetcount")
	private int neutralTweetcount;
	@SerializedName("positiveTweetcount")
	private int positiveTweetcount;

	/**
	 * isSelected and isDefault have no SerializedName and start false. They change only through
	 * setSelected and setDefault, unless the JSON carries keys with exactly these field names.
	 */
	private boolean isSelected = false;
	private boolean isDefault = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public String getTwitterPercentage() {
		return twitterPercentage;
	}

	public void setTwitterPercentage(String twitterPercentage) {
		this.twitterPercentage = twitterPercentage;
	}

	public String getPlayerGroupName() {
		return playerGroupName;
	}

	public void setPlayerGroupName(String playerGroupName) {
		this.playerGroupName = playerGroupName;
	}

	public boolean isHasTwitterHandle() {
		return hasTwitterHandle;
	}

	public void setHasTwitterHandle(boolean hasTwitterHandle) {
		this.hasTwitterHandle = hasTwitterHandle;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerImageUrl() {
		return playerImageUrl;
	}

	public void setPlayerImageUrl(String playerImageUrl) {
		this.playerImageUrl = playerImageUrl;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getTweetCountPlayer() {
		return tweetCountPlayer;
	}

	public void setTweetCountPlayer(int tweetCountPlayer) {
		this.tweetCountPlayer = tweetCountPlayer;
	}

	public int getTweetCount() {
		return tweetCount;
	}

	public void setTweetCount(int tweetCount) {
		this.tweetCount = tweetCount;
	}

	public int getNegativeTweetcount() {
		return negativeTweetcount;
	}

	public void setNegativeTweetcount(int negativeTweetcount) {
		this.negativeTweetcount = negativeTweetcount;
	}

	public int getNeutralTweetcount() {
		return neutralTweetcount;
	}

	public void setNeutralTweetcount(int neutralTweetcount) {
		this.neutralTweetcount = neutralTweetcount;
	}

	public int getPositiveTweetcount() {
		return positiveTweetcount;
	}

	public void setPositiveTweetcount(int positiveTweetcount) {
		this.positiveTweetcount = positiveTweetcount;
	}

}
