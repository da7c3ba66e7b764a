/*
 * Shows a pull-down list of nearby friends and keeps it in step with the device location. onCreate
 * builds the title bar and list and starts one background looper thread. If a non-zero position
 * was saved earlier, it queues a load at once, then asks the AMap proxy for location fixes. Each
 * fix is saved to preferences and, once non-zero, queues a load task and stops further updates.
 * Load tasks run on the worker looper and post a message (what = mode, arg1 = 200, 404 or 500) to
 * ResultHandler on the main looper, the only code that touches nearFriends, the adapter and the
 * pull-down view.
 */
package com.jalrorio.isport;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jalrorio.isport.adapter.NearFriendAdapter;
import com.jalrorio.isport.bean.NearFriend;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面,附近好友活动页面
 */
public class MainFriendsNearActivity extends BaseActivity<Object> implements
		AMapLocationListener {
	// 标题组件
	TextView titleTextView;
	Button titleLeftButton;
	Button titleRightButton;
	// 成员变量
	private PullDownView pullDownView;

	private ScrollOverListView listView;
	/**
	 * The adapter holds this same list instance, so every addAll or clear in ResultHandler must be
	 * followed by notifyDataSetChanged.
	 */
	ArrayList<NearFriend> nearFriends = new ArrayList<NearFriend>();
	NearFriendAdapter nearFriendAdapter = null;

	private LocationManagerProxy locationManager;
	/**
	 * A zero in either coordinate is treated as having no fix, so no load is queued.
	 */
	Double latitude = 0.0;
	Double longitude = 0.0;

	private ResultHandler uiHandler;
	/**
	 * Runs queued load tasks one at a time on the worker thread, never on the UI thread.
	 */
	Handler workerHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加该Activity到ApplicationUtil
		ApplicationUtil.getInstance().addActivity(this);

		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tab_friends_near);

		// 加载标题
		titleTextView = (TextView) findViewById(R.id.TitleBar_Title);
		titleTextView.setText(getString(R.string.titlebar_friends_near));
		titleLeftButton = (Button) findViewById(R.id.TitleBar_Left);
		titleLeftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new FriendsNearBackClickListener(this));
		titleRightButton = (Button) findViewById(R.id.TitleBar_Right);
		titleRightButton.setBackgroundResource(R.drawable.icon_near_friend_map);

		titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(new OpenNearMapClickListener(this));
		

		// 加载下拉控件
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setShowHeader(false, 0);// 可选参数 是否显示头部 高度
		pullDownView.setShowFooter(true); // 是否显示尾部

		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setDivider(getResources().getDrawable(
				R.drawable.line_horizontal_1));
		listView.setVerticalScrollBarEnabled(true);

		// The adapter renders rows from nearFriends using the listview_friends_near row layout.
		nearFriendAdapter = new NearFriendAdapter(this, nearFriends,
				R.layout.listview_friends_near);
		listView.setAdapter(nearFriendAdapter);
		
		pullDownView.setOnPullDownListener(new FriendsNearPullDownListener(this));
		listView.setOnItemClickListener(new FriendsNearItemClickListener(this));

		HandlerThread workerThread = new HandlerThread("MainFriendsNearActivity");
		workerThread.start();

		// Bound to the main looper, so handleMessage may update views even though messages are
		// sent from the worker thread.
		uiHandler = new ResultHandler(Looper.getMainLooper());
		workerHandler = new Handler(workerThread.getLooper());

		uiHandler.removeMessages(0);

		// The values are strings written by onLocationChanged. A missing key gives "0", which
		// parses to 0.0 and skips the early load.
		latitude = Double.parseDouble(sharedPreferences.getString("Latitude", "0"));
		longitude = Double.parseDouble(sharedPreferences.getString("Longitude", "0"));

		if (latitude != 0 && longitude != 0) {
			// Mode 0 reports the cached position to the server and then fetches friends around it.
			workerHandler.post(new FriendsLoadThread(0));
		}

		locationManager = LocationManagerProxy.getInstance(this);
		// Asks for network-based fixes, passing a 5000 ms interval and a 10 m distance; results
		// arrive in onLocationChanged(AMapLocation).
		locationManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
	}

	/**
	 * listView内容加载线程
	 */
	class FriendsLoadThread extends Thread {
		/**
		 * Also used as msg.what, which is how ResultHandler picks the branch for a result.
		 */
		private int mode; // 0 上报位置并加载 1 加载更多 3 刷新

		FriendsLoadThread(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			ArrayList<NearFriend> result = null;
			try {
				// When offline, no request is made and a 404 with a null payload is posted.
				boolean netState = isNetworkAvailable(getApplicationContext());
				if (netState) {
					if (mode == 0) {
						result = reportLocationAndFetch();
					}

					if (mode == 1) {
						result = loadMoreFriends();
					}
					
					if (mode == 3){
						result = fetchNearFriends();
					}

					// A null result becomes an empty list so the handler's size() check never sees
					// null. For example, mode 1 yields null, which arrives as an empty list and
					// calls notifyDidMore(true).
					if (result == null) {
						Message msg = uiHandler.obtainMessage(mode, 200, 0, new ArrayList<NearFriend>());
						uiHandler.sendMessage(msg);
					} else {
						Message msg = uiHandler.obtainMessage(mode, 200, 0, result);
						uiHandler.sendMessage(msg);
					}

				} else {
					Message msg = uiHandler.obtainMessage(mode, 404, 0, null);
					uiHandler.sendMessage(msg);
				}

				 
			} catch (Exception e) {
				// If a fetch threw, result is still null here; the 500 branches in ResultHandler
				// do not read obj.
				Message msg = uiHandler.obtainMessage(mode, 500, 0, result);
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 更新位置并获取附近好友
	 * @return
	 */
	private ArrayList<NearFriend> reportLocationAndFetch() {
		// Exceptions are logged and rethrown, so a failed report or fetch comes back as a 500.
		ArrayList<NearFriend> resultList = null;
		try {
			HashMap<String,String> params = new HashMap<String,String>(); 
			// Needs AppSession.currentUser to be set; if it is not, the NullPointerException is
			// caught, rethrown and ends as a 500.
			params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
			params.put("eastLongitude", "" + longitude);
			params.put("northLatitude", "" + latitude);
			
			ApiClient apiClient = new ApiClient();
			// The position update is sent before the query; if it throws, the query is skipped.
			apiClient.updateUserSeatMessage(params);
			
			ChatClient chatClient = new ChatClient();

			resultList = chatClient.findNearFriends("" + AppSession.currentUser.getUser().getUserId(), 
					"" + longitude, "" + latitude, "0", "0");	
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return resultList;
	}
	
	/**
	 * Queries nearby friends without reporting the position first; mode 3 uses this. Any exception
	 * is logged and rethrown so run posts a 500.
	 */
	private ArrayList<NearFriend> fetchNearFriends() throws Exception{
		ArrayList<NearFriend> resultList = null;
		try{
			ChatClient chatClient = new ChatClient();
			resultList = chatClient.findNearFriends("" + AppSession.currentUser.getUser().getUserId(), 
					"" + longitude, "" + latitude, "0", "0");
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return resultList;
	}
	
	


	private ArrayList<NearFriend> loadMoreFriends() throws Exception {
		return null;
	}

	/**
	 * 处理界面Handler
	 */
	class ResultHandler extends Handler {
		public ResultHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each mode branch checks arg1 for 200, 500 or 404, so a status outside these three
			// only ends the switch.
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					ArrayList<NearFriend> result = (ArrayList<NearFriend>) msg.obj;
					if (result.size() == 0) {
						pullDownView.notifyDidLoad(true);
						pullDownView.setHintText("没有附近好友");
					} else {
						// Mode 0 appends to whatever is already listed; only mode 3 clears the
						// list first.
						nearFriends.addAll(result);
						pullDownView.notifyDidLoad(true);
						pullDownView.setHintText("");
					}
					nearFriendAdapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
					pullDownView.notifyDidLoad(true);
				}
				if (msg.arg1 == 404) {

					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyDidLoad(true);
					pullDownView.setHintText("网络异常");
				}
				break;
			case 1:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					ArrayList<NearFriend> result = (ArrayList<NearFriend>) msg.obj;
					if (result.size() == 0) {
						// Empty pages pass true and non-empty pages pass false to notifyDidMore;
						// the 404 branch also passes false.
						pullDownView.notifyDidMore(true);
						pullDownView.setHintText("");
					} else {
						nearFriends.addAll(result);
						pullDownView.notifyDidMore(false);
						pullDownView.setHintText("");
					}
					nearFriendAdapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {

					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyDidMore(false);
					pullDownView.setHintText("网络异常");
				}

				break;
			case 3:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					ArrayList<NearFriend> result = (ArrayList<NearFriend>) msg.obj;		
					
					// Cleared before the size check, so an empty refresh leaves the list blank and
					// shows the hint.
					nearFriends.clear();
					if (result.size() == 0) {
						pullDownView.notifyDidRefresh(true);
						pullDownView.setHintText("暂无好友信息");
					} else {
						nearFriends.addAll(result);
						pullDownView.notifyDidRefresh(true);
						pullDownView.setHintText("");
					}
					nearFriendAdapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
					pullDownView.notifyDidRefresh(true);
				}
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyDidRefresh(true);
					pullDownView.setHintText("网络异常");
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    // Location updates stop while the screen is paused.
	    if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Even if removeUpdates or destory throws, the reference is still cleared.
		try{
			if (locationManager != null) {
				locationManager.removeUpdates(this);
				locationManager.destory();
			}
			
			locationManager = null;
		}catch(Exception ex){
			locationManager = null;
		}
		if (workerHandler != null) {
			// Quitting the worker looper drops any load tasks that are still queued.
			workerHandler.getLooper().quit();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			// An lbs fix queues mode 3, which fetches only. A gps fix queues mode 0, which reports
			// and then fetches.
			if (aLocation.getProvider().equals("lbs")) {
				latitude = aLocation.getLatitude();
				longitude = aLocation.getLongitude();

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("Latitude", aLocation.getLatitude() + "");
				editor.putString("Longitude", aLocation.getLongitude() + "");
				// commit writes synchronously, so the saved position is there for the next
				// onCreate to read.
				editor.commit();

				if (latitude != 0 && longitude != 0) {
					workerHandler.post(new FriendsLoadThread(3));
					// After the first non-zero fix, updates stop, so one fix leads to one queued
					// load.
					locationManager.removeUpdates(this);
				}

			} else if (aLocation.getProvider().equals("gps")) {
				latitude = aLocation.getLatitude();
				longitude = aLocation.getLongitude();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("Latitude", aLocation.getLatitude() + "");
				editor.putString("Longitude", aLocation.getLongitude() + "");
				editor.commit();

				if (latitude != 0 && longitude != 0) {
					workerHandler.post(new FriendsLoadThread(0));
					locationManager.removeUpdates(this);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean keyHandled = false;
		switch (KeyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Called right after finish to play the left-to-right slide for this exit.
			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			keyHandled = true;
			break;
		default:
			// Keys other than Back get the default handling and its result.
			keyHandled = super.onKeyDown(KeyCode, event);
		}
		return keyHandled;
	}
}
