package com.jalrorio.isport.util.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.jalrorio.isport.R;

/**
 * Checks the map a screen got from its map fragment before the screen sets it up.
 */
public class MapHelper {

	/**
	 * True when there is a map. Otherwise the user is told the map is not ready
	 * (R.string.map_not_ready) and the result is false.
	 */
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			ToastUtils.showToast(context, R.string.map_not_ready);
			return false;
		}
		return true;
	}
}
