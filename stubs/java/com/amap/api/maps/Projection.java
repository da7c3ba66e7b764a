// Stand-in for the AMap maps SDK (com.amap.api.maps.Projection): converts between map points and
// screen pixels for the map's current camera, using the Web Mercator projection with 256-pixel
// tiles and the camera target at the centre of the map's view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = worldSize();
		double x = mercatorX(point.longitude) * scale - mercatorX(camera.target.longitude) * scale;
		double y = mercatorY(point.latitude) * scale - mercatorY(camera.target.latitude) * scale;
		return new Point((int) Math.round(x + width / 2.0), (int) Math.round(y + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = worldSize();
		double mx = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / scale;
		double my = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / scale;
		double longitude = mx * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, longitude);
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, camera.zoom);
	}

	private static double mercatorX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

}
