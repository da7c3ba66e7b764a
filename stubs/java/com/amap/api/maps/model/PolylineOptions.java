// Stand-in for the AMap maps SDK (com.amap.api.maps.model.PolylineOptions): the fluent
// description of a line through points (points, width, colour) that AMap.addPolyline draws.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	float width = 10;
	int color = 0xFF000000;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> newPoints) {
		for (LatLng point : newPoints) {
			points.add(point);
		}
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

}
