/*
 * Represents a team with profile, score and selection data. Each of the three constructors fills a
 * different subset of fields and leaves the rest null. The three-argument form sets name, group
 * and selected state, the nine-argument form sets profile and tweet counts, and the seven-argument
 * form sets score, comment and thumbnail but no group. compareTo orders teams by groupName as
 * plain text.
 */
package com.tcs.socialsoccer.bean;

public class Team implements Comparable<Team> {

	private String captainId;
	private String followersCount;
	private String teamTweetsCount;
	private String tweetsCount;
	private String twitterHandle;
	/**
	 * teamName and groupName are public as well as having getters and setters, so code can change
	 * them directly without going through the setters.
	 */
	public String teamName;
	public String groupName;
	private String imageURL;
	private String teamId;
	private String bigDataComment;
	private String thumbnailImageUrl;
	private String score;

	public Team(String teamName, String grpName, boolean selected) {
		this.teamName = teamName;
		this.groupName = grpName;
		this.selected = selected;
	}

	public Team(String captainId, String followersCount,
			String teamTweetsCount, String tweetsCount, String twitterHandle,
			String teamName, String groupName, String imageURL, String teamId) {
		this.captainId = captainId;
		this.followersCount = followersCount;
		this.teamTweetsCount = teamTweetsCount;
		this.tweetsCount = tweetsCount;
		this.twitterHandle = twitterHandle;
		this.teamName = teamName;
		this.groupName = groupName;
		this.imageURL = imageURL;
		this.teamId = teamId;

	}

	/**
	 * Leaves groupName null, so a team built here must get setGroupName before it is sorted or
	 * compared, or compareTo throws a NullPointerException.
	 */
	public Team(String captainId, String teamName, String imageURL,
			String teamId, String bigDataComment, String thumbnailImageUrl,
			String score) {
		this.captainId = captainId;
		this.teamName = teamName;
		this.imageURL = imageURL;
		this.teamId = teamId;
		this.bigDataComment = bigDataComment;
		this.thumbnailImageUrl = thumbnailImageUrl;
		this.score = score;

	}

	public String getBigDataComment() {
		return bigDataComment;
	}

	public void setBigDataComment(String bigDataComment) {
		this.bigDataComment = bigDataComment;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCaptainId() {
		return captainId;
	}

	public void setCaptainId(String captainId) {
		this.captainId = captainId;
	}

	public String getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(String followersCount) {
		this.followersCount = followersCount;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamTweetsCount() {
		return teamTweetsCount;
	}

	public void setTeamTweetsCount(String teamTweetsCount) {
		this.teamTweetsCount = teamTweetsCount;
	}

	public String getTweetsCount() {
		return tweetsCount;
	}

	public void setTweetsCount(String tweetsCount) {
		this.tweetsCount = tweetsCount;
	}

	public String getTwitterHandle() {
		return twitterHandle;
	}

	public void setTwitterHandle(String twitterHandle) {
		this.twitterHandle = twitterHandle;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Field initializers run before any constructor body, so this false does not overwrite the
	 * three-argument constructor's selected value, even though the field is declared further down.
	 */
	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int compareTo(Team another) {
		// Orders lexicographically with the case-sensitive String.compareTo, e.g. Group A before
		// Group B because A sorts before B. Equal group names return 0 whatever the team. Both
		// teams need a non-null groupName.
		String compareQuantity = another.getGroupName();

		// ascending order
		return this.groupName.compareTo(compareQuantity);
	}
}
