/*
 * Runs the screen shown during a live workout. Two broadcast receivers push distance, average
 * speed, pace, calorie and GPS-signal updates from the tracking side into the text views. A
 * repeating once-a-second timer task is started, and ISportMapService is both bound and started.
 * SaveSportRunnable and DeleteSportRunnable do their database and network work off the main
 * thread, then report to MainHandler with what 1 (save) or 2 (delete) and a result code in arg1.
 * MainHandler shows a toast, resets the shared ISportData state, stops the service's sport thread,
 * unbinds and finishes. A full-screen menu popup opens other screens and shows the user's name and
 * head picture.
 */
package com.jalrorio.isport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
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

import com.amap.api.maps.model.LatLng;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.bean.SaveReActivities;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.db.ImageStore;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.db.SqliteImageStore;
import com.jalrorio.isport.net2.DownloadManager;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.ViewHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * @ClassName: MainSportDetailActivity
 * @Description:运动详情页面
 */
public class MainSportDetailActivity extends BaseActivity<Object> {
	/**
	 * Read from the "MainMeSetMapSet" preference with a default of true; when false the map button
	 * is hidden. It is static, so every instance of this screen shares the last value read.
	 */
	private static boolean mapSetEnabled;
	private MapDistanceReceiver mapReceiver;
	private GpsStatusReceiver gpsReceiver;
	private LinearLayout loginLayout;
	private LinearLayout recordLayout;
	private LinearLayout planLayout;
	private LinearLayout activityLayout;
	private LinearLayout countLayout;
	private LinearLayout setLayout;
	private LinearLayout feedBackLayout;
	MainMenuPopup menuPopup;
	private String headPicUrl;
	private String spareString;
	Dialog deleteConfirmDialog;
	private ImageView headImage;
	private TextView userNameText;
	private ImageView gpsImage;
	private ImageView sportTypeIcon;
	// 底部按钮
	private Button completeButton, mapButton, lockButton, leftButton,
			rightButton;
	// 顶部标题栏
	private TextView titleText, gpsText;
	// 中间公里数
	private TextView ruleText;
	// 公里数单位
	private TextView ruleUnitText;
	// 平均，配速
	private TextView averageText, paceText;
	// 卡路里
	private TextView kcalText;
	// 卡路里単位
	private TextView kcalUnitText;
	// 运动时长
	TextView timeLengthText;
	// 公用handler
	Handler threadHandler;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even when the save or
	 * delete threads or the download manager send the message.
	 */
	private MainHandler mainHandler;
	/**
	 * Result codes travel in Message.arg1, never in what. resultSyncFailedLocal (103) has the same
	 * value as the head-image message's what (103), and MainHandler tells them apart only because
	 * it switches on what and compares arg1 afterwards.
	 */
	private final int resultSyncSuccess = 100;
	private final int resultSavedLocal = 101;
	private final int resultSaveFailed = 102;
	private final int resultSyncFailedLocal = 103;
	private final int resultNetworkFailed = 104;
	private final int resultDeleteSuccess = 105;
	private final int resultDeleteFailed = 106;
	/**
	 * Passed by startLoginActivity only when fromMenu is true; otherwise -1 is used, and a
	 * negative request code makes startActivityForResult act like a plain startActivity with no
	 * result delivered.
	 */
	private final int LOGIN_REQUEST_CODE = 3;
	/**
	 * Null means stopped. stopTimer cancels both and nulls them because a cancelled Timer or
	 * TimerTask cannot be scheduled again, so the next startTimer must build new ones.
	 */
	Timer timer = null;
	TimerTask timerTask = null;
	/**
	 * The bound tracking service. The login menu path pauses its sensor, timer and sport thread,
	 * resetSport resumes them, and MainHandler shuts them down when the workout ends.
	 */
	ISportMapService mapService;
	// 公用按钮监听器
	View.OnClickListener clickListener = new DismissPopupListener(this);
	// 底部popup
	BottomPopupWindow bottomPopup;

