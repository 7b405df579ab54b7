/*
 * Has setters but no getters. Being Serializable, it can be passed whole in an Intent or a Bundle.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

/**
 * A legend item of the match analysis: a colour and the value it stands for.
 */
public class MatchAnalysisLegend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String value;
	private String color;

	public void setValue(String value) {
		this.value = value;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
