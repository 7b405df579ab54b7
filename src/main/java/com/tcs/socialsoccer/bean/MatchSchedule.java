/*
 * Match record with getters only. Every value from the server is a String except alarmAllowed, and
 * only left can be changed, through setLeft.
 */
package com.tcs.socialsoccer.bean;

/**
 * One match, filled by Gson under the field names. matchStatus is PRE, DUR or POST; matchTime is
 * "yyyy-MM-dd'T'HH:mm:ss" plus the offset; penaltyStatus is "true" when penalties were shot.
 */
public class MatchSchedule {

	private String matchId;
	private String matchStatus;
	private String matchTime;
	private String matchCategoryName;
	private String teamId1;
	private String teamId2;
	private String teamName1;
	private String teamName2;
	private String score1;
	private String score2;
	/**
	 * Held as a String, so Gson does not turn it into a boolean. Callers compare it with the text
	 * "true".
	 */
	private String penaltyStatus;
	private String penalty1;
	private String penalty2;
	private String penaltyDescp;
	/**
	 * False when the JSON omits it, the default for a boolean.
	 */
	private boolean alarmAllowed;
	/**
	 * Side of the timeline the row is drawn on; set by the client, not sent by the server.
	 */
	private transient boolean left;

	public String getMatchId() {
		return matchId;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public String getMatchCategoryName() {
		return matchCategoryName;
	}

	public String getTeamId1() {
		return teamId1;
	}

	public String getTeamId2() {
		return teamId2;
	}

	public String getTeamName1() {
		return teamName1;
	}

	public String getTeamName2() {
		return teamName2;
	}

	public String getScore1() {
		return score1;
	}

	public String getScore2() {
		return score2;
	}

	public String getPenaltyStatus() {
		return penaltyStatus;
	}

	public String getPenalty1() {
		return penalty1;
	}

	public String getPenalty2() {
		return penalty2;
	}

	public String getPenaltyDescp() {
		return penaltyDescp;
	}

	public boolean isAlarmAllowed() {
		return alarmAllowed;
	}

	/**
	 * Transient, so Gson skips this field and it starts false on every parse. Callers must set it
	 * again after each load.
	 */
	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}
}