	/**
	 * Registers the receivers before any view is filled so no update broadcast is lost. It then
	 * binds all views, seeds the first GPS point, starts the one-second timer, and binds and
	 * starts the tracking service last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport_detail);

		mapReceiver = new MapDistanceReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Custom action string; the same string must be used by whatever broadcasts distance
		// updates, and the receiver is unregistered in onDestroy.
		intentFilter.addAction("android.intent.action.MapLatLngReceiver");
		registerReceiver(mapReceiver, intentFilter);

		gpsReceiver = new GpsStatusReceiver();
		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction("android.intent.action.GpsStatusReceiver");
		registerReceiver(gpsReceiver, statusFilter);

		gpsText = (TextView) this.findViewById(R.id.sport_detail_btn_gps);
		gpsImage = (ImageView) this
				.findViewById(R.id.sport_detail_image_gps);
		// Shows "Searching for GPS..." until a fix is known; it is replaced by "GPS" below only
		// when ISportData already holds a first fix.
		gpsText.setText("正在搜索GPS...");

		// 初始化主按钮
		leftButton = (Button) this.findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.GONE);
		rightButton = (Button) this.findViewById(R.id.TitleBar_Right);
		rightButton.setOnClickListener(new com.jalrorio.isport.MenuClickListener(this));
		rightButton.setBackgroundResource(R.drawable.menu);
		rightButton.setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.TitleBar_Title);
		titleText.setText(ISportData.mSport_Type + "运动");
		sportTypeIcon = (ImageView) this
				.findViewById(R.id.textView_distance_my_exercise_sportType);
		// The icon follows the sport type text: walking and running get their own icons, and any
		// other value falls through to the bike icon. mSport_Type must be non-null here or equals
		// throws.
		if (ISportData.mSport_Type.equals("走路")) {
			sportTypeIcon.setImageResource(R.drawable.sport_walk_gry);
		} else if (ISportData.mSport_Type.equals("跑步")) {
			sportTypeIcon.setImageResource(R.drawable.sport_run_gry);
		} else {
			sportTypeIcon.setImageResource(R.drawable.sport_bike_gry);
		}

		timeLengthText = (TextView) findViewById(R.id.txt_sport_detail_timeLength);
		// 初始化运动数据信息栏
		ruleText = (TextView) this.findViewById(R.id.txt_sport_detail_rule);
		ruleUnitText = (TextView) this.findViewById(R.id.sport_detail_rule_unit);
		averageText = (TextView) this.findViewById(R.id.txt_sport_detail_average);
		paceText = (TextView) this.findViewById(R.id.txt_sport_detail_peisu);
		kcalText = (TextView) this.findViewById(R.id.txt_sport_detail_kcal);
		kcalUnitText = (TextView) this.findViewById(R.id.sportdetail_kcal_unit);
		// 按钮
		mapButton = (Button) this.findViewById(R.id.button_map);
		// Assigns the inherited sharedPreferences field, which MainHandler later uses to clear
		// SPORT_KEY.
		sharedPreferences = getSharedPreferences("ISPORT",
				Activity.MODE_PRIVATE);
		mapSetEnabled = sharedPreferences.getBoolean("MainMeSetMapSet", true);
		if (mapSetEnabled == false) {
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.VISIBLE);
		}
		mapButton.setOnClickListener(new MapOpenListener(this));
		lockButton = (Button) this.findViewById(R.id.button_lock);
		lockButton.setOnClickListener(new LockOpenListener(this));
		completeButton = (Button) this.findViewById(R.id.button_complete);
		completeButton.setOnClickListener(new StartSportListener(this));

		// 初始化基本信息
		HandlerThread mainThread = new HandlerThread("MainSportActivity");
		mainThread.start();
		// 生成主线程handler
		mainHandler = new MainHandler(Looper.getMainLooper());
		// 生成内部线程handler
		threadHandler = new Handler(mainThread.getLooper());
		// Clears pending what=0 messages; none of the cases MainHandler handles use 0.
		mainHandler.removeMessages(0);
		// When a fix was obtained before this screen opened and no track point exists yet, the
		// first fix is stored as the first point, with "," as the second argument. The size check
		// keeps a reopened screen from adding it twice.
		if (ISportData.FirstLatLngByGPS != null) {
			if (ISportData.LatLng_Lists.size() == 0) {
				ISportData.addSportDataByGps(new LatLng(
						ISportData.FirstLatLngByGPS.latitude,
						ISportData.FirstLatLngByGPS.longitude), ",");
			}
			gpsText.setText("GPS");
			gpsImage.setVisibility(View.VISIBLE);
		}
		// 开始计时器
		startTimer();
		// A Handler created here uses the main looper, so LockRunnable runs on the UI thread 800
		// ms after creation.
		new Handler().postDelayed(new LockRunnable(this), 800);
		// 绑定并启动服务
		Intent intent = new Intent(this, ISportMapService.class);
		intent.putExtra("isThreadRun", true);
		// Binding provides the mapService reference. Starting the service as well keeps it alive
		// after MainHandler unbinds, until it is stopped through its own calls.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
	}

	/*
	 * 服务连接
	 */
	private ServiceConnection serviceConnection = new SportDetailServiceConnection(
			this);

