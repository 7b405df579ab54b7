/*
 * One point in a sentiment time series: a timestamp string plus positive, negative, neutral and
 * total tweet counts, filled by Gson and Java-serializable.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class sentimentTrend implements Serializable {

	private static final long serialVersionUID = 7395713638835518171L;
	@SerializedName("timestamp")
	private String time = null;
	@SerializedName("positiveTweetCount")
    private long positiveTweetcount = 0;
    @SerializedName("negativeTweetCount")
    private long negativeTweetcount = 0;
    @SerializedName("neutralTweetCount")
    private long neutralTweetcount = 0;
    /**
     * Read as given; nothing here checks that it equals the sum of the three sentiment counts.
     */
    @SerializedName("totalTweetCount")
    private long totalTweetCount = 0;
    
    public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public long getPositiveTweetcount() {
		return positiveTweetcount;
	}
	public void setPositiveTweetcount(long positiveTweetcount) {
		this.positiveTweetcount = positiveTweetcount;
	}
	public long getNegativeTweetcount() {
		return negativeTweetcount;
	}
	public void setNegativeTweetcount(long negativeTweetcount) {
		this.negativeTweetcount = negativeTweetcount;
	}
	public long getNeutralTweetcount() {
		return neutralTweetcount;
	}
	public void setNeutralTweetcount(long neutralTweetcount) {
		this.neutralTweetcount = neutralTweetcount;
	}
	public long getTotalTweetCount() {
		return totalTweetCount;
	}
	public void setTotalTweetCount(long totalTweetCount) {
		this.totalTweetCount = totalTweetCount;
	}
}
