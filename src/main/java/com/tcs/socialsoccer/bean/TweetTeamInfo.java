/*
 * Holds a team's Twitter summary that Gson fills from JSON: name, id, follower count, handle,
 * tweet count and image. Each value is kept as a string with no numeric checks.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

public class TweetTeamInfo {
	@SerializedName("teamName")
	private String teamName;
	@SerializedName("teamId")
	private String teamId;
	/**
	 * The key followers fills followersCount and the key image fills imageURL, so renaming these
	 * fields leaves the JSON mapping intact only while the annotations stay.
	 */
	@SerializedName("followers")
	private String followersCount;
	@SerializedName("twitterHandle")
	private String twitterHandle;
	@SerializedName("tweetsCount")
	private String tweetsCount;
	@SerializedName("image")
	private String imageURL;
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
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