	/**
	 * Returns two parameters: userID and userSportMessage. userSportMessage is JSON built by
	 * string concatenation: a "reActivities" summary object followed by a "recordList" array with
	 * one object per track segment. Summary totals come from the ISportData statics, not from the
	 * entity. Only start time, end time and sport type come from the entity. Numbers are appended
	 * bare, and text fields are wrapped in double quotes.
	 */
	private HashMap<String, String> buildUploadParams(SportRecord entity) {
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("userID",
				""
						+ AppSession.currentUser.getUser().getUserId());

		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("{");
		sBuffer.append("\"reActivities\":");
		sBuffer.append("{");
		sBuffer.append("\"userID\":").append(
				AppSession.currentUser.getUser().getUserId());
		sBuffer.append(",");
		sBuffer.append("\"sportTypeName\":").append("\"")
				.append(entity.getSportTypeName());
		sBuffer.append("\",");
		sBuffer.append("\"activitCombustion\":").append(
				TimeFormatUtils.round(ISportData.mSport_TotalCal, 2));
		sBuffer.append(",");
		// Total distance is held in kilometres and sent in metres, rounded to two decimals; for
		// example, 2.345 km becomes 2345.0.
		sBuffer.append("\"activitDistance\":").append(
				TimeFormatUtils.round(ISportData.mSport_TotalDistance * 1000,
						2));
		sBuffer.append(",");
		sBuffer.append("\"meanVelocity\":")
				.append(TimeFormatUtils.round(ISportData.mSport_Junsu, 2));
		sBuffer.append(",");
		sBuffer.append("\"activitPace\":")
				.append(TimeFormatUtils.round(ISportData.mSport_Peisu, 2));
		sBuffer.append(",");
		sBuffer.append("\"timeLength\":")
				.append(ISportData.msport_Total_Time);
		sBuffer.append(",");
		sBuffer.append("\"feelFrequency\":").append(
				ISportData.mSport_TotalFeelFrequency);
		sBuffer.append(",");
		sBuffer.append("\"startTime\":").append("\"")
				.append(entity.getSaveTime());
		sBuffer.append("\",");
		sBuffer.append("\"endTime\":").append("\"")
				.append(entity.getCompleteTime());
		sBuffer.append("\"");
		sBuffer.append("}");

		sBuffer.append(",");
		sBuffer.append("\"recordList\":");
		sBuffer.append("[");
		// Segment i of the locus string pairs with entry i of the block data, and both are split
		// on '#'. Each block entry must hold at least nine comma-separated fields in this order:
		// save time, time length, distance, calories, frequency, latitude, longitude, speed,
		// average. Fewer entries or fields throw ArrayIndexOutOfBoundsException.
		String[] arrLocus = entity.getSportLocus().split("#");
		String[] arrUpdateDate = entity.getSportBlockData().split("#");
		for (int i = 0; i < arrLocus.length; i++) {
			String locus = arrLocus[i].toString();
			String updateStr = arrUpdateDate[i].toString();
			String[] arrStrRecord = updateStr.split(",");
			String saveTime = arrStrRecord[0];
			String timeLength = arrStrRecord[1];
			String distance = arrStrRecord[2];
			String cal = arrStrRecord[3];
			String frequency = arrStrRecord[4];
			String northLatitude = arrStrRecord[5];
			String eastLongitude = arrStrRecord[6];
			String speed = arrStrRecord[7];
			String locusAvg = arrStrRecord[8];

			sBuffer.append("{");
			sBuffer.append("\"timeLength\":").append(timeLength);
			sBuffer.append(",");
			sBuffer.append("\"activitDistance\":").append(
					TimeFormatUtils.parseRounded(distance, 2));
			sBuffer.append(",");
			sBuffer.append("\"meanVelocity\":").append(
					TimeFormatUtils.parseRounded(locusAvg, 2));
			sBuffer.append(",");
			// The eighth field (speed) is sent as activitPace and the ninth (average) as
			// meanVelocity, matching the key order read above.
			sBuffer.append("\"activitPace\":").append(
					TimeFormatUtils.parseRounded(speed, 2));
			sBuffer.append(",");
			sBuffer.append("\"activitCombustion\":").append(
					TimeFormatUtils.parseRounded(cal, 2));
			sBuffer.append(",");
			sBuffer.append("\"userID\":").append(
					AppSession.currentUser.getUser().getUserId());
			sBuffer.append(",");
			sBuffer.append("\"sportTypeName\":").append("\"")
					.append(entity.getSportTypeName());
			sBuffer.append("\",");
			sBuffer.append("\"feelFrequency\":").append(frequency);
			sBuffer.append(",");
			sBuffer.append("\"northLatitude\":").append("\"")
					.append(northLatitude);
			sBuffer.append("\",");
			sBuffer.append("\"eastLongitude\":").append("\"")
					.append(eastLongitude);
			sBuffer.append("\",");
			sBuffer.append("\"saveTime\":").append("\"").append(saveTime);
			sBuffer.append("\",");
			// The locus segment is inserted between brackets unchanged, so it must already be a
			// comma-separated list of JSON values.
			sBuffer.append("\"sportLocus\":").append("[").append(locus)
					.append("]");
			sBuffer.append("}");
			// A comma goes between elements but not after the last; with three segments, commas
			// follow elements 0 and 1 only.
			if (i < arrLocus.length - 1) {
				sBuffer.append(",");
			}
		}

		sBuffer.append("]");
		sBuffer.append("}");
		urlParams.put("userSportMessage", sBuffer.toString());
		return urlParams;
	}

