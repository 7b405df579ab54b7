/*
 * Holds one tag-cloud entry that Gson reads from the keys tagName, percentage, id and weightage,
 * plus a TagSpan set through setTagSpan. Sorting a list of these with compareTo puts the largest
 * numeric weightage first. toString prints the name and the raw weightage.
 */
package com.tcs.socialsoccer.bean;

import com.google.gson.annotations.SerializedName;
import com.tcs.socialsoccer.widget.tagcloud.TagSpan;

import java.io.Serializable;

public class TagCloud implements Comparable<TagCloud>,Serializable{
	
	private static final long serialVersionUID = -925020390528724077L;

	@SerializedName("tagName")
	private String tagName;
	
	/**
	 * tagSpan has no SerializedName annotation, unlike the other fields, and starts null until
	 * setTagSpan is called.
	 */
	private TagSpan tagSpan;
	
	@SerializedName("percentage")
	private String percentage;
	
	@SerializedName("id")
	private String id;
	
	/**
	 * Weightage is kept as text; compareTo parses it as an int each time it compares.
	 */
	@SerializedName("weightage")
	private String weightage;

	public TagSpan getTagSpan() {
		return tagSpan;
	}

	public void setTagSpan(TagSpan tagSpan) {
		this.tagSpan = tagSpan;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getWeightage() {
		return weightage;
	}

	public void setWeightage(String weightage) {
		this.weightage = weightage;
	}

	/**
	 * Orders tags by weightage, largest first. For example, 5 against 9 gives 4, so the 9 tag
	 * sorts first. A null or non-numeric weightage counts as 0 on its own side only. another must
	 * not be null.
	 */
	@Override
	public int compareTo(TagCloud another) {
		int weightageValue = 0;
		int weightageValueAnother = 0;
		try{
			weightageValue = Integer.parseInt(this.weightage);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		try{
			weightageValueAnother = Integer.parseInt(another.weightage);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return weightageValueAnother-weightageValue;
	}@Override
	public String toString() {
		// Prints the raw weightage string, e.g. Name:: goal Weightage:: 12, or null if the
		// weightage was never set.
		return "Name:: " + tagName + " Weightage:: " + weightage ; 
	}

}
