/*
 * A wrapper that Gson fills with the list of Locations read under its JSON key.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationDetails {

	/**
	 * Filled from the "locations" array; null when the key is missing.
	 */
	@SerializedName("locations")
	private ArrayList<Locations> locationsList;

	public ArrayList<Locations> getLocationsList() {
		return locationsList;
	}
}
