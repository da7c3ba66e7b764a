// Stand-in for the AMap location SDK (com.amap.api.location.LocationProviderProxy): the SDK's
// provider names; AMapNetwork ("lbs") asks for network fixes together with GPS fixes.
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";

}