	/**
	 * Runs TimeTickTask every 1000 ms starting immediately. A TimerTask can be scheduled only
	 * once, so a second call without stopTimer in between makes Timer.schedule throw
	 * IllegalStateException.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimeTickTask(this);
		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, 0, 1000);
		}
	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Handler built around this activity; the lint suppression covers a Handler subclass held by
	 * the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new DetailTimeHandler(this);

	/**
	 * 菜单项监听器
	 */
	private class MenuClickListener implements View.OnClickListener {
		/**
		 * Dismisses the menu first, then compares the tapped view with the layout fields that
		 * MainMenuPopup's constructor assigned. The login check is a separate if, apart from the
		 * else-if chain that follows. The plan and statistics screens require a non-zero user id;
		 * otherwise the login prompt is shown.
		 */
		@Override
		public void onClick(View v) {
			menuPopup.dismiss();
			if (v == loginLayout) {
				Intent intent = new Intent();
				if (AppSession.currentUser.getLoginType() == User.LoginType.LOGIN) {
					intent.setClass(MainSportDetailActivity.this,
							MainMeUserInfoActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft,
							R.anim.out_righttoleft);
				} else {
					// A guest choosing login pauses the service's sensor, timer and sport thread,
					// and this screen's timer, before leaving. resetSport performs the exact
					// reverse of these steps.
					mapService.setSensorEnabled(false);
					mapService.stopTimer();
					mapService.unregisterSensor();
					mapService.sportThread.setPaused(true);
					stopTimer();
					startLoginActivity(true);
				}
			}
			if (v == recordLayout) {
				Intent intent = new Intent();
				intent.setClass(MainSportDetailActivity.this,
						MainRecordsActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);
			} else if (v == planLayout) {
				if (AppSession.currentUser.getUser().getUserId() == 0) {
					showLoginDialog(false);
				} else {
					Intent intent = new Intent();
					intent.setClass(MainSportDetailActivity.this,
							MainSportPlanActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft,
							R.anim.out_righttoleft);
				}
			} else if (v == activityLayout) {
				Intent intent = new Intent();
				intent.setClass(MainSportDetailActivity.this,
						MainMeMyExerciseActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);
			} else if (v == countLayout) {
				if (AppSession.currentUser.getUser().getUserId() == 0) {
					showLoginDialog(false);
				} else {
					Intent intent = new Intent();
					intent.setClass(MainSportDetailActivity.this,
							MainSportStatisticsActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft,
							R.anim.out_righttoleft);
				}
			} else if (v == setLayout) {
				Intent intent = new Intent();
				intent.setClass(MainSportDetailActivity.this,
						MainMeSetActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);
			} else if (v == feedBackLayout) {
				Intent intent = new Intent();
				Intent intent3 = new Intent();
				// Before opening feedback, broadcasts a hide-prompt action whose "MsgType" extra
				// is "Discover".
				intent3.setAction("android.intent.action.HideMsgPromptReceiver");
				Bundle bundle = new Bundle();
				bundle.putSerializable("MsgType", "Discover");
				intent3.putExtras(bundle);
				sendBroadcast(intent3);
				intent.setClass(MainSportDetailActivity.this,
						MainMeFeedBackActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft,
						R.anim.out_righttoleft);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The login screen gets extra "from" = 2, and the screen slides in with the left-to-right
	 * animation pair.
	 */
	final void startLoginActivity(boolean fromMenu) {
		Intent it = new Intent();
		Bundle b = new Bundle();
		b.putInt("from", 2);
		it.putExtras(b);
		it.setClass(getApplicationContext(), LoginActivity.class);
		// 3 代表登录页面返回的requestCode
		startActivityForResult(it, fromMenu ? LOGIN_REQUEST_CODE : -1);
		overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}

	/**
	 * Restarts everything the guest-login menu path paused: the sensor flag, the service timer,
	 * sensor registration, the sport thread, and this screen's own timer.
	 */
	final void resetSport() {
		mapService.setSensorEnabled(true);
		mapService.startTimer();
		mapService.registerSensor();
		mapService.sportThread.setPaused(false);
		startTimer();
	}

	/*
	 * 运动记录删除
	 */
	class DeleteSportRunnable extends Thread {
		/**
		 * Runs on its own thread. An empty SPORT_KEY is reported as resultDeleteFailed without
		 * touching the database; otherwise the database result picks the code. Each outcome is
		 * posted as what=2.
		 */
		@Override
		public void run() {
			mainHandler.obtainMessage();
			mainHandler.removeMessages(0);
			String sportKey = getSharedPreferences("ISPORT",
					Activity.MODE_PRIVATE).getString("SPORT_KEY", "");
			if (!sportKey.equals("")) {
				if (SportDatabase.getInstance(MainSportDetailActivity.this)
						.deleteSportRecordByKey(sportKey)) {
					Message msg = mainHandler.obtainMessage(2,
							resultDeleteSuccess, 0, null);
					mainHandler.sendMessage(msg);
				} else {
					Message msg = mainHandler.obtainMessage(2,
							resultDeleteFailed, 0, null);
					mainHandler.sendMessage(msg);
				}
			} else {
				Message msg = mainHandler.obtainMessage(2, resultDeleteFailed,
						0, null);
				mainHandler.sendMessage(msg);
			}
		}
	}

	/*
	 * 运动完成信息上传
	 */
	class SaveSportRunnable extends Thread {
		/**
		 * The first stage only chooses the message. Offline gives resultNetworkFailed. A logged-in
		 * user with a reply carrying success and an id gives resultSyncSuccess and keeps that id.
		 * Any other reply gives resultSavedLocal. An exception, including one from
		 * buildUploadParams on a missing record, gives resultSyncFailedLocal. A non-logged-in user
		 * also gets resultSavedLocal.
		 */
		@Override
		public void run() {
			Message msg = null;
			String sportKey = "";
			// Remains "0" unless the server returns an id; it is stored as the record's sport id
			// below.
			String reActivitId = "0";
			mainHandler.obtainMessage();
			mainHandler.removeMessages(0);
			SharedPreferences sharedPreferences = getSharedPreferences("ISPORT",
					Activity.MODE_PRIVATE);
			sportKey = sharedPreferences.getString("SPORT_KEY", "");
			SportRecord entity = SportDatabase.getInstance(
					MainSportDetailActivity.this).getSportRecordByKey(sportKey);
			if (isNetworkAvailable(getApplicationContext())) {
				if (AppSession.currentUser.getLoginType() == User.LoginType.LOGIN) {
					try {
						ApiClient service = new ApiClient();
						HashMap<String, String> urlParams = buildUploadParams(entity);
						SaveReActivities reActivities = service
								.savePersonSportRecord(urlParams);
						if (reActivities != null
								&& reActivities.getSuccess() != null
								&& reActivities.getReActivitId() != null) {
							reActivitId = reActivities.getReActivitId();
							msg = mainHandler.obtainMessage(1, resultSyncSuccess, 0, null);
						} else {
							msg = mainHandler.obtainMessage(1,
									resultSavedLocal, 0, null);
						}
					} catch (Exception e) {
						msg = mainHandler.obtainMessage(1,
								resultSyncFailedLocal, 0, null);
					}
				} else {
					buildUploadParams(entity);
					msg = mainHandler.obtainMessage(1, resultSavedLocal, 0,
							null);
				}
			} else {
				msg = mainHandler.obtainMessage(1, resultNetworkFailed, 0, null);
			}

			// 保存记录
			try {
				SportRecord record = SportDatabase.getInstance(
						MainSportDetailActivity.this).getSportRecordByKey(sportKey);
				record.setCompleteTime(TimeFormatUtils
						.formatNow("yyyy-MM-dd HH:mm:ss"));
				record.setSportId(reActivitId);
				// Marks the record finished with completion time now and saved flag "1". SPORT_KEY
				// is then cleared and the end time stored, so no unfinished workout key remains.
				record.setIsSaved("1");
				SportDatabase.getInstance(MainSportDetailActivity.this)
						.updateSportRecordByKey(record);

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("SPORT_KEY", "");
				editor.putString("SPORT_ENDTIME",
						TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
				editor.commit();
			} catch (Exception e) {
				e.getStackTrace();
				msg = mainHandler.obtainMessage(1, resultSaveFailed, 0, null);
			}
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread, so it may touch views, dialogs and the service directly.
	 */
	private class MainHandler extends Handler {
		public MainHandler(Looper looper) {
			super(looper);
		}

		/**
		 * what 1 ends a save, what 2 ends a delete, and what 103 shows the downloaded or cached
		 * head picture. Every save outcome and both delete outcomes finish the activity after
		 * cancelling loadingDialog.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingDialog.cancel();
				if (msg.arg1 == resultSavedLocal) {
					Toast.makeText(getApplicationContext(), "运动数据已成功保存本地", Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == resultNetworkFailed) {
					Toast.makeText(getApplicationContext(), "同步云端失败，请检查您的网络连接", Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == resultSyncSuccess) {
					Toast.makeText(getApplicationContext(), "您的运动记录已同步到云端", Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == resultSaveFailed) {
					Toast.makeText(getApplicationContext(), "运动数据保存失败", Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == resultSyncFailedLocal) {
					Toast.makeText(getApplicationContext(), "同步云端失败,您的运动记录已经保存在本地",  Toast.LENGTH_LONG).show();
				}
				// Clears SPORT_KEY again because the save thread skips its own clearing when the
				// local update throws.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("SPORT_KEY", "");
				editor.commit();
				
				// Resets the shared workout data, then stops the service timer, stops its loop
				// flag, marks the sport thread finished and interrupts it so a blocked wait ends.
				// unbindService throws IllegalArgumentException when not bound, hence the empty
				// catch.
				ISportData.initAll();
				mapService.stopTimer();
				mapService.setThreadRunning(false);
				mapService.sportThread.setFinished(true);
				mapService.sportThread.interrupt();
				try {
					unbindService(serviceConnection);
				} catch (Exception e) {
				}
				finish();
				overridePendingTransition(R.anim.in_lefttoright,R.anim.out_lefttoright);
				break;
			case 103:
				showHeadImage(msg.getData());
				break;
			case 2: 
				loadingDialog.cancel();
				// Success and failure end the workout identically apart from the toast. Both clear
				// SPORT_KEY, so a failed delete is not retried on the next visit.
				if (msg.arg1 == resultDeleteSuccess) {
					SharedPreferences.Editor editor3 = sharedPreferences.edit();
					editor3.putString("SPORT_KEY", "");
					editor3.commit();
					Toast.makeText(getApplicationContext(), "运动数据删除成功",Toast.LENGTH_LONG).show();
					ISportData.initAll();
					mapService.stopTimer();
					mapService.setThreadRunning(false);
					mapService.sportThread.setFinished(true);
					mapService.sportThread.interrupt();
					unbindService(serviceConnection);
					finish();
					overridePendingTransition(R.anim.in_lefttoright,R.anim.out_lefttoright);	
				}
				if (msg.arg1 == resultDeleteFailed) {
					Toast.makeText(getApplicationContext(), "运动数据删除失败",Toast.LENGTH_LONG).show();	
					SharedPreferences.Editor editor2 = sharedPreferences.edit();
					editor2.putString("SPORT_KEY", "");
					editor2.commit();
					ISportData.initAll();
					mapService.stopTimer();
					mapService.setThreadRunning(false);
					mapService.sportThread.setFinished(true);
					mapService.sportThread.interrupt();
					unbindService(serviceConnection);
					finish();
					overridePendingTransition(R.anim.in_lefttoright,R.anim.out_lefttoright);	
				}
				break;
			default:
				break;
			}
		}

		/**
		 * 显示用户头像
		 */
		private void showHeadImage(Bundle data) {
			// Decodes the file at full size, scales it to 15x15 pixels and crops it to a circle.
			// When the file is missing nothing changes, so the placeholder set in MainMenuPopup
			// stays. A null bitmap or any exception shows the default head background instead.
			String down_path = data.getString("down_path");
			File destFile = new File(down_path);
			if (destFile.exists()) {
				Bitmap bitmap = null;
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = false;
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					opt.inSampleSize = 1;
					bitmap = BitmapFactory.decodeFile(down_path, opt);
					if (bitmap != null) {
						bitmap = Bitmap.createScaledBitmap(bitmap, 15, 15,
								false);
					}
					if (bitmap != null) {
						bitmap = BitmapUtils.toCircle(bitmap);
					}
					if (bitmap != null) {
						headImage.setImageBitmap(bitmap);
					} else {
						headImage.setBackgroundResource(R.drawable.default_head_member);
					}
				} catch (Exception e) {
					headImage.setBackgroundResource(R.drawable.default_head_member);
				}
			}
		}

	}

	/**
	 * 删除
	 */
	class DeleteConfirmDialog extends Dialog {
		/**
		 * Dialog with the given theme and message; the confirm and cancel buttons receive
		 * listeners that hold this dialog.
		 */
		final MainSportDetailActivity activity = MainSportDetailActivity.this;
		Button sureButton, cancelButton;
		TextView messageText;
		String message;

		public DeleteConfirmDialog(Context context) {
			super(context);
		}

		public DeleteConfirmDialog(Context context, int theme, String message) {
			super(context, theme);
			this.message = message;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_sportdetail_delete);

			messageText = (TextView) findViewById(R.id.dialog_message);
			messageText.setText(message);

			sureButton = (Button) findViewById(R.id.dialog_button_sure);
			sureButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);
			cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
			cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);

			sureButton.setOnClickListener(new DeleteConfirmListener(this));
			cancelButton.setOnClickListener(new CancelDeleteListener(this));
		}

	};

	/**
	 * Full-width, content-height popup with a translucent black backdrop. setFocusable(true) lets
	 * it take focus and be dismissed by outside touches or back.
	 */
	public class BottomPopupWindow extends PopupWindow {
		final MainSportDetailActivity activity = MainSportDetailActivity.this;
		private Button shareButton, deleteButton, cancelButton;
		View contentView;

		public BottomPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.bottom_popup, null);
			// 设置按钮监听
			shareButton = (Button) contentView.findViewById(R.id.btn_save_share);
			deleteButton = (Button) contentView.findViewById(R.id.btn_delete);
			cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
			// Cancel is handed to PopupContinueListener; each button's final listener is the one
			// set last.
			cancelButton.setOnClickListener(new PopupContinueListener(this));
			shareButton.setOnClickListener(itemsOnClick);
			shareButton.setOnClickListener(new PopupFinishListener(this));
			deleteButton.setOnClickListener(itemsOnClick);
			deleteButton.setOnClickListener(new PopupDiscardListener(this));
			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			setBackgroundDrawable(new ColorDrawable(0xb0000000));

			contentView.setOnTouchListener(new DetailPopupTouchListener(this));

		}
	}

