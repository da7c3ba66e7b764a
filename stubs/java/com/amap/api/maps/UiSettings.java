// Stand-in for the AMap maps SDK (com.amap.api.maps.UiSettings): the map's on-screen controls and
// gestures, kept as switches (there is no rendered map to show them on).
package com.amap.api.maps;

public final class UiSettings {

	private boolean scaleControlsEnabled;
	private boolean zoomControlsEnabled = true;
	private boolean compassEnabled;
	private boolean myLocationButtonEnabled;
	private boolean scrollGesturesEnabled = true;
	private boolean zoomGesturesEnabled = true;
	private boolean tiltGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;

	UiSettings() {
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

}
