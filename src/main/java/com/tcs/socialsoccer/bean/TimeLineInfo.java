/*
 * One stage with its start and end dates as text and its TimeLine entries, all set in the
 * constructor. The list is kept as passed, not copied.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

/**
 * One tournament stage of the Twitter timeline with its daily entries.
 */
public class TimeLineInfo {

	private String startDate;
	private String endDate;
	private String stage;
	private ArrayList<TimeLine> timeLineLst;

	public TimeLineInfo(String startDate, String endDate, String stage, ArrayList<TimeLine> timeLineLst) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.stage = stage;
		this.timeLineLst = timeLineLst;
	}

	public String getStage() {
		return stage;
	}

	public ArrayList<TimeLine> getTimeLineLst() {
		return timeLineLst;
	}
}
