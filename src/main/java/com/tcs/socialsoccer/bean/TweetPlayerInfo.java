/*
 * Maps one player's Twitter summary from JSON through Gson, keeping all six values as strings.
 * Unlike most of the tweet beans here it is not Serializable, so it cannot sit inside a
 * Java-serialized object graph.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

public class TweetPlayerInfo {
	@SerializedName("playerName")
	private String playerName;
	@SerializedName("playerId")
	private String playerId;
	/**
	 * The JSON key differs from the field name, so a rename on either side must keep this
	 * annotation in step; the same holds for image below.
	 */
	@SerializedName("followers")
	private String followersCount;
	@SerializedName("twitterHandle")
	private String twitterHandle;
	@SerializedName("tweetsCount")
	private String tweetsCount;
	@SerializedName("image")
	private String imageURL;
	public String getPlayerName() {
		return playerName;
	}
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	public String getPlayerId() {
		return playerId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	public String getFollowersCount() {
		return followersCount;
	}
	public void setFollowersCount(String followersCount) {
		this.followersCount = followersCount;
	}
	public String getTwitterHandle() {
		return twitterHandle;
	}
	public void setTwitterHandle(String twitterHandle) {
		this.twitterHandle = twitterHandle;
	}
	public String getTweetsCount() {
		return tweetsCount;
	}
	public void setTweetsCount(String tweetsCount) {
		this.tweetsCount = tweetsCount;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
