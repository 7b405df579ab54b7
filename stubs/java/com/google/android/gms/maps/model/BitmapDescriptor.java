// Stand-in for Google Play Services BitmapDescriptor: a marker image; nothing here draws it, so it keeps none.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
