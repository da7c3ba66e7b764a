// Stand-in for the AMap maps SDK (com.amap.api.maps.model.MyLocationStyle): how the my-location
// layer is drawn (accuracy circle stroke, icon).
package com.amap.api.maps.model;

public class MyLocationStyle {

	private int strokeColor;
	private float strokeWidth;
	private BitmapDescriptor myLocationIcon;

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.myLocationIcon = icon;
		return this;
	}

}
