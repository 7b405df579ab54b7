/*
 * A team record parsed from JSON, with getters only; PlayerInfo reuses it for players.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

/**
 * A favourite team on the home page, filled by Gson under the field names. backgroundImgURL is a
 * getFileById id; its image changed when backgroundImageUrlTimeStamp changed.
 */
public class TeamInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String backgroundImgURL;
	/**
	 * Only its equality with an earlier value matters, so it is kept as plain text.
	 */
	private String backgroundImageUrlTimeStamp;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBackgroundImgURL() {
		return backgroundImgURL;
	}

	public String getBackgroundImageUrlTimeStamp() {
		return backgroundImageUrlTimeStamp;
	}
}
