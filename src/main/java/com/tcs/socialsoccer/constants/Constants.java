/*
 * Shared int codes for graph and sentiment types, plus one mutable static that holds the chosen
 * sentiment for as long as the process lives.
 */
package com.tcs.socialsoccer.constants;

public class Constants {

	/**
	 * Graph types of a LineGraph: HOUR_GRAPH labels the x axis with hours, DAY_GRAPH with days.
	 */
	public static final int HOUR_GRAPH = 0;
	public static final int DAY_GRAPH = 1;

	/**
	 * Positions of the sentiment spinner's entries (Positive, Negative).
	 */
	public static final int POSITIVE_SENTIMENT = 0;
	public static final int NEGATIVE_SENTIMENT = 1;

	/**
	 * The sentiment last picked on the compare screen; kept for the next visit.
	 */
	public static int SENTIMENT_TYPE = POSITIVE_SENTIMENT;
}
