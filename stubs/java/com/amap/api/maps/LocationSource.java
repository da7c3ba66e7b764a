// Stand-in for the AMap maps SDK (com.amap.api.maps.LocationSource): the app's source of
// positions for the map's my-location layer; the map activates it when that layer is switched on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener {

		void onLocationChanged(Location location);

	}

}
