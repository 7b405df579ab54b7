package com.tcs.socialsoccer.bean;

/**
 * A match of today on the home page; same keys as MatchSchedule.
 */
public class MatchesToday extends MatchSchedule {
}
