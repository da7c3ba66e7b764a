/*
 * Shows a map with the user's live location and one avatar marker for each friend cached in shared
 * preferences, and lets the user send a friend request from a marker's info window. onCreate
 * passes the saved state to the MapView, reads the user and activity ids from the intent, and
 * builds the map once. Setting up the map enables the location layer, adds friend markers and
 * registers the listeners. Enabling the location layer makes the map call activate, which starts
 * network location updates whose fixes are passed back to the map. A tapped marker bounces, and a
 * request thread posts its result to a handler that shows a toast and closes the screen on
 * success.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jalrorio.isport.bean.MyCityFriend;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.net.FriendMessageTask;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Serves as its own click, location, info-window, marker-click and location-source listener, so
 * the map and location callbacks all land on this instance.
 */
public class MainExerciseMyCityFriendsActivity extends Activity implements
		View.OnClickListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener, LocationSource {

	private ImageView finishButton;

	/**
	 * Obtained once from mapView in initMap; a non-null value means setup has already run.
	 */
	private AMap aMap;
	private MapView mapView;
	/**
	 * An invisible marker anchored at its corner that is moved to every new location fix.
	 */
	private Marker myLocationMarker;
	private MarkerOptions markerOptions;

	/**
	 * Index i refers to the same friend in latLngs, markers and cityFriends, and onMarkerClick
	 * relies on this to find a marker's position.
	 */
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	private ArrayList<MyCityFriend> cityFriends = new ArrayList<MyCityFriend>();
	private LocationManagerProxy locationManager;
	/**
	 * Supplied by the map in activate and cleared in deactivate; while it is null, location fixes
	 * are ignored.
	 */
	private OnLocationChangedListener locationChangedListener;

	private FriendMessageTask friendApi;
	private int unusedCounter = 0;
	private String userId, activityId;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_city_friends);
		mapView = (MapView) findViewById(R.id.mapView_main_my_city_friends);
		// The MapView must receive the saved state before getMap is called in initMap.
		mapView.onCreate(savedInstanceState);
		// initViews must run before initMap because loading friends needs the preferences and ids
		// it sets.
		initViews();
		bindListeners();
		initMap();
	} 
	
	private void initViews() {
		finishButton = (ImageView) findViewById(R.id.img_main_my_city_friends_finish);
		preferences = this.getSharedPreferences("ISPORT", MODE_PRIVATE);
		
		userId = this.getIntent().getStringExtra("userID");
		activityId = this.getIntent().getStringExtra("activitID");
	}

	private void bindListeners() {
		finishButton.setOnClickListener(this);
	}
	
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}
	}
	
	private void setupMap() {
		setupMyLocation();
		addFriendMarkers();
		setMapListeners();
	}
	
	private void setupMyLocation() {
		// Hidden marker whose position follows the device; it is never shown.
		myLocationMarker = aMap.addMarker(new MarkerOptions().anchor(0, 0)
				.period(0).visible(false));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// A transparent zero-width stroke hides the outline of the accuracy circle around the
		// location icon.
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.strokeWidth(0);
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(0);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// Turning the layer on makes the map call activate with its listener.
		aMap.setMyLocationEnabled(true);
	}

	// The friend list is cached in preferences as an encoded, serialized ArrayList
	private void loadCityFriends() {
		
		// The key joins both ids, so userId "7" and activityId "3" read "myCityFriend 7 : 3"; a
		// missing entry returns "", and the list stays empty.
		String cityFriendString = preferences.getString("myCityFriend " + userId
				+ " : " + activityId,"");
		if (!cityFriendString.equals("")) {
			byte[] buffer = CodecUtil.decode(cityFriendString);
			 
	         ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
	         ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bis);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	         // If the stream could not be opened, the method returns and the list keeps its
	         // current contents.
	         if (ois == null) {
	        	 return;
	         }
	         try {
				 // If reading fails, the exception is only printed and cityFriends keeps its
				 // previous value.
				 cityFriends =  (ArrayList<MyCityFriend>) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	         
		}
	}
	
	
	private void addFriendMarkers() {
		 
		// Fills cityFriends from the cache before any positions are built.
		loadCityFriends();
		int itemCount = cityFriends.size();
		
		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				MyCityFriend friend = cityFriends.get(i);
				String eastLong = friend.getEastLongitude();
				String northLatitude = friend.getNorthLatitude();
				// LatLng takes latitude first; parseDouble throws NumberFormatException for text
				// that is not a number.
				LatLng friendLatLng = new LatLng(
						(Double.parseDouble(northLatitude)),
						Double.parseDouble(eastLong));
				latLngs.add(friendLatLng);
			}
		}

		// One point is added per friend, so this count equals cityFriends.size() and get(i) stays
		// in step.
		itemCount = latLngs.size();
		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				Bitmap avatar;
				MyCityFriend friend = cityFriends.get(i);

				markerOptions = new MarkerOptions();
				markerOptions.position(latLngs.get(i));
				// Fixed title and snippet; the visible window content is built in bindInfoWindow
				// instead.
				markerOptions.title("title").snippet("snippet");
				String headPath = friend.getHeaderPath();
				// A null, empty or "null" path, or one particular default-image URL, uses the
				// bundled default head without circle cropping.
				if (headPath == null
						|| headPath.equals("http://203.0.113.10/iOS/default.png")
						|| headPath.equals("")
						|| headPath.equals("null")) {

					avatar = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.default_head_member);
				} else {
					// The cache name is the path's last segment plus "_" and the user id, so
					// ".../img/a.png" for user "42" gives "a.png_42" under AppConstants.headDir,
					// loaded at 120 by 120.
					String filename = headPath.substring(
							headPath.lastIndexOf("/") + 1, headPath.length());
					filename += "_" + friend.getUserID();
					Bitmap loadedBitmap = BitmapUtils.compressFile(
							AppConstants.headDir + filename, 120, 120);
					// If no cached file could be loaded, the bundled default head is cropped to a
					// circle instead.
					if (loadedBitmap == null) {
						Bitmap defaultBitmap = BitmapFactory.decodeResource(
								this.getResources(),
								R.drawable.default_head_member);
						avatar = BitmapUtils.toCircle(defaultBitmap);
					} else {
						avatar = BitmapUtils.toCircle(loadedBitmap);
					}
				}

				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(avatar));
				Marker marker = aMap.addMarker(markerOptions);
				// Stores the friend's user id on the marker so code that only has the marker can
				// tell whose it is.
				marker.setObject(friend.getUserID());
				markers.add(marker);
			}
			
		}
	}
	
	private void setMapListeners() { 
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs each activity lifecycle call forwarded to it, here and in the overrides
		// that follow.
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_main_my_city_friends_finish:
			this.finish();
			break;
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		// Only the first activation creates the manager; updates come from the network provider at
		// most every 2000 ms and after 10 m of movement.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			// Stops updates before releasing the manager, and nulls the field so a later activate
			// builds a new one.
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_contents,
				null);
		// Both window callbacks inflate their own layout but share the same binding.
		bindInfoWindow(marker, view);
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_window,
				null);
		bindInfoWindow(marker, view);
		return view;
	}

	private void bindInfoWindow(Marker marker, View view) {
		// Each time a window is built, a fresh background task fills the view, and the add-friend
		// button is wired to this marker.
		CityFriendsLoadTask task = new CityFriendsLoadTask(this, marker, view);
		task.execute(0);
		Button button = (Button) view.findViewById(R.id.btn_add_friend);
		button.setOnClickListener(new MarkerClickListener(this, marker));

	}

	
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The title is always the fixed "title" set when the markers were created.
		Toast.makeText(this, "你点击了infoWindow窗口" + marker.getTitle(),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The platform LocationListener callbacks do nothing; only the AMapLocation overload below
	 * acts on fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Passes the fix to the map's location layer, moves the hidden marker, and matches the
		// icon's rotation to the camera bearing.
		if (locationChangedListener != null && aLocation != null) {
			locationChangedListener.onLocationChanged(aLocation);
			myLocationMarker.setPosition(new LatLng(aLocation.getLatitude(),
			aLocation.getLongitude()));
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}
	
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Finds the tapped marker's index to get its stored position; returning false leaves the
		// map's default marker handling in place.
		int markerCount = markers.size();
		for (int i = 0; i < markerCount; i++) {
			if (marker.equals(markers.get(i))) {
				if (aMap != null ) {
					jumpPoint(marker, latLngs.get(i));
				}
			}
		}
		return false;
	}
	
	// Starts a bounce animation of the marker from a point 100px above its position
	private void jumpPoint(final Marker marker, final LatLng latLng) {
		// The handler runs on the calling thread, and start is the reference time from which the
		// animation measures elapsed time.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(latLng);
		// Moves the screen point 100 px up, so the marker starts above its position and bounces
		// down onto it.
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new MarkerAnimationRunnable(this, start, interpolator, latLng,
				startLatLng, marker, handler));
	}
	
		/**
		 * Sends a type "8" message from the current user to friendId, stamped with the current
		 * time, and reports the outcome to a FriendRequestHandler.
		 */
		class FriendRequestThread extends Thread {
			String friendId;
			String requestNote;
			private FriendRequestHandler handler;

			FriendRequestThread(String friendId, String requestNote) {
				this.friendId = friendId;
				this.requestNote = requestNote;
			}

			@Override
			public void run() {
				// A plain Thread has no looper, so the handler normally uses the main looper and
				// its toasts run on the UI thread.
				if (Looper.myLooper() != null) {
					handler = new FriendRequestHandler(Looper.myLooper());
				} else {
					handler = new FriendRequestHandler(Looper.getMainLooper());
				}
				handler.removeMessages(0);
				try {
					int response = new ChatClient().sendTypedMessage(""
							+ AppSession.currentUser.getUser().getUserId(),
							friendId, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
							requestNote, "8");
					// A response of 0 is posted as what 1, arg1 1 (sent); any other value as what
					// 1, arg1 0 (failed).
					if (response == 0) {
						Message msg = handler.obtainMessage(1, 1, 0, null);
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(1, 0, 0, null);
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					// Any exception is posted as what 0, the generic error case.
					Message msg = handler.obtainMessage(0, 0, 0, null);
					handler.sendMessage(msg);
					e.printStackTrace();
				} catch (Exception e) {
					Message msg = handler.obtainMessage(0, 0, 0, null);
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}

	class FriendRequestHandler extends  android.os.Handler {

		public FriendRequestHandler(Looper looper) {
			super(looper);
		}

		public FriendRequestHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// What 0 shows an error toast; what 1 with arg1 1 shows a success toast and closes the
			// activity, and with arg1 0 shows a failure toast.
			switch (msg.what) {
			case 0: {
				Toast.makeText(MainExerciseMyCityFriendsActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
			}
				break;

			case 1: {
				if (msg.arg1 == 1) {
					Toast.makeText(MainExerciseMyCityFriendsActivity.this, "好友请求已成功发送",
							Toast.LENGTH_LONG).show();
					MainExerciseMyCityFriendsActivity.this.finish();
				}
				if (msg.arg1 == 0) {
					Toast.makeText(MainExerciseMyCityFriendsActivity.this, "好友请求发送失败",
							Toast.LENGTH_LONG).show();
				}

			}

			}
		}
	} 

}
