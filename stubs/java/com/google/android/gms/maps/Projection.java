// Stand-in for Google Play services' Projection: maps positions linearly over the visible region onto the screen (y grows downward).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
	private final VisibleRegion regione;
	private final int larghezza, altezza;

	Projection(VisibleRegion regione, int larghezza, int altezza) {
		this.regione = regione;
		this.larghezza = larghezza;
		this.altezza = altezza;
	}

	public Point toScreenLocation(LatLng p) {
		LatLng nl = regione.nearLeft, fr = regione.farRight;
		return new Point(
				(int) Math.round((p.longitude - nl.longitude) / (fr.longitude - nl.longitude) * larghezza),
				(int) Math.round((fr.latitude - p.latitude) / (fr.latitude - nl.latitude) * altezza));
	}

	public VisibleRegion getVisibleRegion() {
		return regione;
	}
}
