/*
 * Carries one tweet and its links to a team and to players as a plain serializable bean with no
 * JSON annotations, so any mapping from a response is done by callers through the setters. The
 * text fields start as empty strings, while tweetedTime and time start null. A new Tweet therefore
 * reads as blank rather than null for text, person, user id and image URL. The optional
 * tweetStatus is a separate object that travels with the tweet under Java serialization, which
 * works because TweetStatus is itself Serializable.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;
import java.util.Date;

public class Tweet implements Serializable{
    private static final long serialVersionUID = 1L;
	private String tweetId;
    
    public String getRetweets() {
		return retweets;
	}

	public void setRetweets(String retweets) {
		this.retweets = retweets;
	}

	/**
	 * May stay null; nothing here creates a default status.
	 */
	private TweetStatus tweetStatus;
	
	public TweetStatus getTweetStatus() {
		return tweetStatus;
	}

	public void setTweetStatus(TweetStatus tweetStatus) {
		this.tweetStatus = tweetStatus;
	}

	public String getTweetId() {
		return tweetId;
	}

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}

	public String getTweetHandle() {
		return tweetHandle;
	}

	public void setTweetHandle(String tweetHandle) {
		this.tweetHandle = tweetHandle;
	}

	private String tweetHandle;
    
    /**
     * Starts empty so readers can call string methods without a null check, unless a caller sets
     * null explicitly.
     */
    private String tweetText = "";
    private String tweetPerson = "";
    private String tweetUserId = "";
    private String imageUrl = "";
    private Date tweetedTime = null;
    private String followers;
    
    /**
     * Stored apart from tweetedTime, and setting one never updates the other, so callers must keep
     * the two consistent.
     */
    private String time = null;
    private String retweets;

    /**
     * Starts true, so each new Tweet counts as a player tweet until setPlayer(false) is called.
     */
    private boolean isPlayer = true;
    
    private String teamId;
    private String tweetedPlayerId;
    private String tweetedPlayerName;
    private String playerId;

    
    public String getTweetText() {
        return tweetText;
    }

    public void setTweetText(String tweetText) {
        this.tweetText = tweetText;
    }

    public String getTweetPerson() {
        return tweetPerson;
    }

    public void setTweetPerson(String tweetPerson) {
        this.tweetPerson = tweetPerson;
    }

    public String getTweetUserId() {
        return tweetUserId;
    }

    public void setTweetUserId(String tweetUserId) {
        this.tweetUserId = tweetUserId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getTweetedTime() {
        return tweetedTime;
    }

    public void setTweetedTime(Date date) {
        this.tweetedTime = date;
    }

	public String getFollowers() {
		return followers;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isPlayer() {
		return isPlayer;
	}

	public void setPlayer(boolean isPlayer) {
		this.isPlayer = isPlayer;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTweetedPlayerId() {
		return tweetedPlayerId;
	}

	public void setTweetedPlayerId(String tweetedPlayerId) {
		this.tweetedPlayerId = tweetedPlayerId;
	}

	public String getTweetedPlayerName() {
		return tweetedPlayerName;
	}

	public void setTweetedPlayerName(String tweetedPlayerName) {
		this.tweetedPlayerName = tweetedPlayerName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
}
