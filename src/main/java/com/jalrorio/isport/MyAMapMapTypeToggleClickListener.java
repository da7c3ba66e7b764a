/*
 * Toggles the map screen between two map types, storing the current choice in the toggle button's
 * tag and swapping its background.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class MyAMapMapTypeToggleClickListener implements OnClickListener {
	/**
	 * 全局变量
	 */
	final MainMeMyAMapActivity activity;

	/**
	 * 地图类型切换按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	MyAMapMapTypeToggleClickListener(MainMeMyAMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be set before the first click since equals is called on it; "2d" switches
		// to type 2 and tag "3d", any other tag back to type 1 and "2d".
		if (activity.map3dButton.getTag().equals("2d")) {
			activity.map3dButton.setBackgroundResource(R.drawable.sport_detail_2dmap);
			activity.map3dButton.setTag("3d");
			activity.aMap.setMapType(2);
		} else {
			activity.map3dButton.setBackgroundResource(R.drawable.sport_detail_3dmap);
			activity.map3dButton.setTag("2d");
			activity.aMap.setMapType(1);
		}

	}
}
