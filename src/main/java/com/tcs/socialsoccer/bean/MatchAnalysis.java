/*
 * Captures one point of a match's analysis timeline: time and minutes, tweet count, heading, tag
 * cloud, tweets, event, color and goal count. Every value is a String except the two lists. The
 * object is Java-serializable, so every TagCloud and Tweet it holds must also be Serializable for
 * serialization to succeed.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchAnalysis implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1794911286466741722L;

	private String time;
	private String tweetCount;
	private String heading;
	private List<TagCloud> tagCld;
	private List<Tweet> tweets;
	private String matchAnalysisTime;
	private String event;
	private String color;
	private String minutes;

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	/**
	 * Two setTweets overloads exist. Passing an ArrayList picks the ArrayList one, and any other
	 * List picks this one; both store the list as given.
	 */
	public void setTweets(List<Tweet> tweets) {
		this.tweets = tweets;
	}

	public String getMatchAnalysisTime() {
		return matchAnalysisTime;
	}

	public void setMatchAnalysisTime(String matchTime) {
		this.matchAnalysisTime = matchTime;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	private String goalCount;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTweetCount() {
		return tweetCount;
	}

	public void setTweetCount(String tweetCount) {
		this.tweetCount = tweetCount;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public List<TagCloud> getTagCld() {
		return tagCld;
	}

	/**
	 * Accepts only an ArrayList, although the field and getter use List, so a caller holding
	 * another List type must copy it first.
	 */
	public void setTagCld(ArrayList<TagCloud> tagCld) {
		this.tagCld = tagCld;
	}

	public List<Tweet> getTweets() {
		return tweets;
	}

	public void setTweets(ArrayList<Tweet> tweets) {
		this.tweets = tweets;
	}

	/**
	 * This is the only constructor, so every instance needs all ten values up front.
	 * matchAnalysisTime arrives as an int and is stored as its decimal text; for example, 45
	 * becomes "45". The other arguments are stored as given.
	 */
	public MatchAnalysis(String time, String tweetCount, String heading,
			List<TagCloud> tagCld, List<Tweet> tweets, int matchAnalysisTime,
			String event, String color, String minutes, String goalCount) {
		this.time = time;
		this.tweetCount = tweetCount;
		this.heading = heading;
		this.tagCld = tagCld;
		this.tweets = tweets;
		this.matchAnalysisTime = Integer.toString(matchAnalysisTime);
		this.event = event;
		this.color = color;
		this.minutes = minutes;
		this.goalCount = goalCount;

	}

	public String getGoalCount() {
		return goalCount;
	}

	public void setGoalCount(String goalCount) {
		this.goalCount = goalCount;
	}

}
