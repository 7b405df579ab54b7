/*
 * Groups the content shown for one timeline entry: a date and heading as text, the tag cloud and
 * tweets for that entry, and three tweet-count strings. The constructor fills every field, and
 * each field has a plain getter and setter with no checks or conversion.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

public class TimeLine {
	private String date;
	private String heading;
	private ArrayList<TagCloud> tagCldList;
	private ArrayList<Tweet> tweetList;
	/**
	 * tweetCnt, tweetCount and tweetCountUnit are three separate strings stored as given; nothing
	 * here relates them or parses them.
	 */
	private String tweetCnt;
	private String tweetCount;
	private String tweetCountUnit;

	public TimeLine(String date, String heading,
			ArrayList<TagCloud> tagCldList, ArrayList<Tweet> tweetList,
			String tweetCnt, String tweetCount, String tweetCountUnit) {
		super();
		this.date = date;
		this.heading = heading;
		// Both lists are kept by reference, so callers that share them see each other's changes.
		this.tagCldList = tagCldList;
		this.tweetList = tweetList;
		this.tweetCnt = tweetCnt;
		this.tweetCount = tweetCount;
		this.tweetCountUnit = tweetCountUnit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public ArrayList<TagCloud> getTagCldList() {
		return tagCldList;
	}

	public void setTagCldList(ArrayList<TagCloud> tagCldList) {
		this.tagCldList = tagCldList;
	}

	public ArrayList<Tweet> getTweetList() {
		return tweetList;
	}

	public void setTweetList(ArrayList<Tweet> tweetList) {
		this.tweetList = tweetList;
	}

	public String getTweetCnt() {
		return tweetCnt;
	}

	public void setTweetCnt(String tweetCnt) {
		this.tweetCnt = tweetCnt;
	}

	public String getTweetCount() {
		return tweetCount;
	}

	public void setTweetCount(String tweetCount) {
		this.tweetCount = tweetCount;
	}

	public String getTweetCountUnit() {
		return tweetCountUnit;
	}

	public void setTweetCountUnit(String tweetCountUnit) {
		this.tweetCountUnit = tweetCountUnit;
	}

}
