/*
 * Shows one saved sport record, passed in as the serializable extra "ISportRecord", with distance,
 * time span, duration, speed, pace and calories, plus an exception panel when the record has an
 * exception distance. onCreate fills the views through bindRecord, builds a share sentence and
 * hands the launch intent to the WeChat API, which reports back through onReq and onResp. For a
 * logged-in user it may post work to a background HandlerThread: a record whose sportId is "0" is
 * uploaded, and a record whose isFull is "0" has its details downloaded. The background runnables
 * change the shared sportRecord and report with message codes to DetailMessageHandler on the main
 * looper, which closes the progress dialog and either starts the download after an upload (code 5)
 * or rebinds the views (code 4). recordUploaded, set on the worker thread, decides which result
 * the back key returns.
 */
package com.jalrorio.isport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.bean.DeleteRecord;
import com.jalrorio.isport.bean.ReActivitiesThird;
import com.jalrorio.isport.bean.SaveReActivities;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing IWXAPIEventHandler lets wxApi.handleIntent in onCreate pass this activity as the
 * callback target for WeChat requests and responses.
 */
public class MainRecordsDetailActivity extends BaseActivity<Object> implements IWXAPIEventHandler {
	private TextView titleText;
	private Button backButton;
	private Button shareButton;

	private TextView timeText;
	private TextView distanceText;
	private TextView durationText;
	private TextView rateText;
	private TextView paceText;
	private TextView heatText;
	private ImageView sportTypeImage;

	private TextView speedText;
	private TextView feelText;
	private TextView abnormalTimeText;
	private TextView abnormalDistanceText;

	private TextView distanceUnitText;
	private TextView kcalUnitText;

	private LinearLayout exceptionLayout;

	private Button deleteButton;
	Button mapButton;

	private static boolean initialized = false;

	private IWXAPI wxApi;

	/**
	 * The same id goes to both createWXAPI and registerApp in onCreate.
	 */
	private final String appId = "YOUR_WECHAT_APP_ID";
	/**
	 * Both handlers are created near the end of onCreate, so they are null before that point.
	 * uiHandler runs on the main looper and workHandler on the worker HandlerThread.
	 */
	private DetailMessageHandler uiHandler;
	Handler workHandler;

	/**
	 * Starts with no record, no share text and no upload. The record is only read from the intent
	 * in onCreate.
	 */
	public MainRecordsDetailActivity() {
		sportRecord = null;
		shareText = null;
		recordUploaded = false;
	}

	/**
	 * Read on the main thread and changed by the worker runnables. Its numeric fields are strings
	 * that Double.parseDouble must accept, so a non-numeric value throws while the views are
	 * bound.
	 */
	com.jalrorio.isport.db.SportRecord sportRecord;
	StringBuffer shareText;
	private StringBuffer locusBuffer;
	boolean recordUploaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(MainRecordsDetailActivity.this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tab_records_detail);

		// A missing extra gives RESULT_CANCELED. The early return keeps the view setup below from
		// dereferencing a null record.
		sportRecord = (com.jalrorio.isport.db.SportRecord) this.getIntent().getSerializableExtra("ISportRecord");

		if (sportRecord == null) {
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return;
		}

		titleText = (TextView) this.findViewById(R.id.TitleBar_Title);
		titleText.setText("运动详情");

		backButton = (Button) this.findViewById(R.id.TitleBar_Left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new RecordsDetailBackListener(this));

		shareButton = (Button) this.findViewById(R.id.TitleBar_Right);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setBackgroundResource(R.drawable.selector_my_exercise_detail_share);
		shareButton.setOnClickListener(new RecordsShareListener(this));

		sportTypeImage = (ImageView) this.findViewById(R.id.textView_distance_my_exercise_sportType);
		// Two type names choose the walk and run icons. Any other name falls through to the bike
		// icon, and a null name throws on equals.
		if (sportRecord.getSportTypeName().equals("走路")) {
			sportTypeImage.setImageResource(R.drawable.sport_walk_gry);
		} else if (sportRecord.getSportTypeName().equals("跑步")) {
			sportTypeImage.setImageResource(R.drawable.sport_run_gry);
		} else {
			sportTypeImage.setImageResource(R.drawable.sport_bike_gry);
		}

