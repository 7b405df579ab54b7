/*
 * Same row fields as ViewHolder plus the row's enclosing LinearLayout.
 */
package com.tcs.socialsoccer.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolderLoc {
	ImageView image;
	TextView userName;
	TextView percentage;
	LinearLayout parentlayout;

}
