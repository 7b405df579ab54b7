/*
 * Groups one list row's image view and two text views for caching.
 */
package com.tcs.socialsoccer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView image;
	TextView userName;
	TextView percentage;

}
