/*
 * Holds a title and a list of Sentiment entries for one bar graph. The list given to the
 * constructor or setter is stored as passed, not copied, so later changes to it show here.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

public class BarGraph {

	private String title;
	private ArrayList<Sentiment> sentimentList;

	public BarGraph() {
	}

	public BarGraph(String title, ArrayList<Sentiment> sentimentList) {
		this.title = title;
		this.sentimentList = sentimentList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Sentiment> getSentimentList() {
		return sentimentList;
	}

	public void setSentimentList(ArrayList<Sentiment> sentimentList) {
		this.sentimentList = sentimentList;
	}

}
