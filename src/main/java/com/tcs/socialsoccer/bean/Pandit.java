/*
 * Holds one Pandit's profile figures (follower count, id, image URL, name and tweet count), all as
 * Strings. The class is Java-serializable and offers a single five-argument constructor.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

public class Pandit  implements Serializable{

	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize after the
	 * class changes.
	 */
	private static final long serialVersionUID = 807181839899917252L;

	private String panditFollowrCount;
	private String panditId;
	private String panditImageUrl;
	private String panditName;
	private String panditTweetCount;
	
	/**
	 * All five parameters are Strings, so swapping two arguments compiles silently, for example
	 * passing the name where the id belongs. Keep the order: follower count, id, image URL, name,
	 * tweet count.
	 */
	public Pandit(String panditFollowrCount, String panditId, String panditImageUrl, String panditName, String panditTweetCount){
		this.panditFollowrCount = panditFollowrCount;
		this.panditId = panditId;
		this.panditImageUrl = panditImageUrl;
		this.panditName = panditName;
		this.panditTweetCount = panditTweetCount;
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
}
