/*
 * Groups a PlayerInfo, a sentimentTrend and a list of trending tweets for one favourite player.
 * Gson maps the first two by their field names and fills the tweet list from the key
 * "trendingTweets".
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavPlayer {

	private PlayerInfo playerInfo;
	/**
	 * The field shares its name with its type. Java permits this, and inside this class a bare
	 * sentimentTrend in an expression means the field.
	 */
	private sentimentTrend sentimentTrend;

	@SerializedName("trendingTweets")
	private ArrayList<TrendingTweet> trendingTweetsList;

	public ArrayList<TrendingTweet> getTrendingTweetsList() {
		return trendingTweetsList;
	}

	public void setTrendingTweetsList(
			ArrayList<TrendingTweet> trendingTweetsList) {
		this.trendingTweetsList = trendingTweetsList;
	}

	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}

	public void setPlayerInfo(PlayerInfo playerInfo) {
		this.playerInfo = playerInfo;
	}

	public sentimentTrend getSentimentTrend() {
		return sentimentTrend;
	}

	public void setSentimentTrend(sentimentTrend sentimentTrend) {
		this.sentimentTrend = sentimentTrend;
	}
}
