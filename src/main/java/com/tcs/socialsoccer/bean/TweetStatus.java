/*
 * Records one person's actions on one tweet, keyed by tweetId and partyPersonId, as three
 * independent flags that all start false.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID the JVM derives one from the class shape, so changing fields
 * or methods stops earlier serialized copies from being read.
 */
public class TweetStatus implements Serializable
{
	private String tweetId;
	private String partyPersonId;
	private boolean isMarkedAsFavourite;
	private boolean hasRetweeted;
	private boolean hasReplied;
	
	public String getTweetId()
	{
		return tweetId;
	}
	public void setTweetId(String tweetId)
	{
		this.tweetId = tweetId;
	}
	public String getPartyPersonId()
	{
		return partyPersonId;
	}
	public void setPartyPersonId(String partyPersonId)
	{
		this.partyPersonId = partyPersonId;
	}
	public boolean isMarkedAsFavourite()
	{
		return isMarkedAsFavourite;
	}
	public void setMarkedAsFavourite(boolean isMarkedAsFavourite)
	{
		this.isMarkedAsFavourite = isMarkedAsFavourite;
	}
	public boolean isHasRetweeted()
	{
		return hasRetweeted;
	}
	public void setHasRetweeted(boolean hasRetweeted)
	{
		this.hasRetweeted = hasRetweeted;
	}
	public boolean isHasReplied()
	{
		return hasReplied;
	}
	public void setHasReplied(boolean hasReplied)
	{
		this.hasReplied = hasReplied;
	}
}
