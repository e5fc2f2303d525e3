// Stand-in for Google Play services' VisibleRegion: the visible map's bottom-left (nearLeft) and top-right (farRight) corners.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
	public final LatLng nearLeft;
	public final LatLng farRight;

	/**
	 * Two corners only; Play services has four plus bounds.
	 */
	public VisibleRegion(LatLng nearLeft, LatLng farRight) {
		this.nearLeft = nearLeft;
		this.farRight = farRight;
	}
}