	/**
	 * 菜单
	 */
	public class MainMenuPopup extends PopupWindow {
		/**
		 * The constructor assigns the activity's menu layout fields and head/name views, so
		 * MenuClickListener can identify the tapped item. Building a new popup rebinds those
		 * fields to the new views.
		 */
		ViewGroup menuView;
		private ViewGroup menuRootLayout;
		private LayoutInflater inflater;
		private final MenuClickListener menuClickListener = new MenuClickListener();

		/**
		 * For a logged-in user with a head picture URL, the cached path is looked up first.
		 * "Error", blank or a path whose file is gone deletes the cache entry and queues a
		 * download. An existing file posts a what=103 message at once and returns. An empty URL
		 * shows the default head and returns early.
		 */
		public MainMenuPopup(Activity context) {
			super(context);
			inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			menuView = (ViewGroup) inflater.inflate(R.layout.activity_main_menu,
					null);
			setContentView(menuView);
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimationFade);
			setBackgroundDrawable(new ColorDrawable(0xb0000000));
			menuView.setOnTouchListener(new MenuPopupTouchListener(this));

			recordLayout = (LinearLayout) menuView.findViewById(R.id.main_record);
			recordLayout.setOnClickListener(menuClickListener);

			planLayout = (LinearLayout) menuView.findViewById(R.id.main_plant);
			planLayout.setOnClickListener(menuClickListener);

