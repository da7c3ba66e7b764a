/*
 * Shows nearby friends on an AMap map, one marker per entry of AppConstants.nearFriends, and moves
 * the user's own position through the LocationSource callbacks. onCreate binds the MapView and
 * buttons, then initMap builds the location layer, turns each friend's coordinate strings into
 * LatLng positions and icon markers, and registers the marker and info-window callbacks. Tapping a
 * marker bounces it, and the info window's add-friend button is bound to that marker through
 * MarkerInfoClickListener. FriendRequestThread sends a request through ChatClient and reports the
 * outcome to FriendRequestHandler, which shows a Toast. The MapView is given each lifecycle call
 * the activity gets.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jalrorio.isport.bean.NearFriend;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The activity itself is the click listener, the location listener, the info-window adapter and
 * the map's location source, so every map callback lands on this instance.
 */
public class MainFriendsNearMapShowActivity extends Activity implements View.OnClickListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
	AMap.OnMarkerClickListener, LocationSource
{

	private MapView mapView;
	private AMap map;
	private LocationManagerProxy locationManager;//定位管理
	private LocationSource.OnLocationChangedListener locationChangedListener;//定位变化监听器
	/**
	 * Added hidden in setupLocationLayer; onLocationChanged only moves it to each new fix.
	 */
	private Marker myLocationMarker = null;//当前位置点标志
	/**
	 * Reused scratch field: addFriendMarkers replaces it with fresh options for every friend
	 * before adding the marker.
	 */
	private MarkerOptions markerOptions;
	
	private ImageView finishButton;
	private ImageView menuButton;
	/**
	 * Indices of latLngs, markers and AppConstants.nearFriends line up: entry i in each refers to the
	 * same friend, and onMarkerClick and onLocationChanged rely on that.
	 */
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	/**
	 * Replaced in loadFriendPositions with an empty list sized to the positions, then filled by
	 * addFriendMarkers in the same index order as latLngs.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_friends_near_map_show);
		
		mapView = (MapView) findViewById(R.id.mapView_main_friends_near_map_show);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		finishButton = (ImageView) findViewById(R.id.img_main_friends_near_map_show_finish);
		menuButton = (ImageView) findViewById(R.id.img_main_friends_near_map_show_menu);
		setupClickListeners();
		initMap();
	}

	/**
	* 初始化AMap对象
	*/
	private void initMap()
	{
		// Builds the map components only on the first call, so markers and listeners are not added
		// twice to the same map.
		if (map == null)
		{
			map = mapView.getMap();
			initMapComponents();
		}
	}

	private void initMapComponents()
	{
		setupLocationLayer();
		addFriendMarkers();
		setupMapListeners();
	}

	private void setupLocationLayer()
	{
		// Anchored at its top-left corner and never shown; the visible self icon comes from the
		// location style set below.
		myLocationMarker = map.addMarker(new MarkerOptions().anchor(0.0f, 0.0f).period(0).visible(false));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		map.setMyLocationStyle(myLocationStyle);
		map.setMyLocationRotateAngle(0);
		// Registering this as the source makes the map call activate and deactivate, which start
		// and stop location updates.
		map.setLocationSource(this);// 设置定位监听
		map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	private void setupMapListeners()
	{
		map.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		map.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器

		map.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
	}

	/**
	* 加载周围跑友位置
	*/
	private void loadFriendPositions()
	{

		// Coordinates arrive as strings; a null value or one that is not a number makes
		// Double.parseDouble throw, which ends onCreate.
		int nearFriendsSize = AppConstants.nearFriends.size();
		for (int i = 0; i < nearFriendsSize; i++)
		{
			NearFriend nearFriend = AppConstants.nearFriends.get(i);
			String northLatitude = nearFriend.getNorthLatitude();
			String eastLongitude = nearFriend.getEastLongitude();
			LatLng thisLatLng = new LatLng(Double.parseDouble(northLatitude), Double.parseDouble(eastLongitude));
			latLngs.add(thisLatLng);
		}
		markers = new ArrayList<Marker>(latLngs.size());
	}

	/**
	* 在AMap上添加对应的跑友图标并设置跑友信息
	*/
	private void addFriendMarkers()
	{
		Bitmap bitmap = null;
		// Positions must be loaded first because the loop below runs over latLngs.size() and reads
		// the friend at the same index.
		loadFriendPositions();
		for (int i = 0; i < latLngs.size(); i++)
		{
			NearFriend nearFriend = AppConstants.nearFriends.get(i);
			String headPicUrl = nearFriend.getHeadPic();
			// Null, empty, the literal text "null", "0", or a URL containing "default.png" past
			// its first character all mean no picture, and the bundled default head is used
			// uncropped.
			if ((headPicUrl == null) || headPicUrl.equals("") || headPicUrl.equals("null") || headPicUrl.equals("0") || (headPicUrl.indexOf("default.png") > 0))
			{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_member);
			}
			else
			{
				// Builds the cached file name from the last path segment plus the user ID, e.g.
				// ".../img/p.jpg" for user 7 gives headDir + "p.jpg_7"; with no slash, lastIndexOf
				// is -1 and the whole string is used.
				int start = headPicUrl.lastIndexOf("/");
				int end = headPicUrl.length();
				String substring = headPicUrl.substring(start + 1, end);
				String fullPath = AppConstants.headDir + substring + "_" + nearFriend.getUserID();
				Bitmap tempBitmap = BitmapUtils.compressFile(fullPath, 90, 90);
				// When the cached file yields no bitmap, the default head is used instead, cropped
				// to a circle like a real picture.
				if (tempBitmap != null)
				{
					bitmap = BitmapUtils.toCircle(tempBitmap);
				}
				else
				{
					Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_member);
					bitmap = BitmapUtils.toCircle(defaultBitmap);
				}
			}

			markerOptions = new MarkerOptions();
			markerOptions.position(latLngs.get(i));
			markerOptions.title("近一个月");
			String runningDis = "";
			// The text "0" is shown as "0 m"; other values are parsed as doubles, so "800" shows
			// "800.0 m", and values of 1000 or more are divided by 1000, so "2500" shows "2.5 km".
			if (nearFriend.getRunningDistance().equals("0"))
			{
				runningDis = "0 m";
			}
			else
			{
				double runDistance = Double.parseDouble(nearFriend.getRunningDistance());
				if (runDistance >= 1000)
				{
					runDistance = runDistance / 1000;
					runningDis = runDistance + " km";
				}
				else
				{
					runningDis = runDistance + " m";
				}
			}
			// Walking distance follows the same rule as running.
			String walkingDis = "";
			if (nearFriend.getWalkingDistance().equals("0"))
			{
				walkingDis = "0 m";
			}
			else
			{
				double walkDistance = Double.parseDouble(nearFriend.getWalkingDistance());
				if (walkDistance >= 1000)
				{
					walkDistance = walkDistance / 1000;
					walkingDis = walkDistance + " km";
				}
				else
				{
					walkingDis = walkDistance + " m";
				}
			}

			// Biking distance follows the same rule as running.
			String bikingDis = "";
			if (nearFriend.getBikingDistance().equals("0"))
			{
				bikingDis = "0 m";
			}
			else
			{
				double bikeDistance = Double.parseDouble(nearFriend.getBikingDistance());
				if (bikeDistance >= 1000)
				{
					bikeDistance = bikeDistance / 1000;
					bikingDis = bikeDistance + " km";
				}
				else
				{
					bikingDis = bikeDistance + " m";
				}
			}

			// Three lines joined by newlines; fillInfoWindow puts this text into the info window.
			markerOptions.snippet("跑步 " + runningDis + "\n" +
					"走路 " + walkingDis + "\n" +
					"骑行 " + bikingDis);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
			Marker friendMarker = map.addMarker(markerOptions);
			// Stores the friend's user ID on the marker so later handlers can tell which friend it
			// belongs to.
			friendMarker.setObject(AppConstants.nearFriends.get(i).getUserID());
			markers.add(friendMarker);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	/**
	* 方法必须重写
	*/
	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	/**
	* 方法必须重写
	*/
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	* 方法必须重写
	*/
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 设置按钮点击监听
	 */
	private void setupClickListeners()
	{
		finishButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
	}

	/**
	 * Marker点击时触发弹出Infowindow事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Finds the tapped marker's index by equality and bounces it toward the stored position at
		// that same index in latLngs.
		for (int i = 0; i < markers.size(); i++)
		{
			if (marker.equals(markers.get(i)))
			{
				if (map != null)
				{
					bounceMarker(marker, latLngs.get(i));
				}
			}
		}

		// Returning false lets the map still run its default handling, such as opening the info
		// window.
		return false;
	}

	private void bounceMarker(final Marker marker, final LatLng target)
	{
		// The Handler is bound to the calling UI thread, so the animation runnable posted to it
		// runs there.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = map.getProjection();
		Point startPoint = new Point();
		// The start point is 100 screen pixels above the target, converted back to a LatLng; the
		// runnable gets both points, the start time, the bounce interpolator and this handler.
		startPoint = proj.toScreenLocation(target);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new NearMapMarkerAnimationRunnable(this, start, interpolator, target, startLatLng, marker, handler));
	}

	@Override
	public void activate(OnLocationChangedListener listener)
	{
		this.locationChangedListener = listener;
		// Updates are requested only when no manager exists yet ("lbs" provider, every 2000 ms or
		// 10 m); a repeated activate only swaps the listener.
		if (locationManager == null)
		{
			locationManager = LocationManagerProxy.getInstance(this);
			// 参数依次为定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
			locationManager.requestLocationUpdates("lbs", 2000, 10, this);
		}
	}

	/**
	* 停止定位
	* 
	*/
	@Override
	public void deactivate()
	{
		locationChangedListener = null;
		if (locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Cleared so the next activate creates a new manager and requests updates again.
		locationManager = null;
	}

	/**
	 * The android.location callbacks do nothing; only the AMapLocation overload below reacts to
	 * fixes.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation)
	{
		// Fixes arriving after deactivate has cleared the listener are ignored.
		if ((locationChangedListener != null) && (amapLocation != null))
		{
			locationChangedListener.onLocationChanged(amapLocation);
			if (myLocationMarker != null)
			{
				myLocationMarker.setPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
			}

			//动态更新地图上的跑友信息
			for (int i = 0; i < latLngs.size(); i++)
			{
				// Puts every friend marker back at its stored position and matches the location
				// icon's rotation to the camera bearing; this indexes markers by latLngs, so both
				// lists must be the same length.
				markers.get(i).setPosition(latLngs.get(i));
				final float bearing = map.getCameraPosition().bearing;
				map.setMyLocationRotateAngle(bearing);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.img_main_friends_near_map_show_finish:
				finish();
				break;
			case R.id.img_main_friends_near_map_show_menu:
				// The menu button switches to MainFriendsNearActivity and closes this map screen.
				Intent intentFriensNear = new Intent(this, MainFriendsNearActivity.class);
				startActivity(intentFriensNear);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * infowindow点击事件处理
	 */
	@Override
	public void onInfoWindowClick(Marker marker)
	{
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker)
	{
		// A new view is inflated on every call, so nothing is kept between markers.
		View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		fillInfoWindow(marker, infoContent);
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker)
	{
		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	private void fillInfoWindow(Marker marker, View view)
	{
		//渲染title
		String title = marker.getTitle();
		// A null title or snippet shows as empty text; the add-friend button gets a
		// MarkerInfoClickListener bound to this marker.
		TextView titleUI = ((TextView) view.findViewById(R.id.text_title));
		if (title != null)
		{
			titleUI.setText(title);
		}
		else
		{
			titleUI.setText("");
		}
		//渲染snippet
		String snippet = marker.getSnippet();
		TextView snippetUI = ((TextView) view.findViewById(R.id.text_snippet));
		if (snippet != null)
		{
			snippetUI.setText(snippet);

		}
		else
		{
			snippetUI.setText("");
		}

		((Button) view.findViewById(R.id.btn_add_friend)).setOnClickListener(new MarkerInfoClickListener(this, marker));
	}

	/**
	 * 好友请求缩略图
	 * 
	 * @param url 跑友的头像路径
	 * @return 该URL对应的Bitmap
	 */
	private synchronized Bitmap downloadBitmap(String url)
	{
		// Synchronized on the activity, so calls run one at a time. A malformed URL or an
		// IOException yields the default head; an unknown Content-Length (-1) leaves the result
		// null.
		URL friendHeadUrl = null;
		Bitmap bitmap = null;
		try
		{
			friendHeadUrl = new URL(url);
		}
		catch (MalformedURLException e)
		{
			return BitmapFactory.decodeResource(getResources(), R.drawable.default_head_member);
		}

		try
		{
			HttpURLConnection conn = (HttpURLConnection) friendHeadUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			int length = conn.getContentLength();

			if (length != -1)
			{
				// Sized from Content-Length and filled in chunks of up to 1024 bytes, e.g. a
				// length of 3000 is copied at offsets 0, 1024 and 2048, the last chunk holding 952
				// bytes.
				byte[] imgData = new byte[length];
				byte[] temp = new byte[1024];
				int readLen = 0;
				int destPos = 0;
				while ((readLen = is.read(temp)) > 0)
				{
					System.arraycopy(temp, 0, imgData, destPos, readLen);
					destPos += readLen;
				}

				bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			}
		}
		catch (IOException e)
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_member);
		}

		return bitmap;
	}

	/**
	 * 向消息客户端发送加好友的请求
	 */
	class FriendRequestThread extends Thread
	{
		/**
		 * Receiver's user ID and text of the request, set once by the constructor.
		 */
		String targetUserId;
		String requestText;
		private FriendRequestHandler handler;

		FriendRequestThread(String targetUserId, String requestText)
		{
			this.targetUserId = targetUserId;
			this.requestText = requestText;
		}

		@Override
		public void run()
		{
			// A plain Thread normally has no Looper, so the handler falls back to the main looper
			// and its Toasts and finish run on the UI thread.
			if (Looper.myLooper() != null)
			{
				handler = new FriendRequestHandler(Looper.myLooper());
			}
			else
			{
				handler = new FriendRequestHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try
			{
				ChatClient client = new ChatClient();
				// Sends a message of type "8" from the current user with the current time; a
				// result of 0 becomes what=1, arg1=1, any other result what=1, arg1=0, and any
				// exception what=0.
				int result = client.sendTypedMessage("" + AppSession.currentUser.getUser().getUserId(),
						targetUserId, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"), requestText, "8");
				if (result == 0)
				{
					Message sendMsg = handler.obtainMessage(1, 1, 0, null);
					handler.sendMessage(sendMsg);
				}
				else
				{
					Message sendMsg = handler.obtainMessage(1, 0, 0, null);
					handler.sendMessage(sendMsg);
				}
			}
			catch (IOException e)
			{
				Message sendMsg = handler.obtainMessage(0, 0, 0, null);
				handler.sendMessage(sendMsg);
				e.printStackTrace();
			}
			catch (Exception e)
			{
				Message sendMsg = handler.obtainMessage(0, 0, 0, null);
				handler.sendMessage(sendMsg);
				e.printStackTrace();
			}

		}
	}

	/**
	 * 处理加好友请求结果的Handler
	 */
	class FriendRequestHandler extends Handler
	{
		public FriendRequestHandler(Looper looper)
		{
			super(looper);
		}

		/**
		 * Without a looper argument the Handler binds to the looper of the thread that creates it.
		 */
		public FriendRequestHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			// what=0 shows the error Toast; what=1 with arg1=1 reports success and closes the
			// activity, with arg1=0 reports failure; other values are ignored.
			int messageId = msg.what;
			switch (messageId)
			{
				case 0:
					Toast.makeText(MainFriendsNearMapShowActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if (msg.arg1 == 1)
					{
						Toast.makeText(MainFriendsNearMapShowActivity.this, "好友请求已成功发送", Toast.LENGTH_LONG).show();
						finish();
					}
					if (msg.arg1 == 0)
					{
						Toast.makeText(MainFriendsNearMapShowActivity.this, "好友请求发送失败", Toast.LENGTH_LONG).show();
					}
					break;
				default:
					;
			}

		}
	}
}
