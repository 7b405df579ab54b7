/*
 * Groups a sentimentTrend, a TeamInfo and a list of trending tweets for one favourite team. Gson
 * maps sentimentTrend and teamInfo by field name and the tweet list from the key "trendingTweets".
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavTeam {

	private sentimentTrend sentimentTrend;
	private TeamInfo teamInfo;

	/**
	 * The annotation fixes the JSON key, so renaming this field keeps the key. Renaming either of
	 * the other two fields changes theirs.
	 */
	@SerializedName("trendingTweets")
	private ArrayList<TrendingTweet> trendingTweetsList;

	public ArrayList<TrendingTweet> getTrendingTweetsList() {
		return trendingTweetsList;
	}

	public void setTrendingTweetsList(
			ArrayList<TrendingTweet> trendingTweetsList) {
		this.trendingTweetsList = trendingTweetsList;
	}

	public TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public void setTeamInfo(TeamInfo teamInfo) {
		this.teamInfo = teamInfo;
	}

	public sentimentTrend getSentimentTrend() {
		return sentimentTrend;
	}

	public void setSentimentTrend(sentimentTrend sentimentTrend) {
		this.sentimentTrend = sentimentTrend;
	}

}
