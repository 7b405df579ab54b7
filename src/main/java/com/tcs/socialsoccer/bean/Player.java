/*
 * Carries one player's profile as plain strings, plus a selected flag for a checkbox. Three
 * constructors fill different subsets of the fields. The nine-argument one fills every profile
 * field, while the name-only and name-and-image ones leave the rest null. Getters and setters read
 * and write the fields directly, and getImage/setImage share the imageURL field with
 * getImageURL/setImageURL.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

public class Player implements Serializable {
	private static final long serialVersionUID = 1L;
	private String playerName;
	private String playerId;
	private String followersCount;
	private String playerRole;
	private String playerTweetsCount;
	private String playingStatus;
	private String twitterHandle;
	/**
	 * tweetsCount is a separate field from playerTweetsCount; each is set only through its own
	 * constructor argument or setter.
	 */
	private String tweetsCount;
	private String imageURL;
	/**
	 * selected starts false in every constructor and changes only through setSelected.
	 */
	private boolean selected = false;// Variable to check whether or not its
										// selected in checkbox

	// Method to create Player object from its details.
	public Player(String playerName, String playerId, String followersCount,
			String playerRole, String playerTweetsCount, String playingStatus,
			String twitterHandle, String tweetsCount, String imageURL) {
		super();
		this.playerName = playerName;
		this.playerId = playerId;
		this.followersCount = followersCount;
		this.playerRole = playerRole;
		this.playerTweetsCount = playerTweetsCount;
		this.playingStatus = playingStatus;
		this.twitterHandle = twitterHandle;
		this.tweetsCount = tweetsCount;
		this.imageURL = imageURL;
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

	public String getPlayerRole() {
		return playerRole;
	}

	public void setPlayerRole(String playerRole) {
		this.playerRole = playerRole;
	}

	public String getPlayerTweetsCount() {
		return playerTweetsCount;
	}

	public void setPlayerTweetsCount(String playerTweetsCount) {
		this.playerTweetsCount = playerTweetsCount;
	}

	public String getPlayingStatus() {
		return playingStatus;
	}

	public void setPlayingStatus(String playingStatus) {
		this.playingStatus = playingStatus;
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

	/**
	 * Leaves every field except playerName null, so callers reading counts or the image from such
	 * a player get null.
	 */
	public Player(String name) {
		this.playerName = name;
	}

	public Player(String name, String image) {
		this.playerName = name;
		this.imageURL = image;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String name) {
		this.playerName = name;
	}

	/**
	 * Alias for getImageURL: both pairs read and write the same imageURL field, so a value set
	 * through either pair is seen through the other.
	 */
	public String getImage() {
		return imageURL;
	}

	public void setImage(String image) {
		this.imageURL = image;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
