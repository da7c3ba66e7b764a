/*
 * Shows one workout's full track and its exception segments: a map draws the route, and a pager
 * with a title indicator holds one page per segment. onCreate reads the user and activity IDs from
 * the intent and shows a progress dialog. It then posts two loaders to a worker HandlerThread, one
 * for the sport record and one for the exception analysis. Each loader sends a result code to
 * uiHandler. On the main thread, uiHandler cancels the dialog, fills the pager and draws start and
 * end markers and polylines on the map that initMap configured.
 */
package com.jalrorio.isport;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jalrorio.isport.bean.ExceptionInfo;
import com.jalrorio.isport.bean.ReActivitiesInfo;
import com.jalrorio.isport.bean.ReActivitiess;
import com.jalrorio.isport.bean.RecordsException;
import com.jalrorio.isport.custom.PageIndicator;
import com.jalrorio.isport.custom.TitlePageIndicator;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.map.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MainRecordsExceptionFragment extends
		BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener, AMapLocationListener,
		LocationSource {
	static int defaultCode = 90, alternateCode = 91;

	/** 顶部 */
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;

	/**
	 * Activity record ID from the reActivitId extra; both loaders send it as reActivitId, with
	 * userId as userID.
	 */
	String activityId;
	String userId;

	/** 静态地图 和 历史轨迹 **/
	private AMap aMap;
	private UiSettings uiSettings;
	private Handler workerHandler;
	private UiHandler uiHandler;
	/**
	 * Written by ActivityLoadThread on the worker thread and read by UiHandler case 4 after that
	 * thread's message arrives.
	 */
	ReActivitiess activities;
	ReActivitiesInfo activitiesInfo;

	PageIndicator pageIndicator2;
	/**
	 * Pager pages and their titles. They start empty, and case 200 appends one entry to each per
	 * segment, so the two lists keep the same length and order.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	ArrayList<String> titles = new ArrayList<String>();

	int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_fragment_exception);

		activityId = (String) (getIntent().getSerializableExtra("reActivitId"));
		userId = (String) (getIntent().getSerializableExtra("userId"));

		leftButton = (Button) findViewById(R.id.TitleBar_Left);// 返回键
		leftButton
				.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new ExceptionResultClickListener(this));

		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(R.string.titlebar_records_exception);

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("申诉");
		rightButton.setOnClickListener(new StartAppealClickListener(this));

		// viewPager and pagerAdapter are inherited fields; the adapter gets the fragments and
		// titles lists, and case 200 fills them and then calls notifyDataSetChanged.
		viewPager = (ViewPager) findViewById(R.id.MeViewPager);
		pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
				fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		pageIndicator2 = (TitlePageIndicator) findViewById(R.id.indicator);
		pageIndicator2.setViewPager(viewPager);

		pageIndicator2.setOnPageChangeListener(new ExceptionPageChangeListener(this));

		HandlerThread localHandlerThread = new HandlerThread(
				"MainRecordsExceptionFragment");
		localHandlerThread.start();
		uiHandler = new UiHandler(Looper.getMainLooper());
		// A plain Handler: posted loaders run as Runnables, so their run methods execute one after
		// the other on the single worker thread, not as threads of their own.
		workerHandler = new Handler(localHandlerThread.getLooper());
		uiHandler.removeMessages(0);

		// The first 200, 4 or 250 result cancels this dialog.
		showRoundProcessDialog("正在获取数据...");
		// Both loaders run in turn on one thread and send to the same handler, so the sport record
		// result is queued before the exception result, and the full track is drawn before the
		// segment.
		workerHandler.post(new ActivityLoadThread());
		workerHandler.post(new ExceptionLoadThread());

		// Calling initMap after the posts is fine, because results are handled on the main looper
		// only after onCreate returns.
		initMap();
	}

	/**
	 * Looks the map up only once; if MapHelper.checkReady fails, aMap is kept but none of the
	 * settings below are applied.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView)).getMap();
			boolean success = MapHelper.checkReady(this, aMap);

			// Allows pan, pinch zoom and a scale bar, but no zoom buttons, compass, my-location
			// button, tilt, rotation or location layer.
			if (success) {
				uiSettings = aMap.getUiSettings();
				uiSettings.setScaleControlsEnabled(true);
				uiSettings.setZoomControlsEnabled(false);
				uiSettings.setCompassEnabled(false);
				uiSettings.setMyLocationButtonEnabled(false);
				uiSettings.setScrollGesturesEnabled(true);
				uiSettings.setZoomGesturesEnabled(true);
				uiSettings.setTiltGesturesEnabled(false);
				uiSettings.setRotateGesturesEnabled(false);

				aMap.setMyLocationEnabled(false);
			}
		}
	}

	/** 获取地图轨迹 **/
	class UiHandler extends Handler {
		public UiHandler(Looper paramLooper) {
			super(paramLooper);
		}

		public UiHandler() {
		}

		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			case 200:
				loadingDialog.cancel();
				if (paramMessage.obj == null)
					return;
				// Any exception while building pages or drawing, including a wrong obj type, shows
				// a toast and closes the screen.
				try {
					RecordsException records = (RecordsException) paramMessage.obj;
					ArrayList<ExceptionInfo> exceptionInfo = records
							.getException();
					ExceptionInfo info = null;
					// For example, three segments give pages titled 异常1段, 异常2段 and 异常3段, each
					// fragment built with its zero-based index.
					for (int i = 0; i < exceptionInfo.size(); i++) {
						info = exceptionInfo.get(i);
						fragments
								.add(new MainRecordsExceptionFragmentActivity(i,
										info));
						titles.add("异常" + (i + 1) + "段");
					}
					pagerAdapter.notifyDataSetChanged();
					Toast.makeText(MainRecordsExceptionFragment.this, "取到个人运动异常详情",
							Toast.LENGTH_SHORT).show();
					// Only the last segment's locations are drawn on the map. An empty list, or a
					// segment with no points, has none to draw.
					ArrayList<LatLng> latlng = info == null ? new ArrayList<LatLng>()
							: new ApiClient().parseLatLngs(info.getLocations());
					if (latlng.isEmpty()) {
						Toast.makeText(MainRecordsExceptionFragment.this,
								"没有取到异常运动轨迹", Toast.LENGTH_SHORT).show();
					} else {
						/** 在地图上画出运动轨迹 **/
						// The camera is centred on the first point at zoom 16.
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(latlng.get(0).latitude, latlng
										.get(0).longitude), 16));
						// 定义 Marker
						aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(latlng.get(0).latitude,
												latlng.get(0).longitude))
								.snippet("起点位置")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.start)));
						// With a single point, the end marker sits on the start marker.
						aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(latlng.get(latlng.size() - 1).latitude,
												latlng.get(latlng.size() - 1).longitude))
								.snippet("终点位置")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.end)));
						// The exception segment uses red at width 5, against blue at width 15 for
						// the full track in case 4.
						PolylineOptions options = new PolylineOptions();
						options.width(5).color(Color.RED);
						// addPolyline is called from the second point on with the points added so
						// far: for p0, p1, p2 it is called after p1 and again after p2, so a
						// one-point track gets markers but no line.
						for (int i = 0; i < latlng.size(); i++) {
							options.add(latlng.get(i));
							if (i >= 1) {
								aMap.addPolyline(options);
							}
						}
					}
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), "出错了",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 4:
				loadingDialog.cancel();
				// activities is non-null here, because ActivityLoadThread sends 4 only after a
				// non-null result.
				activitiesInfo = activities.getReActivities();
				// A missing or empty sportLocus, one with no points, or no map means no track can be
				// drawn.
				ArrayList<LatLng> latlng = activitiesInfo.getSportLocus() == null ? new ArrayList<LatLng>()
						: new ApiClient().parseLatLngs(activitiesInfo.getSportLocus());
				if (latlng.isEmpty() || aMap == null) {
					Toast.makeText(MainRecordsExceptionFragment.this,
							"没有取到运动轨迹", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainRecordsExceptionFragment.this, "取到个人运动详情",
							Toast.LENGTH_SHORT).show();
					/** 在地图上画出运动轨迹 **/
					// The camera is centred on the first point of the full track at zoom 16.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(latlng.get(0).latitude, latlng.get(0).longitude), 16));

					// 定义 Marker
					aMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(latlng.get(0).latitude, latlng
											.get(0).longitude)).snippet("起点位置")
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
					aMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(latlng.get(latlng.size() - 1).latitude,
											latlng.get(latlng.size() - 1).longitude))
							.snippet("终点位置")
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
					PolylineOptions options = new PolylineOptions();
					options.width(15).color(Color.BLUE);
					for (int i = 0; i < latlng.size(); i++) {
						options.add(latlng.get(i));
						if (i >= 1) {
							aMap.addPolyline(options);
						}
					}

				}
				break;
			// Either loader sends 250 when it gets no usable data.
			case 250:
				loadingDialog.cancel();
				Toast.makeText(MainRecordsExceptionFragment.this, "没有取到个人运动详情",
						Toast.LENGTH_SHORT).show();
				break;
			case 404:
				networkExption();
				break;
			case 500:
				dataReaderExption();
				break;
			}

		}
	}

	/** 获取数据 **/
	private class ActivityLoadThread extends Thread {
		public ActivityLoadThread() {
		}

		/**
		 * Fetches the sport record for userId and activityId: a null result becomes 250, anything
		 * else 4, and any exception 500.
		 */
		public void run() {
			UiHandler localUiHandler = uiHandler;
			Message localMessage = localUiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();

			try {
				params.put("userID", userId);
				params.put("reActivitId", activityId);
				ApiClient localApiCollection = new ApiClient();
				activities = localApiCollection.getUserSportRecord(params);
				if (activities == null) {
					localMessage.what = 250;
					uiHandler.sendMessage(localMessage);
				} else {
					localMessage.what = 4;
					uiHandler.sendMessage(localMessage);
				}
			} catch (Exception localException) {
				Message localMessage2 = uiHandler.obtainMessage();
				localMessage2.what = 500;
				uiHandler.sendMessage(localMessage2);
			}
		}
	}

	/** 获取数据 **/
	private class ExceptionLoadThread extends Thread {

		public ExceptionLoadThread() {
		}

		/**
		 * Fetches the exception analysis. Code 200 carries the RecordsException in obj and needs a
		 * non-null segment list with no error, otherwise 250; a null result throws inside the try
		 * and is reported as 500.
		 */
		public void run() {
			UiHandler localUiHandler = uiHandler;
			Message localMessage = localUiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();

			try {
				params.put("userID", userId);
				params.put("reActivitId", activityId);
				ApiClient localApiCollection = new ApiClient();
				RecordsException records = localApiCollection
						.exceptionAnalyse(params);

				if (records.getException() != null
						&& records.getError() == null) {
					localMessage.obj = records;
					localMessage.what = 200;
					uiHandler.sendMessage(localMessage);
				} else {
					localMessage.what = 250;
					uiHandler.sendMessage(localMessage);
				}
			} catch (Exception localException) {
				Message localMessage2 = uiHandler.obtainMessage();
				localMessage2.what = 500;
				uiHandler.sendMessage(localMessage2);
			}
		}
	}

	/** 定位回调函数 **/
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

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
	public void onLocationChanged(Location location) {

	}

	/**
	 * The location source and listener callbacks are empty, and initMap turns the my-location
	 * layer off, so no live position reaches the map.
	 */
	@Override
	public void deactivate() {

	}

	@Override
	public void activate(OnLocationChangedListener onlocationchangedlistener) {

	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

	}

}
