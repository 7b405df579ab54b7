/*
 * Holds one location's tweet figures as read by Gson: a player flag, coordinates, the location
 * name and id, and several tweet counts. Every value is a String exactly as received, including
 * coordinates and counts, so any arithmetic or map placement needs the caller to parse it first.
 * Each annotation names the same key as its field, which keeps the JSON keys fixed if a field is
 * renamed.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

public class Locations {

	/**
	 * A String, not a boolean, so compare it as text.
	 */
	@SerializedName("isPlayer")
	private String isPlayer;

	@SerializedName("latitude")
	private String latitude;

	@SerializedName("location")
	private String location;

	@SerializedName("locationId")
	private String locationId;

	/**
	 * The JSON key must match this spelling exactly for Gson to fill the field.
	 */
	@SerializedName("longtitude")
	private String longtitude;

	@SerializedName("totalTweets")
	private String totalTweets;
	
	@SerializedName("tweetPercentage")
	private String tweetPercentage;
	
	/**
	 * Stored apart from totalTweets and tweetPercentage. Nothing here keeps the three consistent
	 * with each other.
	 */
	@SerializedName("tweetCnt")
	private String tweetCnt;
	
	@SerializedName("tweetCountUnit")
	private String tweetCountUnit;
		
	public String getIsPlayer() {
		return isPlayer;
	}

	public void setIsPlayer(String isPlayer) {
		this.isPlayer = isPlayer;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getTotalTweets() {
		return totalTweets;
	}

	public void setTotalTweets(String totalTweets) {
		this.totalTweets = totalTweets;
	}

	public String getTweetPercentage() {
		return tweetPercentage;
	}

	public void setTweetPercentage(String tweetPercentage) {
		this.tweetPercentage = tweetPercentage;
	}

	public String getTweetCnt() {
		return tweetCnt;
	}

	public void setTweetCnt(String tweetCnt) {
		this.tweetCnt = tweetCnt;
	}

	public String getTweetCountUnit() {
		return tweetCountUnit;
	}

	public void setTweetCountUnit(String tweetCountUnit) {
		this.tweetCountUnit = tweetCountUnit;
	}

}
