// Stand-in for Google Play Services Marker.
package com.google.android.gms.maps.model;

public final class Marker {
	private final String id;
	private final LatLng position;
	private String title;
	private float alpha = 1.0f;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.position = options.getPosition();
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}
