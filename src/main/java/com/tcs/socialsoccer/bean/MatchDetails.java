/*
 * Gathers the data for one match. This covers both teams' names, ids, scores, flag images, player
 * images and player names, plus the match's time, place, group, status and winner, prediction
 * flags and penalty data. It also holds lists for the analysis timeline, legends, post-match tag
 * cloud and tweets, pundit tweets and pie-chart shares. Fields come in A/B pairs for the two
 * sides, and nothing in the class checks that a pair is filled consistently. With no constructor
 * declared, a new instance starts with every field null and is filled through setters.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchDetails implements Serializable {
	
	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize. Changing it
	 * makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -7214826547895888721L;
	private String teamNameA;
	private String teamNameB;
	/**
	 * Scores are Strings, so a score of 2 is held as "2". Ordering scores needs parsing, because
	 * "10" sorts before "9" as text.
	 */
	private String scoreA;
	private String scoreB;
	private String matchTitle;
	private String matchAnalysisInterval;
	/**
	 * Java serialization of a MatchDetails also writes every element of its lists, so each element
	 * type must be Serializable or writeObject throws NotSerializableException.
	 */
	private ArrayList<MatchAnalysis> arrMatchAnalysis;
	private ArrayList<MatchAnalysisLegend> arrLegends;
	private String matchCategoryName;
	private String teamIdA;
	private String teamIdB;
	private String matchTime;
	private String playerNameTeamA;
	private String playerNameTeamB;
	private String grpId;
	private String winnerId;
	private String matchLoc;
	private String flagImgTeamA;
	private String flagImgTeamB;
	private String playerImgTeamA;
	private String playerImgTeamB;
	private String gameStatus;
	/**
	 * Held as text rather than as a boolean, so compare it as a String.
	 */
	private String hasPredction;
	private String isPredictionAllowed;
	private ArrayList<TagCloud> postMatchTagCloud;
	private ArrayList<Tweet> postMatchTweets;
	private ArrayList<PieChartShare> arrPieChartShare;
	private ArrayList<Tweet> punditTweets; 
	private String hasPenalty;
	private String penalty1;
	private String penalty2;
	private String penaltyDescp;
	
	/**
	 * Getters return the stored list itself, and setters keep the caller's list without copying.
	 * Changes made on either side are therefore shared with this object.
	 */
	public ArrayList<MatchAnalysisLegend> getArrLegends() {
		return arrLegends;
	}

	public void setArrLegends(ArrayList<MatchAnalysisLegend> arrLegends) {
		this.arrLegends = arrLegends;
	}

	
	public String getHasPredction() {
		return hasPredction;
	}

	public void setHasPredction(String hasPredction) {
		this.hasPredction = hasPredction;
	}

	
	public String getIsPredictionAllowed() {
		return isPredictionAllowed;
	}

	public void setIsPredictionAllowed(String isPredictionAllowed) {
		this.isPredictionAllowed = isPredictionAllowed;
	}

	
	
	public ArrayList<PieChartShare> getArrPieChartShare() {
		return arrPieChartShare;
	}

	public void setArrPieChartShare(ArrayList<PieChartShare> arrPieChartShare) {
		this.arrPieChartShare = arrPieChartShare;
	}

	public String getMatchCategoryName() {
		return matchCategoryName;
	}

	public void setMatchCategoryName(String matchCategoryName) {
		this.matchCategoryName = matchCategoryName;
	}

	public String getTeamNameA() {
		return teamNameA;
	}

	public void setTeamNameA(String teamNameA) {
		this.teamNameA = teamNameA;
	}

	public String getTeamNameB() {
		return teamNameB;
	}

	public void setTeamNameB(String teamNameB) {
		this.teamNameB = teamNameB;
	}

	public String getScoreA() {
		return scoreA;
	}

	public void setScoreA(String scoreA) {
		this.scoreA = scoreA;
	}

	public String getScoreB() {
		return scoreB;
	}

	public void setScoreB(String scoreB) {
		this.scoreB = scoreB;
	}

	public String getMatchAnalysisInterval() {
		return matchAnalysisInterval;
	}

	public void setMatchAnalysisInterval(String matchAnalysisInterval) {
		this.matchAnalysisInterval = matchAnalysisInterval;
	}

	public String getTeamIdA() {
		return teamIdA;
	}

	public void setTeamIdA(String teamIdA) {
		this.teamIdA = teamIdA;
	}

	public String getTeamIdB() {
		return teamIdB;
	}

	public void setTeamIdB(String teamIdB) {
		this.teamIdB = teamIdB;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public String getPlayerNameTeamA() {
		return playerNameTeamA;
	}

	public void setPlayerNameTeamA(String playerNameTeamA) {
		this.playerNameTeamA = playerNameTeamA;
	}

	public String getPlayerNameTeamB() {
		return playerNameTeamB;
	}

	public void setPlayerNameTeamB(String playerNameTeamB) {
		this.playerNameTeamB = playerNameTeamB;
	}

	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}

	public String getWinnerId() {
		return winnerId;
	}

	public void setWinnerId(String winnerId) {
		this.winnerId = winnerId;
	}

	public String getMatchLoc() {
		return matchLoc;
	}

	public void setMatchLoc(String matchLoc) {
		this.matchLoc = matchLoc;
	}

	public String getFlagImgTeamA() {
		return flagImgTeamA;
	}

	public void setFlagImgTeamA(String flagImgTeamA) {
		this.flagImgTeamA = flagImgTeamA;
	}

	public String getFlagImgTeamB() {
		return flagImgTeamB;
	}

	public void setFlagImgTeamB(String flagImgTeamB) {
		this.flagImgTeamB = flagImgTeamB;
	}

	public String getPlayerImgTeamA() {
		return playerImgTeamA;
	}

	public void setPlayerImgTeamA(String playerImgTeamA) {
		this.playerImgTeamA = playerImgTeamA;
	}

	public String getPlayerImgTeamB() {
		return playerImgTeamB;
	}

	public void setPlayerImgTeamB(String playerImgTeamB) {
		this.playerImgTeamB = playerImgTeamB;
	}

	public String getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(String gameStatus) {
		this.gameStatus = gameStatus;
	}

	
	public ArrayList<TagCloud> getPostMatchTagCloud() {
		return postMatchTagCloud;
	}

	public void setPostMatchTagCloud(ArrayList<TagCloud> postMatchTagCloud) {
		this.postMatchTagCloud = postMatchTagCloud;
	}
	
	
	
	public ArrayList<Tweet> getPunditTweets() {
		return punditTweets;
	}

	public void setPunditTweets(ArrayList<Tweet> punditTweets) {
		this.punditTweets = punditTweets;
	}

	public ArrayList<MatchAnalysis> getArrMatchAnalysis() {
		return arrMatchAnalysis;
	}

	public void setArrMatchAnalysis(ArrayList<MatchAnalysis> arrMatchAnalysis) {
		this.arrMatchAnalysis = arrMatchAnalysis;
	}

	public String getMatchTitle() {
		return matchTitle;
	}

	public void setMatchTitle(String matchTitle) {
		this.matchTitle = matchTitle;
	}

	public ArrayList<Tweet> getPostMatchTweets() {
		return postMatchTweets;
	}

	public void setPostMatchTweets(ArrayList<Tweet> postMatchTweets) {
		this.postMatchTweets = postMatchTweets;
	}

	/**
	 * Reads the field hasPenalty under the name penaltyStatus. Code that maps by field name sees
	 * hasPenalty, while code that maps by accessor sees penaltyStatus, so renaming either side
	 * needs the other kept in step.
	 */
	public String getPenaltyStatus() {
		return hasPenalty;
	}

	public void setPenaltyStatus(String penaltyStatus) {
		this.hasPenalty = penaltyStatus;
	}

	public String getPenalty1() {
		return penalty1;
	}

	public void setPenalty1(String penalty1) {
		this.penalty1 = penalty1;
	}

	public String getPenalty2() {
		return penalty2;
	}

	public void setPenalty2(String penalty2) {
		this.penalty2 = penalty2;
	}

	public String getPenaltyDescp() {
		return penaltyDescp;
	}

	public void setPenaltyDescp(String penaltyDescp) {
		this.penaltyDescp = penaltyDescp;
	}
	
	

}
