/*
 * A read-only points table row of nine strings shown as they arrive. No arithmetic is done here,
 * so callers derive goal difference or sort order from the text.
 */
package com.tcs.socialsoccer.bean;

/**
 * One team's row of a group's points table, filled by Gson under the field names. All values are
 * text, ready for display.
 */
public class TeamPoint {

	private String teamId;
	private String teamName;
	private String matchesPlayed;
	private String wonMatches;
	private String drawMatches;
	private String lostMatches;
	private String goalsFor;
	private String goalsAgainst;
	/**
	 * Text: parse it before sorting by number, since as strings "10" sorts before "9".
	 */
	private String points;

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getMatchesPlayed() {
		return matchesPlayed;
	}

	public String getWonMatches() {
		return wonMatches;
	}

	public String getDrawMatches() {
		return drawMatches;
	}

	public String getLostMatches() {
		return lostMatches;
	}

	public String getGoalsFor() {
		return goalsFor;
	}

	public String getGoalsAgainst() {
		return goalsAgainst;
	}

	public String getPoints() {
		return points;
	}
}
