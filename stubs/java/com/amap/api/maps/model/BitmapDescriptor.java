// Stand-in for the AMap maps SDK (com.amap.api.maps.model.BitmapDescriptor): the image a marker
// or the my-location layer is drawn with, kept as a drawable resource id or a bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final int resourceId;

	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

}