		timeText = (TextView) this.findViewById(R.id.textView_time_my_exercise_detail);
		distanceText = (TextView) this.findViewById(R.id.textView_distance_my_exercise_detail);
		durationText = (TextView) this.findViewById(R.id.textView_duration_my_exercise_detail);
		rateText = (TextView) this.findViewById(R.id.textView_rate_my_exercise_detail);
		paceText = (TextView) this.findViewById(R.id.textView_pace_my_exercise_detail);
		heatText = (TextView) this.findViewById(R.id.textView_heat_my_exercise_detail);

		distanceUnitText = (TextView) this.findViewById(R.id.textView_distance_my_exercise_detail_unit);
		kcalUnitText = (TextView) this.findViewById(R.id.sportdetail_kcal_unit);

		exceptionLayout = (LinearLayout) this.findViewById(R.id.layout_sportException);

		speedText = (TextView) this.findViewById(R.id.textView_records_detail_speed);
		feelText = (TextView) this.findViewById(R.id.textView_records_detail_feel);
		abnormalTimeText = (TextView) this.findViewById(R.id.textView_records_detail_abnormal_time);
		abnormalDistanceText = (TextView) this.findViewById(R.id.textView_records_detail_abnormal_distance);

		// Hidden as the default here. bindRecord then shows or hides the panel again according to
		// exceptionDistance.
		exceptionLayout.setVisibility(View.GONE);

		// Must run after every findViewById above, because bindRecord writes to all of those text
		// views.
		bindRecord();

		deleteButton = (Button) this.findViewById(R.id.button_my_exercise_detail_delete_records);
		deleteButton.setOnClickListener(new DeleteRecordClickListener(this));

		mapButton = (Button) this.findViewById(R.id.button_records_detail_map);
		mapButton.setOnClickListener(new OpenMapClickListener(this));
		// The map button stays visible unless the MainMeSetMapSet preference is stored as false.
		// The default of true means a missing key also shows it.
		if (sharedPreferences.getBoolean("MainMeSetMapSet", true)) {
			showDetailMap();
		} else {
			hideDetailMap();
		}

		// checkSignature is true. handleIntent forwards any WeChat payload in the launch intent to
		// onReq or onResp.
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		wxApi.registerApp(appId);
		wxApi.handleIntent(getIntent(), this);

		bindRecord();

		// Runs after bindRecord, reading the same record fields to build the sentence.
		buildShareText();

		// The thread is started before getLooper is called. HandlerThread.getLooper returns null
		// for a thread that has not started, so workHandler would have no looper.
		HandlerThread workerThread = new HandlerThread("MainRecordsDetailActivity");
		workerThread.start();
		uiHandler = new DetailMessageHandler(Looper.getMainLooper());
		workHandler = new Handler(workerThread.getLooper());

		uiHandler.removeMessages(0);
		// Only logged-in users whose id is not "0" sync. A sportId of "0" means the server has no
		// copy yet, so the record is uploaded, and code 5 later starts the download if isFull is
		// still "0". Otherwise isFull "0" starts a direct download. In any other case nothing is
		// posted and no dialog appears.
		if (isNetworkAvailable(getApplicationContext())) {
			if (AppSession.currentUser != null
					&& !AppSession.currentUser.getUser().getUserId().toString().equals("0")) {
				if (sportRecord.getSportId().equals("0")) {
					showRoundProcessDialog("正在上传数据...");
					workHandler.post(new UploadRecordThread());
				} else if (sportRecord.getIsFull().equals("0")) {
					showRoundProcessDialog("正在下载数据...");
					workHandler.post(new DownloadRecordThread());
				}
			}
		} else {
			Toast.makeText(MainRecordsDetailActivity.this, "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	final void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainRecordsDetailActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");
		builder.setPositiveButton("立即登录", new RecordDetailDialogOkListener(this));
		builder.setNegativeButton("取消", new DismissRecordDetailLoginDialogListener(this));
		builder.show();
	}

	/**
	 * Opens LoginActivity with request code 1 and the extras from=3 and isWaitRecord=true, using
	 * the same left-to-right animation as the back key.
	 */
	final void openLoginActivity() {
		Intent loginIntent = new Intent();
		loginIntent.putExtra("from", 3);
		loginIntent.putExtra("isWaitRecord", true);
		loginIntent.setClass(getApplicationContext(), LoginActivity.class);
		startActivityForResult(loginIntent, 1);
		MainRecordsDetailActivity.this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


	}

	public void hideDetailMap() {
		mapButton.setVisibility(View.GONE);
	}

