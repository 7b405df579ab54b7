/*
 * Holds only getters. digitalActivityList is null when the JSON has no such array, so callers
 * check it before iterating.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

/**
 * The activity series of one team or player, filled by Gson under the field names.
 */
public class GroupedDigitalActivity {

	private String id;
	private String name;
	private ArrayList<DigitalActivity> digitalActivityList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<DigitalActivity> getDigitalActivityList() {
		return digitalActivityList;
	}
}
