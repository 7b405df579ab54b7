/*
 * Adds no fields; the id-or-URL difference lies only in how callers load the image.
 */
package com.tcs.socialsoccer.bean;

/**
 * A top tweet about a favourite team or player; same keys as ViralTweet, except that
 * tweetedPersonImageUrl is a getFileById id rather than a full URL.
 */
public class TrendingTweet extends ViralTweet {

	private static final long serialVersionUID = 1L;
}
