/*
 * Holds one pandit's profile and tweets as a mutable value object. The constructor fills every
 * field at once, and each field then has its own getter and setter. Nothing is checked or derived,
 * so nulls pass straight through.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

/**
 * 
 * Class to create pandit details bean
 *
 */
public class PanditDetails {
	
	/**
	 * Follower and tweet counts are kept as text, so a caller doing arithmetic must parse them and
	 * handle non-numeric values itself.
	 */
	private String panditFollowrCount;
	private String panditId;
	private String panditImageUrl;
	private String panditName;
	private String panditTweetCount;
	private ArrayList<Tweet> panditTweets;
	
	public PanditDetails(String panditFollowrCount, String panditId,
			String panditImageUrl, String panditName, String panditTweetCount,
			ArrayList<Tweet> panditTweets) {
		super();
		this.panditFollowrCount = panditFollowrCount;
		this.panditId = panditId;
		this.panditImageUrl = panditImageUrl;
		this.panditName = panditName;
		this.panditTweetCount = panditTweetCount;
		// The list is stored by reference, not copied, so later changes made through the caller's
		// list or through getPanditTweets show up here.
		this.panditTweets = panditTweets;
	}
	public String getPanditFollowrCount() {
		return panditFollowrCount;
	}
	public void setPanditFollowrCount(String panditFollowrCount) {
		this.panditFollowrCount = panditFollowrCount;
	}
	public String getPanditId() {
		return panditId;
	}
	public void setPanditId(String panditId) {
		this.panditId = panditId;
	}
	public String getPanditImageUrl() {
		return panditImageUrl;
	}
	public void setPanditImageUrl(String panditImageUrl) {
		this.panditImageUrl = panditImageUrl;
	}
	public String getPanditName() {
		return panditName;
	}
	public void setPanditName(String panditName) {
		this.panditName = panditName;
	}
	public String getPanditTweetCount() {
		return panditTweetCount;
	}
	public void setPanditTweetCount(String panditTweetCount) {
		this.panditTweetCount = panditTweetCount;
	}
	public ArrayList<Tweet> getPanditTweets() {
		return panditTweets;
	}
	public void setPanditTweets(ArrayList<Tweet> panditTweets) {
		this.panditTweets = panditTweets;
	}

	
	
	
}
