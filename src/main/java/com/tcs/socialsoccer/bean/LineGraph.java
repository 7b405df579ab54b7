/*
 * Describes one line graph: a title, the LineModel series it draws, a sentiment flag and an int
 * graph type. The accessors for title and the series carry an m prefix (getmTitle,
 * getmLineModelList), so bean tools see properties named mTitle and mLineModelList.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

public class LineGraph {

	String title;

	ArrayList<LineModel> lineModelList;

	/**
	 * With the accessors isSentiment and setSentiment, bean tools expose this as a boolean
	 * property named sentiment.
	 */
	boolean isSentiment;

	int graphType;

	/**
	 * Leaves title and the series null, the flag false and graphType 0.
	 */
	public LineGraph() {
	}

	public LineGraph(String title, ArrayList<LineModel> lineModelList,
			boolean isSentiment, int graphType) {
		this.title = title;
		this.lineModelList = lineModelList;
		this.isSentiment = isSentiment;
		this.graphType = graphType;
	}

	public String getmTitle() {
		return title;
	}

	public void setmTitle(String mTitle) {
		this.title = mTitle;
	}

	public ArrayList<LineModel> getmLineModelList() {
		return lineModelList;
	}

	public void setmLineModelList(ArrayList<LineModel> mLineModelList) {
		this.lineModelList = mLineModelList;
	}

	public boolean isSentiment() {
		return isSentiment;
	}

	public void setSentiment(boolean isSentiment) {
		this.isSentiment = isSentiment;
	}

	public int getGraphType() {
		return graphType;
	}

	public void setGraphType(int graphType) {
		this.graphType = graphType;
	}

}
