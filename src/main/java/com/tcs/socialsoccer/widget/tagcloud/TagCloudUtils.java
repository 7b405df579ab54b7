/*
 * Reads the screen size in pixels from the display metrics, and pulls the red, green and blue
 * channels out of a hex colour string.
 */
package com.tcs.socialsoccer.widget.tagcloud;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class TagCloudUtils {
	public static Point getScreenDiamention(Context mContext){
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int mWidth = metrics.widthPixels;
		int mHeight = metrics.heightPixels;
		return new Point(mWidth, mHeight);
	}
	public static float getRedColorValue(String mColorCode){
		// The value is parsed as a long and then cut to an int, so an eight-digit alpha form also
		// fits. For "#1E90FF" the channels are 30, 144 and 255.
		int colorInt = (int)Long.parseLong(mColorCode.replace("#", ""), 16);
		return (colorInt >> 16) & 0xFF;
		
	}
	public static float getGreenColorValue(String mColorCode){
		int colorInt = (int)Long.parseLong(mColorCode.replace("#", ""), 16);
		return (colorInt >> 8) & 0xFF;
		
	}
	public static float getBlueColorValue(String mColorCode){
		int colorInt = (int)Long.parseLong(mColorCode.replace("#", ""), 16);
		return (colorInt >> 0) & 0xFF;
		
	}
}
