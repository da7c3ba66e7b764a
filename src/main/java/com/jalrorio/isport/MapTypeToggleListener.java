/*
 * Toggles the map between normal and satellite types, using the button's tag as the current mode
 * and swapping its icon.
 */
package com.jalrorio.isport;

import android.view.View;

import com.amap.api.maps.AMap;

class MapTypeToggleListener implements View.OnClickListener{

	final MainSportDetail2DMapActivity activity;

	MapTypeToggleListener(MainSportDetail2DMapActivity activity) {
	   this.activity=activity;	
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be set before the first click. A tag of "2d" switches to satellite and
		// becomes "3d", and any other tag goes back to normal.
		if (activity.map3dButton.getTag().equals("2d")) {
			activity.map3dButton
					.setBackgroundResource(R.drawable.sport_detail_2dmap);
			activity.map3dButton.setTag("3d");
			activity.aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			activity.map3dButton
					.setBackgroundResource(R.drawable.sport_detail_3dmap);
			activity.map3dButton.setTag("2d");
			activity.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}
}
