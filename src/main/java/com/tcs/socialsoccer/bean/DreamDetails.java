/*
 * Wraps the list of DreamTeam entries that Gson maps from the JSON key "teamList" into
 * drmTeamsList. The list stays null if that key is absent.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DreamDetails {
	
	@SerializedName("teamList")
	private ArrayList<DreamTeam> drmTeamsList;
	
	public ArrayList<DreamTeam> getDrmTeamsList() {
		return drmTeamsList;
	}
	public void setDrmTeamsList(ArrayList<DreamTeam> drmTeamsList) {
		this.drmTeamsList = drmTeamsList;
	}

	

}
