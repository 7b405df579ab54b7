/*
 * Holds one team's entry in a trending list, which Gson fills from JSON keys named in the
 * annotations and callers read through the getters. The counts are plain ints with no link
 * enforced between them, so the positive, neutral and negative counts need not add up to
 * tweetCount or tweetCountTeam. The two flags isSelected and isDefault carry no annotation and
 * start false. After parsing they stay false unless the JSON has a key that matches the field name
 * under the Gson instance's naming policy, or unless setSelected or setDefault is called.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendingTeam implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable after compatible field changes; change it
     * only when older serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;
	/**
	 * Each annotation pins the JSON key, so renaming the Java field leaves the wire name
	 * unchanged; a JSON value that does not fit an int makes Gson fail the parse.
	 */
	@SerializedName("followersCount")
    private int followersCount;
	@SerializedName("groupName")
	private String groupName;
	@SerializedName("hasTwitterHandle")
	private boolean hasTwitterHandle;
	@SerializedName("teamId")
	private String teamId;
	@SerializedName("teamImageUrl")
	private String teamImageUrl;
	@SerializedName("teamName")
	private String teamName;
	@SerializedName("tweetCountTeam")
	private int tweetCountTeam;
	@SerializedName("tweetCount")
	private int tweetCount;
	@SerializedName("negativeTweetcount")
	private int negativeTweetcount;
	@SerializedName("neutralTweetcount")
	private int neutralTweetcount;
	@SerializedName("positiveTweetcount")
	private int positiveTweetcount;
	/**
	 * Gson builds this bean through its no-argument constructor, so this false survives when the
	 * JSON has no matching key.
	 */
	private boolean isSelected = false;
	private boolean isDefault = false;
	/**
	 * Kept as text, so whatever formatting it arrives with passes through unchanged; nothing here
	 * parses or checks it.
	 */
	@SerializedName("twitterPercentage")
	private String twitterPercentage;
	
	/**
	 * Named isSelected rather than getIsSelected, so bean tools see a property called selected,
	 * matching setSelected.
	 */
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
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * The doubled prefix makes bean tools see the property as hasTwitterHandle.
	 */
	public boolean isHasTwitterHandle() {
		return hasTwitterHandle;
	}
	public void setHasTwitterHandle(boolean hasTwitterHandle) {
		this.hasTwitterHandle = hasTwitterHandle;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getTeamImageUrl() {
		return teamImageUrl;
	}
	public void setTeamImageUrl(String teamImageUrl) {
		this.teamImageUrl = teamImageUrl;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public int getTweetCountTeam() {
		return tweetCountTeam;
	}
	public void setTweetCountTeam(int tweetCountTeam) {
		this.tweetCountTeam = tweetCountTeam;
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
