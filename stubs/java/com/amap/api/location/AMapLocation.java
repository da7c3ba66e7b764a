// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): a position fix as an
// android.location.Location whose provider is "gps" for GPS fixes and "lbs" for network fixes,
// with the name of the city it lies in. The city is worked out on the first getCity() call and
// kept: the "city" extra of the fix when it has one, else the locality Android's Geocoder finds
// for it, else "".
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import java.util.List;

public class AMapLocation extends Location {

	private final Context context;

	private String city;

	AMapLocation(Location fix, String provider, Context context) {
		super(fix);
		setProvider(provider);
		this.context = context;
	}

	public String getCity() {
		if (city == null) {
			city = cityOf();
		}
		return city;
	}

	private String cityOf() {
		Bundle extras = getExtras();
		if (extras != null && extras.getString("city") != null) {
			return extras.getString("city");
		}
		try {
			if (Geocoder.isPresent()) {
				List<Address> addresses = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
					return addresses.get(0).getLocality();
				}
			}
		} catch (Exception e) {
			// no geocoder answer: the city stays unknown
		}
		return "";
	}

}
