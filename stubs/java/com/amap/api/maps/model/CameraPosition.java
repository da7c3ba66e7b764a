// Stand-in for the AMap maps SDK (com.amap.api.maps.model.CameraPosition): where the map's camera
// looks (target, zoom level) and its bearing in degrees.
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;

	public final float zoom;

	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.bearing = bearing;
	}

}
