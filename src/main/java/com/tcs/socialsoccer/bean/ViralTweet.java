/*
 * Holds one tweet with its poster, image, time, retweets, duration and handle, filled by Gson from
 * the annotated keys and also Java-serializable. The id and duration are longs that default to 0,
 * the text fields default to empty strings, and tweetedTime defaults to null, so a missing key
 * leaves that default in place. viralImageUrl and tweetStatus carry no annotation and are set by
 * callers after parsing, or by Gson under its own naming policy.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ViralTweet implements Serializable{
	
	private static final long serialVersionUID = 1L;
	@SerializedName("tweetId")
    private long tweetId = 0;
    @SerializedName("tweetText")
    private String tweetText = "";
    @SerializedName("tweetedPerson")
    private String tweetedPerson = "";
    @SerializedName("tweetedPersonImageUrl")
    private String tweetedPersonImageUrl = "";
    @SerializedName("tweetedTime")
    private Date tweetedTime = null;
    @SerializedName("retweets")
    private String retweets;
    @SerializedName("duration")
    private long duration = 0;
    @SerializedName("handle")
    private String handle;
    private String viralImageUrl;
    private TweetStatus tweetStatus;
	
    public long getTweetId() {
		return tweetId;
	}
	public void setTweetId(long tweetId) {
		this.tweetId = tweetId;
	}
	public String getTweetText() {
		return tweetText;
	}
	public void setTweetText(String tweetText) {
		this.tweetText = tweetText;
	}
	public String getTweetedPerson() {
		return tweetedPerson;
	}
	public void setTweetedPerson(String tweetedPerson) {
		this.tweetedPerson = tweetedPerson;
	}
	public String getTweetedPersonImageUrl() {
		return tweetedPersonImageUrl;
	}
	public void setTweetedPersonImageUrl(String tweetedPersonImageUrl) {
		this.tweetedPersonImageUrl = tweetedPersonImageUrl;
	}
	public Date getTweetedTime() {
		return tweetedTime;
	}
	public void setTweetedTime(Date tweetedTime) {
		this.tweetedTime = tweetedTime;
	}
	public String getRetweets() {
		return retweets;
	}
	public void setRetweets(String retweets) {
		this.retweets = retweets;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public String getHandle() {
		return handle;
	}
	public void setHandle(String handle) {
		this.handle = handle;
	}
	public String getViralImageUrl() {
		return viralImageUrl;
	}
	public void setViralImageUrl(String viralImageUrl) {
		this.viralImageUrl = viralImageUrl;
	}
	public TweetStatus getTweetStatus() {
		return tweetStatus;
	}
	public void setTweetStatus(TweetStatus tweetStatus) {
		this.tweetStatus = tweetStatus;
	}
	/**
	 * Reads the fixed serialization version as a static value and touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
