/*
 * Holds one sentiment slice as a percentage, its tweet count and a colour code string; the
 * no-argument constructor leaves these as 0, 0 and null.
 */
package com.tcs.socialsoccer.bean;

/**
 * Model to bind Neutral,Positive and Negative Sentiments
 * 
 *
 */
public class TrendSentiment {
	/**
	 * The fields have package access, so classes in this package can read and write them without
	 * the setters.
	 */
	float percentage;
	int tweetCount;
	String colorCode;

	public TrendSentiment() {

	}

	public TrendSentiment(float percentage, int tweetCount, String colorCode) {
		this.percentage = percentage;
		this.tweetCount = tweetCount;
		this.colorCode = colorCode;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public int getTweetCount() {
		return tweetCount;
	}

	public void setTweetCount(int tweetCount) {
		this.tweetCount = tweetCount;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

}
