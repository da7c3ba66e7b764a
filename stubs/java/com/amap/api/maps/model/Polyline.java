// Stand-in for the AMap maps SDK (com.amap.api.maps.model.Polyline): a line drawn on the map by
// AMap.addPolyline; it keeps the points, width and colour its options had at that moment.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private final float width;
	private final int color;

	public Polyline(PolylineOptions options) {
		this.points = new ArrayList<LatLng>(options.points);
		this.width = options.width;
		this.color = options.color;
	}

}
