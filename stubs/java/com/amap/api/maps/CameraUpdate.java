// Stand-in for the AMap maps SDK (com.amap.api.maps.CameraUpdate): a camera move made by
// CameraUpdateFactory and applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;

	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

}
