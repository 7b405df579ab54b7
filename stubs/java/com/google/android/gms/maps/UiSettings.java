// Stand-in for Google Play Services UiSettings: the stand-in map has no on-screen controls.
package com.google.android.gms.maps;

public final class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
