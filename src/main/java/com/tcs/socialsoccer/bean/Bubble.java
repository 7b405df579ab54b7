/*
 * Holds one bubble's display values as text, set through the setters.
 */
package com.tcs.socialsoccer.bean;

/**
 * Data of one trend bubble. imageUrl holds the team or player id whose image is shown; a null or
 * empty colorCode means the default colour.
 */
public class Bubble {

	private String percentage;
	private String name;
	private String imageUrl;
	/**
	 * There is no setter, so the value stays null when the bubble is built with the setters alone;
	 * by the class comment that gives the default colour.
	 */
	private String colorCode;

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getColorCode() {
		return colorCode;
	}
}
