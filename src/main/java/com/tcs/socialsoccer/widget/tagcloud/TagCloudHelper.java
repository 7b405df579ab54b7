/*
 * Turns a list of tags into one styled string. Each tag gets a falling weight and a colour span.
 * The list is then shuffled and joined with spaces, and each tag's size and colour spans are set
 * over its text range. The joined text sits in a static field that prepareTagListSpan writes and
 * addTagCloudToView reads, so they must run in that order.
 */
package com.tcs.socialsoccer.widget.tagcloud;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.Collections;

public class TagCloudHelper {
	/**
	 * Holds the text from the last non-empty list between calls.
	 */
	static private  String mTotalString = "";
	private static RequestHelper requestHelper;
	private Context context;
	
	public static SpannableString getFormatedTagCloud(ArrayList<com.tcs.socialsoccer.bean.TagCloud> tagCloudList,boolean isSingleColor)
	{
		float startValue = 2;
		String tagColor = "#ffffff";
		for (int i = 0; i < tagCloudList.size(); i++) {
			com.tcs.socialsoccer.bean.TagCloud mTagCloud = tagCloudList.get(i);
			// Each step removes 0.9/n of the current weight. For n=3 the weights are 1.4, 0.98 and
			// 0.686, so earlier tags get larger sizes.
			float diffValue = (float) (startValue * 0.90) / tagCloudList.size();
			startValue = startValue - diffValue;
			mTagCloud.setWeightage(""+startValue);
			
			if(!isSingleColor){
				// Colours cycle through Utils.tagCloudColors by index. In single-colour mode every
				// tag stays white.
				int  mCmod = i % Utils.tagCloudColors.length;
				tagColor = Utils.tagCloudColors[mCmod];
			}
			TagSpan mTagSpan = new TagSpan(Color.parseColor(tagColor));
			mTagCloud.setTagSpan(mTagSpan);
		}
		
		//  add tag cloud  
		prepareTagListSpan(tagCloudList);
		
		return addTagCloudToView(tagCloudList);
		
	}
	
	/**
	 * Returns null for a null or empty list or an empty joined text.
	 */
	static private SpannableString addTagCloudToView(ArrayList<com.tcs.socialsoccer.bean.TagCloud> tagCloudList){
		if(tagCloudList!=null && !tagCloudList.isEmpty() && !TextUtils.isEmpty(mTotalString)){
			SpannableString mSpannableString =  new SpannableString(mTotalString);
			for (com.tcs.socialsoccer.bean.TagCloud mTagCloud : tagCloudList) {
				TagSpan mTagSpan = mTagCloud.getTagSpan();
				// Each range gets both a size span and a colour span, and the exclusive flags keep
				// them from spreading onto text inserted at the edges.
				mSpannableString.setSpan(mTagSpan.getSizeSpan(), mTagSpan.getStart(), mTagSpan.getEnd() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSpannableString.setSpan(mTagSpan.getColorSpan(), mTagSpan.getStart(), mTagSpan.getEnd() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return mSpannableString;
		}
		return null;
	}
	
	static private void prepareTagListSpan(ArrayList<com.tcs.socialsoccer.bean.TagCloud> tagCloudList) {
		if(tagCloudList!=null && !tagCloudList.isEmpty()){
			// The shuffle happens after weights and colours were assigned, so each tag keeps its
			// size while its place in the text becomes random.
			mTotalString="";
			Collections.shuffle(tagCloudList);
			int startIndex = 0;
			for (int i = 0; i < tagCloudList.size(); i++) {
				com.tcs.socialsoccer.bean.TagCloud mTagCloud = tagCloudList.get(i);
				// Tags with a null or empty name add no text and do not advance the offset.
				if(mTagCloud!=null && !TextUtils.isEmpty(mTagCloud.getTagName())){
					 mTotalString = mTotalString + mTagCloud.getTagName() + " ";
					// The range includes the trailing space, so "goal" at offset 0 covers 0 to 5
					// and the next tag starts at 5.
					int endIndex = startIndex + mTagCloud.getTagName().length()+1;
					float mSize = 1;
					// The weight is stored as a string and parsed back. Size 1 is used if parsing
					// fails.
					try {
						mSize = Float.parseFloat(mTagCloud.getWeightage());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					TagSpan mTagSpan = mTagCloud.getTagSpan();
					mTagSpan.setStart(startIndex);
					mTagSpan.setEnd(endIndex);
					mTagSpan.setSize(mSize);
					
					startIndex = endIndex;
				}
				
			}
			
		}
	}
}
