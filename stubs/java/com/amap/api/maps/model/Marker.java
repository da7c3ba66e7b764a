// Stand-in for the AMap maps SDK (com.amap.api.maps.model.Marker): a marker placed on the map by
// AMap.addMarker. It keeps its options, its position and the object the app attaches to it, and
// destroy() takes it off the map's marker list.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> owner;

	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final boolean visible;
	private Object object;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.visible = options.visible;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void destroy() {
		owner.remove(this);
	}

}
