package com.tcs.socialsoccer.widget.tagcloud;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class TagCloudUtils {
	public static Point getScreenDiamention(Context mContext){
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int mWidth = metrics.widthPixels;
		int mHeight = metrics.heightPixels;
		Point mPoint = new Point(mWidth, mHeight);
		return mPoint;
	}
	/**
	 * Accepts "#RRGGBB" or "#AARRGGBB". The long is cast to int, so an alpha byte does not
	 * overflow. "#12AB34" gives red 18.
	 */
	public static float getRedColorValue(String mColorCode){
		int colorInt = (int)Long.parseLong(mColorCode.replace("#", ""), 16);
		int  r = (colorInt >> 16) & 0xFF; 
		return r;
		
	}
	public static float getGreenColorValue(String mColorCode){
		int colorInt = (int)Long.parseLong(mColorCode.replace("#", ""), 16);
		int  r = (colorInt >> 8) & 0xFF; 
		return r;
		
	}
	public static float getBlueColorValue(String mColorCode){
		int colorInt = (int)Long.parseLong(mColorCode.replace("#", ""), 16);
		int  r = (colorInt >> 0) & 0xFF; 
		return r;
		
	}
}
