/*
 * Shows the sport-type chooser screen with a weather panel, a GPS status label and a slide-down
 * main menu. onCreate starts a background HandlerThread. Weather work is posted to workerHandler,
 * which either reads a five-hour cache in the store_weather preferences or fetches and parses
 * JSON. The results go to uiHandler as message codes 100 (fresh), 101 (cached) or 404 (no
 * network). LocationReceiver handles location broadcasts: an lbs result maps the city name to a
 * code through an asset file and triggers a new fetch, while a gps result updates the GPS label.
 * MainMenuPopup builds the menu, binds the outer layout fields that MenuClickListener compares
 * against, and loads the user's head picture through code 103.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.bean.WeatherCityCode;
import com.jalrorio.isport.db.ImageStore;
import com.jalrorio.isport.db.SqliteImageStore;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.FormPostClient;
import com.jalrorio.isport.net2.DownloadManager;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.ViewHelper;

import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSportChooseActivity extends BaseActivity<Object> implements
		View.OnClickListener {

	/**
	 * Both handlers share one class. uiHandler runs handleMessage on the main looper and receives
	 * every message sent in this class. workerHandler only has Runnables posted to it, and those
	 * run on the background thread without reaching handleMessage.
	 */
	private MessageHandler uiHandler;
	private MessageHandler workerHandler;

	private LocationReceiver messageReceiver;

	private TextView titleView;
	/**
	 * Null until the menu is first shown, and reset to null in onResume so the next show rebuilds
	 * the menu with the current login state.
	 */
	MainMenuPopup menuPopup;

	/**
	 * Menu item views, assigned by the MainMenuPopup constructor; MenuClickListener identifies the
	 * tapped item by comparing the clicked view against these references.
	 */
	private LinearLayout recordLayout;
	private LinearLayout plantLayout;
	private LinearLayout activityLayout;
	private LinearLayout countLayout;
	private LinearLayout setLayout;
	private LinearLayout feedBackLayout;
	private LinearLayout loginLayout;

	private Button leftButton;
	private Button rightButton;
	private Button startButton;
	private Button walkButton;
	private Button runButton;
	private Button bikeButton;
	private int backPressCount = 0; // 退出计数
	private TextView gpsTextView;
	private ImageView gpsImageView;
	private String headPicUrl;
	/**
	 * Assigned by the MainMenuPopup constructor; setHeadImage writes into it, and the only
	 * code-103 messages are created after that assignment.
	 */
	private ImageView headImageView;
	private TextView userNameView;

	/**
	 * Preferences file for the weather cache (city, date_y, temp1, weather1, wind1, validTime),
	 * separate from the inherited sharedPreferences that hold CITY and CITY_CODE.
	 */
	public static final String STORE_WEATHER = "store_weather";

	@Override
	protected void onResume() {
		super.onResume();

		// The back-press count restarts whenever the screen returns, so exiting always needs two
		// fresh presses.
		backPressCount = 0;
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
		menuPopup = null;

		// The label depends on whether a first GPS position is already stored in ISportData;
		// LocationReceiver updates it later when a gps broadcast arrives.
		if (ISportData.FirstLatLngByGPS != null) {
			gpsTextView.setText("GPS");
			gpsImageView.setVisibility(View.VISIBLE);
		} else {
			gpsTextView.setText("正在搜索GPS...");
			gpsTextView.setOnClickListener(null);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tab_sport_choose);

		// Registering before the handlers exist is fine: onReceive runs on the main thread, so it
		// cannot run until onCreate returns.
		messageReceiver = new LocationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.FirstLatLngReceiver");
		registerReceiver(messageReceiver, intentFilter);

		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_sport_choose));

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.INVISIBLE);

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.menu);
		rightButton.setOnClickListener(new ShowPopupClickListener(this));

		gpsTextView = (TextView) findViewById(R.id.sport_detail_btn_gps);
		gpsImageView = (ImageView) findViewById(R.id.sport_detail_image_gps);
		startButton = (Button) findViewById(R.id.btn_to_sport);

		initSportButtons();

		gpsTextView.setText("正在搜索GPS...");
		gpsTextView.setOnClickListener(null);

		startButton.setText("开 始");
		startButton.setOnClickListener(new StartSportClickListener(this));

		// Worker thread for blocking weather calls; its looper is quit in onDestroy.
		HandlerThread thread = new HandlerThread("MainSportChooseActivity");
		thread.start();

		uiHandler = new MessageHandler(Looper.getMainLooper());
		workerHandler = new MessageHandler(thread.getLooper());

		uiHandler.removeMessages(0);

		// With no stored code the default is empty, so checkWeather returns at once and the first
		// weather load waits for an lbs broadcast.
		String cityCode = sharedPreferences.getString("CITY_CODE", "");
		// A Thread subclass used only as a Runnable: post runs its run method on the worker looper
		// rather than starting a new thread.
		workerHandler.post(new WeatherFetchThread(cityCode));

	}

	/**
	 * Run is the default selection. The _hov drawable marks the selected button and _nor the
	 * others, the same scheme onClick uses.
	 */
	private void initSportButtons() {
		walkButton = (Button) findViewById(R.id.Sport_Walk);
		walkButton.setOnClickListener(this);
		runButton = (Button) findViewById(R.id.Sport_Run);
		runButton.setOnClickListener(this);
		bikeButton = (Button) findViewById(R.id.Sport_Bike);
		bikeButton.setOnClickListener(this);

		// 默认选择类型
		ISportData.mSport_Type = "跑步";
		walkButton.setBackgroundResource(R.drawable.sport_choose_walk_nor);
		runButton.setBackgroundResource(R.drawable.sport_choose_run_hov);
		bikeButton.setBackgroundResource(R.drawable.sport_choose_bike_nor);
	}

	/**
	 * 登录操作提示框
	 */
	private void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSportChooseActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");

		builder.setPositiveButton("立即登录", new LoginRedirectListener(this));
		builder.setNegativeButton(" 取消 ", new DismissDialogListener(this));
		builder.show();
	}

	@Override
	public void onClick(View v) {
		// Each case sets the shared sport type in ISportData and highlights only the tapped
		// button.
		switch (v.getId()) {
		case R.id.Sport_Walk:
			ISportData.mSport_Type = "走路";
			walkButton.setBackgroundResource(R.drawable.sport_choose_walk_hov);
			runButton.setBackgroundResource(R.drawable.sport_choose_run_nor);
			bikeButton.setBackgroundResource(R.drawable.sport_choose_bike_nor);
			break;
		case R.id.Sport_Run:
			ISportData.mSport_Type = "跑步";
			walkButton.setBackgroundResource(R.drawable.sport_choose_walk_nor);
			runButton.setBackgroundResource(R.drawable.sport_choose_run_hov);
			bikeButton.setBackgroundResource(R.drawable.sport_choose_bike_nor);
			break;
		case R.id.Sport_Bike:
			ISportData.mSport_Type = "骑行";
			walkButton.setBackgroundResource(R.drawable.sport_choose_walk_nor);
			runButton.setBackgroundResource(R.drawable.sport_choose_run_nor);
			bikeButton.setBackgroundResource(R.drawable.sport_choose_bike_hov);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press only warns. The second resets ISportData and finishes. Later
		// presses do nothing until onResume resets the count. Any other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			if (1 == backPressCount) {
				showMsg("再按一次将退出程序");
			} else if (2 == backPressCount) {
				// 重置所有数据
				ISportData.initAll();
				finish();
				overridePendingTransition(R.anim.in_lefttoright,
						R.anim.out_lefttoright);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops any posted fetches that have not started and lets the
		// HandlerThread end after its current task returns.
		unregisterReceiver(messageReceiver);
		workerHandler.getLooper().quit();
	}

	/**
	 * 倒计时
	 */
	public void CountDownDialog() {
		// The timer runs CountdownTask one second after the dialog shows and every second after
		// that; the task is given the timer and dialog along with the loading_msg view.
		final Timer timer = new Timer();
		Dialog dialog = new AlertDialog.Builder(
				MainSportChooseActivity.this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Set after show(), because an AlertDialog installs its own content when it is first
		// shown, which would replace a view set earlier.
		dialog.setContentView(R.layout.loading_sport_dialog_anim);

		final TextView loading_msg = (TextView) dialog
				.findViewById(R.id.loading_msg);
		timer.schedule(new CountdownTask(MainSportChooseActivity.this,
				loading_msg, timer, dialog), 1000L, 1000L);
	}

	/**
	 * 网络连接线程
	 */
	private class WeatherFetchThread extends Thread {

		private String cityCode;

		private WeatherFetchThread(String cityCode) {
			this.cityCode = cityCode;
		}

		@Override
		public void run() {
			// Without a network only the 404 toast appears; cached weather is reached only through
			// checkWeather, so it is not shown in that case.
			if (isNetworkAvailable(MainSportChooseActivity.this)) {
				// trimToEmpty turns a null code into an empty one, which checkWeather ignores.
				checkWeather(StringUtils.trimToEmpty(cityCode));
			} else {
				Message msg = uiHandler
						.obtainMessage(404);
				uiHandler.sendMessage(msg);
			}
		}
	}

	private class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bun = intent.getExtras();
			// The type extra separates an lbs result, which carries a city name, from a gps
			// result, which only updates the GPS label.
			String locationName = (String) bun.getSerializable("type");
			if (locationName.equals("lbs")) {
				String city = (String) bun.getSerializable("city");
				// Strips every 市 character before comparing and storing, so a city ending in 市 is
				// matched and saved without it.
				city = city.replace("市", "");
				// A changed city removes validTime, so the next checkWeather falls back to now,
				// treats the cache as expired and fetches instead of showing the old city's
				// weather.
				if (!city.equals(sharedPreferences.getString("CITY", "")))
					getSharedPreferences(STORE_WEATHER, 0).edit().remove("validTime").commit();
				sharedPreferences.edit().putString("CITY", city).commit();
				// Default code used when the asset cannot be read or has no entry for this city;
				// in either case CITY_CODE is left unchanged.
				String cityCode = "101010100";
				try {// 读取城市编码
					InputStream inputStream = context.getResources()
							.getAssets().open("weather_city.txt");
					int length = inputStream.available();
					byte[] buffer = new byte[length];
					inputStream.read(buffer);
					inputStream.close();
					String temp = new String(buffer, "utf-8");
					ApiClient client = new ApiClient();
					ArrayList<WeatherCityCode> codes = client
							.parseWeatherCityCodes(temp);
					// Linear scan over the parsed list; the first exact city match wins and is
					// saved as CITY_CODE.
					for (int i = 0; i < codes.size(); i++) {
						WeatherCityCode code = codes.get(i);
						if (code.getCity().equals(city)) {
							cityCode = code.getCode();
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("CITY_CODE", cityCode);
							editor.commit();
							break;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The fetch is queued even when no match was found, and then it uses the default
				// code.
				workerHandler.post(new WeatherFetchThread(cityCode));
			}
			if (locationName.equals("gps")) {
				gpsTextView.setText("GPS");
				gpsImageView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 网络访问handler
	 */
	private class MessageHandler extends Handler {

		private MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes: 100 is fresh weather in the bundle, 101 means the cache is still valid, 103
			// carries a head-picture path, and 404 means no network.
			switch (msg.what) {
			case 100:
				saveAndShowWeather(msg.getData());
				break;
			case 101:
				SharedPreferences sharedPreferences = getSharedPreferences(
						STORE_WEATHER, 0);
				showCachedWeather(sharedPreferences);
				break;
			case 103:
				setHeadImage(msg.getData());
				break;
			case 404:
				Toast.makeText(getApplicationContext(),
						getString(R.string.NetworkException), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

			// Runs after every message to uiHandler. When the shared AppSession.locationReady flag
			// is set, the flag is cleared and the menu popup opens under the inner bar, created
			// first if needed.
			if (AppSession.locationReady) {
				AppSession.locationReady = false;

				if (menuPopup == null) {
					menuPopup = new MainMenuPopup(MainSportChooseActivity.this);
				}
				menuPopup.showAsDropDown(findViewById(R.id.innerBar));
			}
		}

		/**
		 * Does nothing when the file at down_path does not exist. Otherwise it decodes at full
		 * size, scales to 15 by 15 pixels and passes the result through BitmapUtils.toCircle. A
		 * null from any step, or any exception, falls back to the default head drawable as the
		 * background.
		 */
		private void setHeadImage(Bundle dates) {
			String fileName = "";
			fileName = dates.getString("down_path");
			File file = new File(fileName);
			if (file.exists()) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opts.inPurgeable = true;
					opts.inInputShareable = true;
					opts.inSampleSize = 1;
					Bitmap icon = BitmapFactory.decodeFile(fileName, opts);
					if (icon != null) {
						icon = Bitmap.createScaledBitmap(icon, 15, 15, false);
					}
					if (icon != null) {
						icon = BitmapUtils.toCircle(icon);
					}
					if (icon != null) {
						headImageView.setImageBitmap(icon);
					} else {
						headImageView
								.setBackgroundResource(R.drawable.default_head_member);
					}
				} catch (Exception e) {
					headImageView
							.setBackgroundResource(R.drawable.default_head_member);
				}
			}
		}
	}

	public class MainMenuPopup extends PopupWindow {

		ViewGroup menuView;

		private final MenuClickListener itemClickListener = new MenuClickListener();
		private LayoutInflater inflater;
		private ViewGroup menuRoot;

		@SuppressWarnings("deprecation")
		public MainMenuPopup(Activity context) {
			super(context);

			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			menuView = (ViewGroup) inflater.inflate(
					R.layout.activity_main_menu, null);

			setContentView(menuView);

			// Fills the screen; with the translucent black background (alpha 0xB0 of 0xFF) this
			// dims everything behind the menu.
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);

			// A focusable popup takes key events such as back while it is showing.
			setFocusable(true);
			setAnimationStyle(R.style.AnimationFade);

			setBackgroundDrawable(new ColorDrawable(0xB0000000));

			menuView.setOnTouchListener(new ChoosePopupTouchListener(this));

			// These assignments overwrite the outer fields each time a popup is built, so
			// MenuClickListener always compares against the newest popup's views.
			recordLayout = (LinearLayout) menuView
					.findViewById(R.id.main_record);
			recordLayout.setOnClickListener(itemClickListener);
			plantLayout = (LinearLayout) menuView.findViewById(R.id.main_plant);
			plantLayout.setOnClickListener(itemClickListener);
			activityLayout = (LinearLayout) menuView
					.findViewById(R.id.main_activity);
			activityLayout.setOnClickListener(itemClickListener);
			countLayout = (LinearLayout) menuView.findViewById(R.id.main_count);
			countLayout.setOnClickListener(itemClickListener);
			setLayout = (LinearLayout) menuView.findViewById(R.id.main_set);
			setLayout.setOnClickListener(itemClickListener);
			feedBackLayout = (LinearLayout) menuView
					.findViewById(R.id.main_feedBack);
			feedBackLayout.setOnClickListener(itemClickListener);

			loginLayout = (LinearLayout) menuView.findViewById(R.id.main_login);
			loginLayout.setOnClickListener(itemClickListener);

			headImageView = (ImageView) menuView.findViewById(R.id.main_myhead);
			headImageView.setBackgroundResource(R.drawable.default_head_member);
			userNameView = (TextView) menuView.findViewById(R.id.main_title);
			// Logged-in users see their name and head picture; everyone else sees the login label
			// with the default head set just above.
			if (AppSession.currentUser.getLoginType() == User.LoginType.LOGIN) {
				userNameView.setText(AppSession.currentUser.getUser()
						.getUserName());
				headPicUrl = AppSession.currentUser.getUser().getHeadPic();
				headPicUrl = StringUtils.trimToEmpty(headPicUrl);
				// An empty or blank URL keeps the default head, and no cache lookup or download
				// happens.
				if (headPicUrl.length() == 0) {
					headImageView
							.setBackgroundResource(R.drawable.default_head_member);
				} else {
					ImageStore imagestore = SqliteImageStore
							.getInstance(MainSportChooseActivity.this);
					DownloadManager downloadManager = DownloadManager
							.getInstance();
					// A stale cache entry is deleted in three cases: it is "Error", it fails the
					// isBlank check, or its file no longer exists. Each case falls through to a fresh
					// download. Only an existing file skips the download, via the early return.
					String fileName = imagestore.query(headPicUrl);
					fileName = StringUtils.trimToEmpty(fileName);
					if ("Error".equals(fileName))
						imagestore.delete(headPicUrl);
					else if (StringUtils.isBlank(fileName))
						imagestore.delete(headPicUrl);
					else {
						File file = new File(fileName);
						if (file.exists()) {
							// When the cached file exists, a 103 message with down_path goes
							// straight to uiHandler and no download is queued.
							Message msg = createMessage();
							msg.getData().putString("down_path", fileName);
							uiHandler.sendMessage(msg);
							return;
						} else {
							imagestore.delete(headPicUrl);
						}
					}
					// For a download, the prepared 103 message, uiHandler, the URL and the
					// activity go to DownloadManager in a map keyed by name. setHeadImage reads
					// the file path from the down_path key of any 103 message that reaches
					// uiHandler.
					Message msg = createMessage();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("handler", uiHandler);
					map.put("msg", msg);
					map.put("url", headPicUrl);
					map.put("context", MainSportChooseActivity.this);
					downloadManager.enqueue(headPicUrl, map);
				}
			} else {
				userNameView.setText("登  录");
			}
		}

		/**
		 * Each call returns a new message with what 103 and its own empty Bundle, so the cache
		 * path and the download path never share one.
		 */
		private Message createMessage() {
			Message msg = uiHandler.obtainMessage();
			msg.what = 103;
			Bundle dates = new Bundle();
			msg.setData(dates);
			return msg;
		}

	}

	private class MenuClickListener implements View.OnClickListener {

		public MenuClickListener() {

		}

		@Override
		public void onClick(View v) {
			// Dismisses first so the menu is gone before the next screen or the login dialog
			// appears. The login check is a separate if; the other items form one else-if chain.
			menuPopup.dismiss();
			// 登录
			if (v == loginLayout) {
				Intent intent = new Intent();
				// Logged-in users go to their info screen. Others go to login with from=1, and
				// this activity finishes, which unregisters the receiver and stops the worker
				// thread in onDestroy.
				if (AppSession.currentUser.getLoginType() == User.LoginType.LOGIN) {
					intent.setClass(MainSportChooseActivity.this,
							MainMeUserInfoActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft,
							R.anim.out_righttoleft);
				} else {
					Intent loginIntent = new Intent();
					loginIntent.putExtra("from", 1);
					loginIntent.setClass(getApplicationContext(),
							LoginActivity.class);
					startActivity(loginIntent);
					finish();
				}
			}

			// 运动记录
			if (v == recordLayout) {
				Intent intent = new Intent();
				intent.setClass(MainSportChooseActivity.this,
						MainRecordsActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);

			}

			// 运动计划
			else if (v == plantLayout) {
				// A userId of 0 counts as not logged in: the plan and statistics items show the
				// login prompt instead of opening.
				if (AppSession.currentUser.getUser().getUserId() == 0) {
					showLoginDialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(MainSportChooseActivity.this,
							MainSportPlanActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft,
							R.anim.out_righttoleft);

				}
			}

			// 我的活动
			else if (v == activityLayout) {
				Intent intent = new Intent();
				intent.setClass(MainSportChooseActivity.this,
						MainMeMyExerciseActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);

			}

			// 运动统计
			else if (v == countLayout) {
				if (AppSession.currentUser.getUser().getUserId() == 0) {
					showLoginDialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(MainSportChooseActivity.this,
							MainSportStatisticsActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft,
							R.anim.out_righttoleft);

				}
			}

			// 系统设置
			else if (v == setLayout) {
				Intent intent = new Intent();
				intent.setClass(MainSportChooseActivity.this,
						MainMeSetActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);

			}

			// 意见反馈
			else if (v == feedBackLayout) {
				// Before opening feedback, broadcasts HideMsgPromptReceiver with MsgType Discover
				// in its extras.
				Intent intent = new Intent();
				// 隐藏我的界面显示发现new标签
				Intent intent_ = new Intent();
				intent_.setAction("android.intent.action.HideMsgPromptReceiver");
				Bundle bundle = new Bundle();
				bundle.putSerializable("MsgType", "Discover");
				intent_.putExtras(bundle);
				sendBroadcast(intent_);
				intent.setClass(MainSportChooseActivity.this,
						MainMeFeedBackActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);

			}
		}

	}

	/**
	 * 检查天气
	 * 
	 * @param cityCode
	 */
	private void checkWeather(String cityCode) {
		// Runs on the worker thread. A missing validTime defaults to now, which is not greater
		// than now, so it fetches. For example, if the cache was saved at time t, validTime is
		// t+18,000,000 ms: a check at t+7,200,000 sends 101, and one after t+18,000,000 fetches
		// again.
		if (cityCode.equals(""))
			return;

		SharedPreferences sharedPreferences = getSharedPreferences(
				STORE_WEATHER, 0);
		long now = System.currentTimeMillis();
		if (sharedPreferences.getLong("validTime", now) > now) {
			Message msg = uiHandler
					.obtainMessage(101);
			uiHandler.sendMessage(msg);
			return;
		}

		loadWeatherFromNetwork(cityCode);
	}

	/**
	 * 从网络上得到DateText天气信息
	 * 
	 * @param cityCode
	 */
	private void loadWeatherFromNetwork(String cityCode) {
		// Blocking request on the worker thread. Only JSONException is caught here, so a malformed
		// reply sends no message and the panel keeps its current text.
		final String generationURL = ApiClient.server("http://weatherapi.aliapp.com/?area=")
				+ cityCode;
		FormPostClient fpClient = new FormPostClient();
		JSONObject jsonObject;
		try {
			String js = fpClient.post(generationURL, null);

			jsonObject = new JSONObject(js);
			// Expected shape: weather[0] holds a date plus info.day and info.night arrays, where
			// index 1 is the weather text, 2 the temperature and 3 the wind. area is an array of
			// arrays, and the first string of its last entry names the place.
			JSONArray weatherArray = jsonObject.getJSONArray("weather");
			JSONObject weatherObj = weatherArray.getJSONObject(0);
			JSONObject infoObj = weatherObj.getJSONObject("info");
			JSONArray dayArray = infoObj.getJSONArray("day");
			JSONArray nightArray = infoObj.getJSONArray("night");
			JSONArray areaArray = jsonObject.getJSONArray("area");

			String tqrq1 = StringUtils.trimToEmpty(weatherObj.getString("date")); // 获得天气时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			// Reformats yyyy-MM-dd into month, day and weekday in the default locale; if parsing
			// fails, the raw date string is kept.
			try {
				date = sdf.parse(tqrq1);
				sdf = new SimpleDateFormat("MM 月 dd 日 E");
				tqrq1 = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String big_temperature_text1 = StringUtils.trimToEmpty(dayArray.getString(2));
			String lit_temperature_text1 = StringUtils.trimToEmpty(nightArray
					.getString(2));
			String temperature_text1;
			// Equal day and night temperatures show once, so 25 and 25 give 25℃; otherwise 30 and
			// 20 give 30℃ ~ 20℃.
			if (big_temperature_text1.equals(lit_temperature_text1)) {
				temperature_text1 = big_temperature_text1 + "℃";
			} else {
				temperature_text1 = big_temperature_text1 + "℃" + " ~ "
						+ lit_temperature_text1 + "℃";
			}

			String big_weather_text1 = StringUtils.trimToEmpty(dayArray.getString(1));
			String lit_weather_text1 = StringUtils.trimToEmpty(nightArray.getString(1));
			String weather_text1;
			// Weather and wind follow the same rule: equal values show once, and differing day A
			// and night B give A转B.
			if (big_weather_text1.equals(lit_weather_text1)) {
				weather_text1 = big_weather_text1;
			} else {
				weather_text1 = big_weather_text1 + "转" + lit_weather_text1;
			}

			// lit_weather_text1 is reused here to hold the day wind, not the night weather.
			lit_weather_text1 = StringUtils.trimToEmpty(dayArray.getString(3));
			String wind_text1 = StringUtils.trimToEmpty(nightArray.getString(3));
			if (lit_weather_text1.equals(wind_text1)) {
				wind_text1 = lit_weather_text1;
			} else {
				wind_text1 = lit_weather_text1 + "转" + wind_text1;
			}

			// These bundle keys must match the ones saveAndShowWeather reads.
			Message msg = uiHandler.obtainMessage(100);
			Bundle dates = new Bundle();
			dates.putString("date", tqrq1);
			dates.putString("temperature", temperature_text1);
			dates.putString("weather", weather_text1);
			dates.putString("wind", wind_text1);
			dates.putString(
					"area",
					areaArray.getJSONArray(areaArray.length() - 1).getString(0));

			msg.setData(dates);
			uiHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示已经存储好的天气
	 * 
	 * @param sharedPreferences
	 */
	private void showCachedWeather(SharedPreferences sharedPreferences) {
		// Runs on the main looper through message 101. The keys must match the ones
		// saveAndShowWeather writes, and any missing key shows as empty text.
		String city = sharedPreferences.getString("city", "");
		TextView cityField = (TextView) findViewById(R.id.cityField);
		cityField.setText(city);

		String date_y = sharedPreferences.getString("date_y", "");
		TextView date_field = (TextView) findViewById(R.id.date_y);
		date_field.setText(date_y);

		String temp1 = sharedPreferences.getString("temp1", "");
		TextView temp1_field = (TextView) findViewById(R.id.currentTemp);
		temp1_field.setText(temp1);

		String weather1 = sharedPreferences.getString("weather1", "");
		TextView weather1_field = (TextView) findViewById(R.id.currentWeather);
		weather1_field.setText(weather1);

		String wind1 = sharedPreferences.getString("wind1", "");
		TextView wind1_field = (TextView) findViewById(R.id.currentWind);
		wind1_field.setText(wind1);

	}

	/**
	 * 显示天气并存储距现在时间5小时
	 * 
	 * @param bundle
	 */
	private void saveAndShowWeather(Bundle bundle) {

		// Runs on the main looper through message 100. Each value is written to its view and to
		// the cache under the keys showCachedWeather reads.
		SharedPreferences sharedPreferences = getSharedPreferences(
				STORE_WEATHER, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		TextView cityField = (TextView) findViewById(R.id.cityField);
		cityField.setText(bundle.getString("area"));
		editor.putString("city", bundle.getString("area"));

		TextView date_field = (TextView) findViewById(R.id.date_y);
		date_field.setText(bundle.getString("date"));
		editor.putString("date_y", bundle.getString("date"));

		TextView temp1_field = (TextView) findViewById(R.id.currentTemp);
		temp1_field.setText(bundle.getString("temperature"));
		editor.putString("temp1", bundle.getString("temperature"));

		TextView weather1_field = (TextView) findViewById(R.id.currentWeather);
		weather1_field.setText(bundle.getString("weather"));
		editor.putString("weather1", bundle.getString("weather"));

		TextView wind1_field = (TextView) findViewById(R.id.currentWind);
		wind1_field.setText(bundle.getString("wind"));
		editor.putString("wind1", bundle.getString("wind"));

		// The cache stays valid for 5 hours: 5 * 60 * 60 * 1000 = 18,000,000 ms after the current
		// time.
		editor.putLong("validTime", System.currentTimeMillis() + 5 * 60 * 60
				* 1000L);
		editor.commit();
	}

}
