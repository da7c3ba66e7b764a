// Stand-in for the AMap maps SDK (com.amap.api.maps.MapsInitializer): the SDK-wide settings; the
// app sets the folder the map cache lives in.
package com.amap.api.maps;

public final class MapsInitializer {

	public static String sdcardDir;

	private MapsInitializer() {
	}

}
