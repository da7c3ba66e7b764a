// Stand-in for the AMap maps SDK (com.amap.api.maps.model.MarkerOptions): the fluent description
// of a marker (position, title, snippet, icon, anchor, animation period, visibility) that
// AMap.addMarker turns into a Marker.
package com.amap.api.maps.model;

public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;
	float anchorU = 0.5f;
	float anchorV = 1.0f;
	int period = 20;
	boolean visible = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

}
