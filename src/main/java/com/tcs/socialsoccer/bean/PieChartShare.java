/*
 * Immutable slice data, all set in the constructor. Being Serializable, a list of slices can be
 * passed in a Bundle.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

/**
 * One slice of the prediction pie. teamIdentifier is 0 for the draw share, 1 for team A, 2 for
 * team B; percentage is a number as text.
 */
public class PieChartShare implements Serializable {

	private static final long serialVersionUID = 1L;
	private String teamId;
	private String percentage;
	private String colourCode;
	/**
	 * One of 0, 1 or 2, as in the class comment.
	 */
	private int teamIdentifier;
	private String goals;

	public PieChartShare(String teamId, String percentage, String colourCode, int teamIdentifier,
			String goals) {
		this.teamId = teamId;
		this.percentage = percentage;
		this.colourCode = colourCode;
		this.teamIdentifier = teamIdentifier;
		this.goals = goals;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getColourCode() {
		return colourCode;
	}

	public int getTeamIdentifier() {
		return teamIdentifier;
	}

	public String getGoals() {
		return goals;
	}
}