			activityLayout = (LinearLayout) menuView
					.findViewById(R.id.main_activity);
			activityLayout.setOnClickListener(menuClickListener);

			countLayout = (LinearLayout) menuView.findViewById(R.id.main_count);
			countLayout.setOnClickListener(menuClickListener);

			setLayout = (LinearLayout) menuView.findViewById(R.id.main_set);
			setLayout.setOnClickListener(menuClickListener);

			feedBackLayout = (LinearLayout) menuView
					.findViewById(R.id.main_feedBack);
			feedBackLayout.setOnClickListener(menuClickListener);

			loginLayout = (LinearLayout) menuView.findViewById(R.id.main_login);
			loginLayout.setOnClickListener(menuClickListener);

			headImage = (ImageView) menuView.findViewById(R.id.main_myhead);
			// Placeholder shown until the cached or downloaded head picture is decoded by
			// showHeadImage.
			headImage.setImageResource(R.drawable.newnavlogin);

			userNameText = (TextView) menuView.findViewById(R.id.main_title);
			if (AppSession.currentUser.getLoginType() == User.LoginType.LOGIN) {
				userNameText.setText(AppSession.currentUser.getUser()
						.getUserName());
				headPicUrl = AppSession.currentUser.getUser().getHeadPic();
				headPicUrl = StringUtils.trimToEmpty(headPicUrl);
				if (headPicUrl.length() == 0) {
					headImage.setImageResource(R.drawable.default_head_member);
					return;
				} else {
					ImageStore imageStore = SqliteImageStore
							.getInstance(MainSportDetailActivity.this);
					DownloadManager downloadManager = DownloadManager
							.getInstance();
					String down_path = imageStore.query(headPicUrl);
					down_path = StringUtils.trimToEmpty(down_path);

					if ("Error".equals(down_path)) {
						imageStore.delete(headPicUrl);
					} else {
						if (StringUtils.isBlank(down_path)) {
							imageStore.delete(headPicUrl);
						} else {
							File destFile = new File(down_path);
							if (destFile.exists()) {
								Message msg = createHeadMessage();
								msg.getData().putString("down_path", down_path);
								mainHandler.sendMessage(msg);
								return;
							} else {
								imageStore.delete(headPicUrl);
							}
						}
					}
					// The download manager receives mainHandler and a prepared what=103 message,
					// the same pair the cache-hit path uses, along with the URL and context.
					Message msg = createHeadMessage();
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("handler", mainHandler);
					param.put("msg", msg);
					param.put("url", headPicUrl);
					param.put("context", MainSportDetailActivity.this);
					downloadManager.enqueue(headPicUrl, param);
				}
			} else {
				// Guests see the log-in label in place of a user name and keep the placeholder
				// image.
				userNameText.setText("登  录");
			}
		}

