// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): a position fix as an
// android.location.Location whose provider is "gps" for GPS fixes and "lbs" for network fixes,
// with the name of the city it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;

	AMapLocation(Location fix, String provider, String city) {
		super(fix);
		setProvider(provider);
		this.city = city;
	}

	public String getCity() {
		return city;
	}

}
