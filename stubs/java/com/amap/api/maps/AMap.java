// Stand-in for the AMap maps SDK (com.amap.api.maps.AMap): the map controller of a MapView or
// SupportMapFragment. Nothing is rendered: it keeps the markers, polylines, camera, map type,
// my-location style and listeners it is given, and like the SDK it activates the app's
// LocationSource when the my-location layer is switched on (and deactivates it when switched off
// or when the map is destroyed), keeping the last position the source reports.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the location source, what the map is given is only stored: map type, my-location
 * style and angle, and the marker and info-window listeners. Those listeners are never called,
 * unlike the SDK, which calls them when a marker or its info window is tapped.
 */
public final class AMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public static final int MAP_TYPE_SATELLITE = 2;

	private View view;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	// The SDK's starting view: Beijing at zoom level 10.
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private final UiSettings uiSettings = new UiSettings();

	private MyLocationStyle myLocationStyle;
	private float myLocationRotateAngle;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationSourceActive;
	private Location myLocation;

	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap(View view) {
		this.view = view;
	}

	void attach(View view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.target, update.zoom, cameraPosition.bearing);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Projection getProjection() {
		// With no view attached the size counts as 0 by 0, so before a SupportMapFragment's
		// onCreateView the camera target maps to pixel 0,0.
		int width = view == null ? 0 : view.getWidth();
		int height = view == null ? 0 : view.getHeight();
		return new Projection(cameraPosition, width, height);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void setLocationSource(LocationSource source) {
		deactivateLocationSource();
		locationSource = source;
		if (myLocationEnabled) {
			activateLocationSource();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			activateLocationSource();
		} else {
			deactivateLocationSource();
		}
	}

	private void activateLocationSource() {
		if (locationSource != null && !locationSourceActive) {
			locationSourceActive = true;
			locationSource.activate(myLocationListener);
		}
	}

	private void deactivateLocationSource() {
		if (locationSourceActive) {
			locationSourceActive = false;
			locationSource.deactivate();
		}
	}

	void destroy() {
		deactivateLocationSource();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);

	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);

	}

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);

	}

}
