/*
 * Holds one group's name and its TeamPoint entries, which Gson reads from the JSON key "teams"
 * into teamList. The field is declared as List, so any List implementation can be set.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInfo {

	@SerializedName("groupName")
	private String groupName;
	
	@SerializedName("teams")
	private List<TeamPoint> teamList;
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public List<TeamPoint> getTeamList() {
		return teamList;
	}
	public void setTeamList(List<TeamPoint> teamList) {
		this.teamList = teamList;
	}
}
