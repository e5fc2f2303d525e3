// Stand-in for Google Play services' GoogleMap: a map showing a visible region on a screen of the given size, with no rendering.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public class GoogleMap {
	private final Projection proiezione;

	public GoogleMap(VisibleRegion regione, int larghezza, int altezza) {
		proiezione = new Projection(regione, larghezza, altezza);
	}

	public Projection getProjection() {
		return proiezione;
	}
}
