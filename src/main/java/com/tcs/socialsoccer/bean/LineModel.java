/*
 * Represents one series on a line graph, made of an id, a name and its PlottingPoint list. The
 * two-argument constructor leaves the list null until setPlottingPoints is called.
 */
package com.tcs.socialsoccer.bean;

import java.util.ArrayList;

public class LineModel {

	String id;
	String name;
	ArrayList<PlottingPoint> plottingPointList;

	public LineModel() {
	}

	public LineModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public LineModel(String id, String name,
			ArrayList<PlottingPoint> plottingPoints) {
		this.id = id;
		this.name = name;
		this.plottingPointList = plottingPoints;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The accessor name differs from the field plottingPointList, so bean tools see this property
	 * as plottingPoints.
	 */
	public ArrayList<PlottingPoint> getPlottingPoints() {
		return plottingPointList;
	}

	public void setPlottingPoints(ArrayList<PlottingPoint> plottingPoints) {
		this.plottingPointList = plottingPoints;
	}
}
