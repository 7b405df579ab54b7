/*
 * Holds one dated entry of tweet counts split into negative, positive and neutral, plus a total,
 * which Gson reads and writes under the keys in the annotations. Instances sort by the Date that
 * DateUtils.getDateObject parses from startDate, so a sorted list runs from earliest to latest.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;
import com.tcs.socialsoccer.utils.DateUtils;

import java.util.Date;

public class DigitalActivity implements Comparable<DigitalActivity>{

	@SerializedName("date")
	private String startDate;
	
	/**
	 * Gson builds instances through the no-arg constructor, so a count whose key is absent from
	 * the JSON keeps this initial 0.
	 */
	@SerializedName("negativeCount")
	private int negativeTweetCount = 0;
	
	/**
	 * Gson maps this field only to the key spelled exactly as in the annotation. Renaming the
	 * field leaves the JSON key unchanged.
	 */
	@SerializedName("posititveCount")
	private int positiveTweetCount = 0;
	
	@SerializedName("lNeutralcount")
	private int neutralTweetCount = 0;

	/**
	 * Stored as given. Nothing here keeps it equal to the sum of the three sentiment counts.
	 */
	@SerializedName("tweetCount")
	private int totalTweetCount = 0;

	public DigitalActivity() {
		super();
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDateObj) {
		startDate = startDateObj;
	}

	public int getNegativeTweetCount() {
		return negativeTweetCount;
	}

	public void setNegativeTweetCount(int negativeTweetCount) {
		this.negativeTweetCount = negativeTweetCount;
	}

	public int getPositiveTweetCount() {
		return positiveTweetCount;
	}

	public void setPositiveTweetCount(int positiveTweetCount) {
		this.positiveTweetCount = positiveTweetCount;
	}

	public int getNeutralTweetCount() {
		return neutralTweetCount;
	}

	public void setNeutralTweetCount(int neutralTweetCount) {
		this.neutralTweetCount = neutralTweetCount;
	}

	public int getTotalTweetCount() {
		return totalTweetCount;
	}

	public void setTotalTweetCount(int totalTweetCount) {
		this.totalTweetCount = totalTweetCount;
	}

	/**
	 * Parses both date strings on every comparison. With Collections.sort, an entry dated earlier
	 * compares below a later one and ends up first. Equal dates compare as 0, so a stable sort
	 * keeps their input order.
	 */
	@Override
	public int compareTo(DigitalActivity digitalActivity2) {
		Date dateObj1 = DateUtils.getDateObject(startDate);
		Date dateObj2 = DateUtils.getDateObject(digitalActivity2.startDate);
		return dateObj1.compareTo(dateObj2);
	}

	@Override
	public String toString() {
		return "StartDate:: "+startDate+" +ive Count::"+positiveTweetCount+" -iveTweetCount:: "+negativeTweetCount+" neutralCount::"+neutralTweetCount+" TotalTweetCount::"+totalTweetCount+" Date object:: "+startDate;
	}

}