	public void showDetailMap() {
		mapButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Distances of 1000 or more are shown in km. For example, "1534.7" becomes 1.5347, which goes
	 * to roundToString with 2 digits under the unit km, while 850 goes with 1 digit under m.
	 * Calories use the same 1000 threshold with 1 digit, so 1200 shows 1.2 under kcal and 800
	 * shows 800 under cal.
	 */
	private void bindRecord() {
		double distance = Double.parseDouble(sportRecord.getSportDistance());
		if (distance >= 1000) {
			distanceText.setText(TimeFormatUtils.roundToString(distance / 1000, 2));
			distanceUnitText.setText("km");
		} else {
			distanceText.setText(TimeFormatUtils.roundToString(distance, 1));
			distanceUnitText.setText("m");
		}

		// Assumes timestamps shaped like yyyy-MM-dd HH:mm:ss. Index 5-6 gives the month, 8-9 the
		// day, and everything from index 11 the time of day. A string shorter than 11 characters
		// makes substring throw.
		String start = sportRecord.getSaveTime().substring(5, 7) + "月" + sportRecord.getSaveTime().substring(8, 10) + "日"
				+ sportRecord.getSaveTime().substring(11, sportRecord.getSaveTime().length());
		String end = sportRecord.getCompleteTime().substring(11, sportRecord.getCompleteTime().length());
		String date = start + " - " + end;
		timeText.setText(date);
		// Appending "" turns the result of formatDurationQuote into text for setText.
		durationText.setText(TimeFormatUtils.formatDurationQuote(Double.parseDouble(sportRecord.getTimeLength())) + "");
		rateText.setText(TimeFormatUtils.roundToString(Double.parseDouble(sportRecord.getSportVelocity()), 1));
		paceText.setText(TimeFormatUtils.roundToString(Double.parseDouble(sportRecord.getSportPace()), 1));

		double kcal = Double.parseDouble(sportRecord.getSportCal());
		if (kcal >= 1000) {
			heatText.setText(TimeFormatUtils.roundToString(kcal / 1000, 1));
			kcalUnitText.setText("kcal");
		} else {
			heatText.setText(TimeFormatUtils.roundToString(kcal, 1));
			kcalUnitText.setText("cal");
		}

		// An empty exceptionDistance hides the whole panel. Inside the panel, each empty field is
		// shown as blank instead of with its prefix.
		if (sportRecord.getExceptionDistance().equals("")) {
			exceptionLayout.setVisibility(View.GONE);
		} else {
			exceptionLayout.setVisibility(View.VISIBLE);

			if (sportRecord.getSpeedPercent().equals("")) {
				speedText.setText("");
			} else {
				speedText.setText("速度 " + sportRecord.getSpeedPercent());
			}

			if (sportRecord.getFeelFrequency().equals("")) {
				feelText.setText("");
			} else {
				feelText.setText("触感 " + sportRecord.getFeelFrequency());
			}

			if (sportRecord.getExceptionTime().equals("")) {
				abnormalTimeText.setText("");
			} else {
				abnormalTimeText.setText(sportRecord.getExceptionTime());
			}

			if (sportRecord.getExceptionDistance().equals("")) {
				abnormalDistanceText.setText("");
			} else {
				if (Double.parseDouble(sportRecord.getExceptionDistance()) >= 1000) {
					abnormalDistanceText.setText(TimeFormatUtils.roundToString(
							Double.parseDouble(sportRecord.getExceptionDistance()) / 1000, 2)
							+ "km");
				} else {
					abnormalDistanceText.setText(TimeFormatUtils.roundToString(
							Double.parseDouble(sportRecord.getExceptionDistance()), 1)
							+ "m");
				}
			}
		}
	}

	/**
	 * Uses the same unit thresholds and digit counts as bindRecord, so the shared figures match
	 * the screen. Each call replaces any earlier buffer.
	 */
	private void buildShareText() {
		shareText = null;
		shareText = new StringBuffer();

		shareText.append("我刚进行了");

		String type = sportRecord.getSportTypeName();
		shareText.append(type);
		shareText.append("运动，");

		shareText.append("距离");
		if (Double.parseDouble(sportRecord.getSportDistance()) >= 1000) {
			shareText.append(TimeFormatUtils.roundToString(Double.parseDouble(sportRecord.getSportDistance()) / 1000, 2) + "km");
		} else {
			shareText.append(TimeFormatUtils.roundToString(Double.parseDouble(sportRecord.getSportDistance()), 1) + "m");
		}

		shareText.append("，用时");
		shareText.append(TimeFormatUtils.formatDurationQuote(Double.parseDouble(sportRecord.getTimeLength())));

		shareText.append("，消耗热量");
		if (Double.parseDouble(sportRecord.getSportCal()) >= 1000) {
			shareText.append(TimeFormatUtils.roundToString(Double.parseDouble(sportRecord.getSportCal()) / 1000, 1) + "kcal");
		} else {
			shareText.append(TimeFormatUtils.roundToString(Double.parseDouble(sportRecord.getSportCal()), 1) + "cal");
		}

		shareText.append("，很不错哦，继续加油 ！【悦行】");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run as well.
		// Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The caller gets RESULT_OK only if this visit uploaded the record and updateSportRecordByKey
			// returned true.
			if (recordUploaded) {
				this.setResult(RESULT_OK, this.getIntent());
			} else {
				this.setResult(RESULT_CANCELED, this.getIntent());
			}

			this.finish();
			MainRecordsDetailActivity.this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reports 404 when offline and 500 on any exception. It reports 2 only when the server answer
	 * is not an error and deleteSportRecordBySportId(sportId) is true, and 3 otherwise.
	 */
	class DeleteRecordTask extends Thread {
		@Override
		public void run() {
			super.run();
			Message mesg = uiHandler.obtainMessage();
			boolean isNetSuccessful = isNetworkAvailable(getApplicationContext());

			if (!isNetSuccessful) {
				mesg = uiHandler.obtainMessage();
				mesg.what = 404;
				uiHandler.sendMessage(mesg);
				return;
			}

			mesg = uiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();

			try {
				// A null current user throws here. The catch then reports 500 without touching the
				// server or the database.
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("reActivitId", sportRecord.getSportId());

				ApiClient client = ApiClient.getInstance();
				DeleteRecord personalStatis = client.deleteOneReActivit(params);

				// A reply counts as a server failure only when success is null and error is set. A
				// reply with both fields null still goes on to the local delete.
				if (personalStatis.getSuccess() == null && personalStatis.getError() != null) {
					mesg = uiHandler.obtainMessage();
					mesg.what = 3;
					uiHandler.sendMessage(mesg);
				} else if (SportDatabase.getInstance(MainRecordsDetailActivity.this)
						.deleteSportRecordBySportId(sportRecord.getSportId())) {
					mesg.obj = personalStatis;
					mesg.what = 2;
					uiHandler.sendMessage(mesg);
				} else {
					mesg = uiHandler.obtainMessage();
					mesg.what = 3;
					uiHandler.sendMessage(mesg);
				}
			} catch (Exception e) {
				mesg = uiHandler.obtainMessage();
				mesg.what = 500;
				uiHandler.sendMessage(mesg);
			}
		}
	}

	/**
	 * Runs on the main looper, so every case may touch views, toasts and dialogs. Each handled
	 * case first closes the progress dialog opened before the work was posted.
	 */
	class DetailMessageHandler extends Handler {
		public DetailMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Deletion finished on both server and database. The activity returns RESULT_OK
				// with its launch intent and closes.
				case 2: //删除成功
					closeDialog();
					Toast.makeText(MainRecordsDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

					Intent intent = MainRecordsDetailActivity.this.getIntent();
					MainRecordsDetailActivity.this.setResult(RESULT_OK, intent);
					MainRecordsDetailActivity.this.finish();
					break;
				case 3: //删除失败
					closeDialog();
					Toast.makeText(MainRecordsDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
					break;
				case 250: //未到此处
					closeDialog();
					Toast.makeText(getApplicationContext(), "没有取到个人运动详情", Toast.LENGTH_SHORT).show();
					break;
				// Codes 500 and 404 are handed to the inherited error handlers dataReaderExption
				// and networkExption.
				case 500: //请求或数据处理出错
					closeDialog();
					dataReaderExption();
					break;
				case 404: //网络不可用
					closeDialog();
					networkExption();
					break;
				// Reads isFull from the record the upload just updated. Only a record still marked
				// "0" triggers the follow-up download on the worker thread.
				case 5: //上传记录之后
					closeDialog();
					if (sportRecord.getIsFull().equals("0")) {
						showRoundProcessDialog("正在下载数据...");
						workHandler.post(new DownloadRecordThread());
					}
					break;
				// Rebinds the views from the fields the download wrote into sportRecord.
				case 4: //下载记录之后
					closeDialog();
					bindRecord();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Posted to workHandler, so run executes on the worker looper and no new thread is started. It
	 * builds the JSON payload by hand as one object with a reActivities summary and a recordList
	 * array.
	 */
	private class UploadRecordThread extends Thread {

		@Override
		public void run() {
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();

			try {
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());

				StringBuffer records = new StringBuffer();

				records.append("{");
				records.append("\"reActivities\":");

				records.append("{");//running Data
				records.append("\"userID\":").append(AppSession.currentUser.getUser().getUserId().toString())
						.append(",");
				records.append("\"sportTypeName\":").append("\"").append(sportRecord.getSportTypeName()).append("\",");
				records.append("\"activitCombustion\":").append(TimeFormatUtils.parseRounded(sportRecord.getSportCal(), 2)).append(",");
				records.append("\"activitDistance\":").append(TimeFormatUtils.parseRounded(sportRecord.getSportDistance(), 2)).append(",");
				records.append("\"meanVelocity\":").append(TimeFormatUtils.parseRounded(sportRecord.getSportVelocity(), 2)).append(",");
				records.append("\"activitPace\":").append(TimeFormatUtils.parseRounded(sportRecord.getSportPace(), 2)).append(",");
				// timeLength and feelFrequency are appended without quotes, so they must already
				// be valid JSON numbers to keep the payload parseable.
				records.append("\"timeLength\":").append(sportRecord.getTimeLength()).append(",");
				records.append("\"feelFrequency\":").append(sportRecord.getFeelFrequency()).append(",");
				records.append("\"startTime\":").append("\"").append(sportRecord.getSaveTime()).append("\",");
				records.append("\"endTime\":").append("\"").append(sportRecord.getCompleteTime()).append("\"");
				records.append("}");
				records.append(",");

				records.append("\"recordList\":");
				records.append("[");//recordList's array

				// Both strings are split on "#" and paired by index. Each block needs at least 9
				// comma-separated fields in this order: saveTime, timeLength, distance, calories,
				// feel, latitude, longitude, pace, velocity. Fewer blocks or fields throw an index
				// error, which the catch reports as 500.
				String[] locusArray = sportRecord.getSportLocus().split("#");
				String[] timeAndKcaArray = sportRecord.getSportBlockData().split("#");

				// An empty locus still splits into one element, giving one record with an empty
				// sportLocus array. That record still needs a block with 9 fields.
				for (int i = 0; i < locusArray.length; i++) {
					String locus = locusArray[i].toString();
					String timeAndKca = timeAndKcaArray[i].toString();
					String[] tk = timeAndKca.split(",");
					String saveTime = tk[0];
					String timeLength = tk[1];
					String activitDistance = tk[2];
					String activitCombustion = tk[3];
					String feelFrequency = tk[4];
					String northLatitude = tk[5];
					String eastLongitude = tk[6];
					String activitPace = tk[7];
					String meanVelocity = tk[8];

					records.append("{");//single record
					records.append("\"timeLength\":").append(timeLength).append(",");
					records.append("\"activitDistance\":").append(TimeFormatUtils.parseRounded(activitDistance, 2)).append(",");
					records.append("\"meanVelocity\":").append(TimeFormatUtils.parseRounded(meanVelocity, 2)).append(",");
					records.append("\"activitPace\":").append(TimeFormatUtils.parseRounded(activitPace, 2)).append(",");
					records.append("\"activitCombustion\":").append(TimeFormatUtils.parseRounded(activitCombustion, 2)).append(",");
					records.append("\"userID\":").append(AppSession.currentUser.getUser().getUserId()).append(",");
					records.append("\"sportTypeName\":").append("\"").append(sportRecord.getSportTypeName()).append("\",");
					records.append("\"feelFrequency\":").append(feelFrequency).append(",");
					records.append("\"northLatitude\":").append("\"").append(northLatitude).append("\",");
					records.append("\"eastLongitude\":").append("\"").append(eastLongitude).append("\",");
					records.append("\"saveTime\":").append("\"").append(saveTime).append("\",");
					// The locus segment is inserted as raw text between brackets, so it must
					// already be a comma-separated list of JSON values.
					records.append("\"sportLocus\":").append("[").append(locus).append("]");
					records.append("}");//end single record

					// Commas go only between records. For example, locus "a#b" produces two
					// records with a comma after the first only.
					if (i < locusArray.length - 1) {
						records.append(",");
					}
				}

				records.append("]");//end recordList's array
				records.append("}");//end root object

				params.put("userSportMessage", records.toString());

				ApiClient client = new ApiClient();
				SaveReActivities st = client.savePersonSportRecord(params);

				// A failed upload reports 500, so no download follows and sportId keeps its old
				// value.
				if (st == null || st.getSuccess() == null || st.getReActivitId() == null)//上传记录失败
				{
					msg = uiHandler.obtainMessage();
					msg.what = 500;
					uiHandler.sendMessage(msg);
					return;
				}

				// The record takes the server id here, so a later DownloadRecordThread sends the
				// new reActivitId instead of "0".
				sportRecord.setSportId(st.getReActivitId());
				sportRecord.setUserId(AppSession.currentUser.getUser().getUserId().toString());
				// recordUploaded, and so RESULT_OK on back, is set only when updateSportRecordByKey returns
				// true.
				if (SportDatabase.getInstance(MainRecordsDetailActivity.this).updateSportRecordByKey(sportRecord)) {
					recordUploaded = true;
				}

				msg = uiHandler.obtainMessage();
				msg.what = 5;
				uiHandler.sendMessage(msg);
			} catch (Exception e) {
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Also posted to workHandler. It replaces the record's summary fields with the server's values
	 * and marks the record complete.
	 */
	private class DownloadRecordThread extends Thread {

		@Override
		public void run() {
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();

			try {
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("reActivitId", sportRecord.getSportId());

				ApiClient client = new ApiClient();
				// A null reply or a null reActivities throws, and the outer catch reports 500
				// without changing the database.
				ReActivitiesThird data = client.getPersonRecordDetail3(params);

				// Nothing is appended to locusBuffer in this method, so setSportLocus below stores
				// an empty string. The point list goes to AppConstants.activeRecords and to
				// preferences.
				locusBuffer = new StringBuffer();
				ArrayList locusList = data.getActiveRecodeList();

				// A static field shared across the app, so other screens see the list from this
				// download.
				AppConstants.activeRecords = locusList;

				// The list is serialized with ObjectOutputStream, Base64-encoded and stored in the
				// ISPORT preferences under "sportLocusThird" plus the record's key. commit writes
				// synchronously, which is acceptable on the worker thread. A serialization error
				// is only printed, and whatever bytes were written are still stored.
				SharedPreferences sharedPreferences = MainRecordsDetailActivity.this.getSharedPreferences("ISPORT",
						Context.MODE_PRIVATE);
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream outputStream;
				try {
					outputStream = new ObjectOutputStream(byteArrayOutputStream);
					outputStream.writeObject(locusList);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String enArrayListByte = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
				sharedPreferences.edit().putString("sportLocusThird" + sportRecord.getSportKey(), enArrayListByte).commit();
				sportRecord.setUserId(AppSession.currentUser.getUser().getUserId().toString());
				sportRecord.setSaveTime(data.getReActivities().getSaveTime());
				sportRecord.setCompleteTime(data.getReActivities().getCompleteTime());
				sportRecord.setSportVelocity(String.valueOf(data.getReActivities().getMeanVelocity()));
				sportRecord.setSportPace(String.valueOf(data.getReActivities().getActivitPace()));
				sportRecord.setFeelFrequency(String.valueOf(data.getReActivities().getFeelFrequency()));
				sportRecord.setSpeedPercent(data.getReActivities().getSpeedPercent());
				// Clearing both exception fields makes bindRecord hide the exception panel when
				// code 4 arrives.
				sportRecord.setExceptionTime("");
				sportRecord.setExceptionDistance("");
				sportRecord.setSportLocus(locusBuffer.toString());
				// Setting isFull to "1" stops onCreate and code 5 from downloading this record
				// again.
				sportRecord.setIsFull("1");

				SportDatabase.getInstance(MainRecordsDetailActivity.this).updateSportRecordByKey(sportRecord);

				// Reuses the message obtained at the start, so a successful download sends the
				// reply object with code 4.
				msg.obj = data;
				msg.what = 4;

				uiHandler.sendMessage(msg);
			} catch (Exception e) {
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * WeChat requests forwarded by handleIntent arrive here, and nothing is done with them.
	 */
	@Override
	public void onReq(BaseReq arg0) {

	}

	/**
	 * WeChat responses forwarded by handleIntent arrive here, and nothing is done with them
	 * either.
	 */
	@Override
	public void onResp(BaseResp arg0) {

	}
}
