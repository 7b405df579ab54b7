/*
 * Adds no fields; it names the BarGraph item type.
 */
package com.tcs.socialsoccer.bean;

/**
 * One bar of a BarGraph: the tweet counts of sentimentTrend.
 */
public class Sentiment extends sentimentTrend {

	private static final long serialVersionUID = 1L;
}
