// Stand-in for Google Play Services MapView: an empty view holding a GoogleMap from onCreate to onDestroy.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private GoogleMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		map = new GoogleMap();
	}

	/**
	 * Empty, whereas the real MapView needs this call forwarded so that the map resumes drawing.
	 */
	public void onResume() {
	}

	public void onDestroy() {
		map = null;
	}

	public GoogleMap getMap() {
		return map;
	}
}
