/*
 * Holds a batch of ViralTweet entries together with a long interval that Gson maps to the JSON key
 * "duration". The interval stays 0 when that key is missing.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupedViralTweet {

	/**
	 * This field has no access modifier, unlike interval, so classes in this package can reach the
	 * list without the getter.
	 */
	@SerializedName("viralTweets")
	ArrayList<ViralTweet> viralTweetList;

	@SerializedName("duration")
	private long interval = 0;
	
	public ArrayList<ViralTweet> getViralTweetList() {
		return viralTweetList;
	}
	public void setViralTweetList(ArrayList<ViralTweet> viralTweetList) {
		this.viralTweetList = viralTweetList;
	}
	
	public long getInterval() {
		return interval;
	}
	public void setInterval(long interval) {
		this.interval = interval;
	}	
	
}
