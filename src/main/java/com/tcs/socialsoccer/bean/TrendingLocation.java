package com.tcs.socialsoccer.bean;

/**
 * A place tweeting about a team or player; same keys as Locations.
 */
public class TrendingLocation extends Locations {
}