		/**
		 * 创建头像显示消息
		 * 
		 * @return
		 */
		private Message createHeadMessage() {
			// what=103 with an empty Bundle attached, so the caller can put "down_path" before
			// sending.
			Message msg = mainHandler.obtainMessage();
			msg.what = 103;
			msg.setData(new Bundle());
			return msg;
		}
	}

	/**
	 * Reads the "gps_status" string extra: "1", "2" and "3" each pick a signal drawable, and any
	 * other value leaves the background unchanged. A missing extra makes equals throw.
	 */
	private class GpsStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String mSport_LocusAvg = (String) bundle
					.getSerializable("gps_status");
			if (mSport_LocusAvg.equals("1")) {
				gpsText.setBackgroundResource(R.drawable.gps1);
			}
			if (mSport_LocusAvg.equals("2")) {
				gpsText.setBackgroundResource(R.drawable.gps2);
			}
			if (mSport_LocusAvg.equals("3")) {
				gpsText.setBackgroundResource(R.drawable.gps3);
			}
		}
	}

	/**
	 * Distance arrives in kilometres. At 1 or more it is shown with two decimals in km; below 1 it
	 * is converted to metres with one decimal, for example 0.8543 becomes 854.3 m. Calories of
	 * 1000 or more are divided by 1000 and labelled kcal, for example 1520 becomes 1.5. Speed and
	 * pace arrive as ready-made strings.
	 */
	private class MapDistanceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			Double mSport_TotalDistance = (Double) bundle.getSerializable("mSport_TotalDistance");
			String mSport_Junsu = (String) bundle.getSerializable("mSport_Junsu");
			String mSport_Peisu = (String) bundle.getSerializable("mSport_Peisu");
			Double mSport_Cal = (Double) bundle.getSerializable("mSport_Cal");
			if (mSport_TotalDistance >= 1) {
				ruleText.setText(TimeFormatUtils.roundToString(mSport_TotalDistance, 2));
				ruleUnitText.setText("km");
			} else {
				ruleText.setText(TimeFormatUtils.roundToString(mSport_TotalDistance * 1000, 1));
				ruleUnitText.setText("m");
			}
			averageText.setText(mSport_Junsu);
			paceText.setText(mSport_Peisu);
			if (mSport_Cal >= 1000) {
				kcalText.setText(TimeFormatUtils.roundToString(mSport_Cal / 1000, 1));
				kcalUnitText.setText("kcal");
			} else {
				kcalText.setText(TimeFormatUtils.roundToString(mSport_Cal, 1));
				kcalUnitText.setText("cal");
			}
		}
	}

	/**
	 * Undoes onCreate's setup: stops the timer, quits the background looper and unregisters both
	 * receivers registered there.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		threadHandler.getLooper().quit();
		unregisterReceiver(mapReceiver);
		unregisterReceiver(gpsReceiver);
	}

	/**
	 * Redraws the figures from the ISportData statics with the same km/m and kcal/cal thresholds
	 * as MapDistanceReceiver. Here speed and pace are numbers rounded to one decimal. Any earlier
	 * menu popup reference is also dropped.
	 */
	@Override
	protected void onResume() {
		if (ISportData.mSport_TotalDistance >= 1) {
			ruleText.setText(TimeFormatUtils.roundToString(ISportData.mSport_TotalDistance, 2));
			ruleUnitText.setText("km");
		} else {
			ruleText.setText(TimeFormatUtils.roundToString(ISportData.mSport_TotalDistance * 1000, 1));
			ruleUnitText.setText("m");
		}
		averageText.setText(TimeFormatUtils.roundToString(ISportData.mSport_Junsu, 1));
		paceText.setText(TimeFormatUtils.roundToString(ISportData.mSport_Peisu, 1));
		if (ISportData.mSport_TotalCal >= 1000) {
			kcalText.setText(TimeFormatUtils.roundToString(ISportData.mSport_TotalCal / 1000, 1));
			kcalUnitText.setText("kcal");
		} else {
			kcalText.setText(TimeFormatUtils.roundToString(ISportData.mSport_TotalCal, 1));
			kcalUnitText.setText("cal");
		}
		menuPopup = null;
		super.onResume();
	}

	/**
	 * 登录确认提示
	 */
	void showLoginDialog(boolean fromMenu) {
		// Both buttons get fromMenu: the positive one goes to ConfirmSaveListener and the negative
		// one to SaveDialogListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");
		builder.setPositiveButton("立即登录", new ConfirmSaveListener(this, fromMenu));
		builder.setNegativeButton("取消", new SaveDialogListener(this, fromMenu));
		builder.show();
	}

	/**
	 * The back key is consumed, so the workout screen cannot be left with back. Leaving goes
	 * through the menu or the finish paths in MainHandler; other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
