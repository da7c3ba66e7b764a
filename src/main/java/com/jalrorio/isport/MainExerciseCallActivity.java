/*
 * Builds and submits a form that publishes a sport activity. onCreate fills the fields with
 * defaults: Beijing as location, distance as the rating mode, walking as the sport, a start time
 * of now and an end time one week later. The listener classes receive this activity, and picker
 * results come back through onActivityResult under request codes 1 to 3. PublishExerciseThread
 * runs off the main thread. It reads the form into a parameter map, calls ApiClient.addOneActivit,
 * and posts a status code to ExerciseResultHandler on the main looper. The handler cancels
 * loadingDialog and either finishes with result code 1 or shows an error.
 */
package com.jalrorio.isport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.Activities;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.custom.DateTimeTextView;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class MainExerciseCallActivity extends BaseActivity<Object> implements View.OnClickListener {

	private TextView titleText;
	private Button leftButton;
	private Button rightButton;

	private  RelativeLayout locationLayout;
	private  RelativeLayout sportTypeLayout;
	private  RelativeLayout ratingLayout;
	private TextView locationText;
	private TextView sportTypeText;
	private TextView ratingText;

	/**
	 * Holds the province name sent as activitProvince, while locationText holds the city shown on
	 * screen and sent as activitArea; onActivityResult case 1 updates both together.
	 */
	String province = "";
	int counter = 0;

	EditText nameEdit;

	DateTimeTextView startDateView;
	DateTimeTextView endDateView;

	/**
	 * Kept as a string because it goes straight into the parameter map as particPerson; onCreate
	 * sets it to "0".
	 */
	String participantCount = "";

	// 评分活动方式：1.以距离计分 2.以时长计算
	String ratingType = "";

	EditText timeLengthEdit;

	// 运动项目名称
	private String sportTypeName = "";
	EditText introduceEdit;

	/**
	 * Bound to the main looper so handleMessage can cancel dialogs, show toasts and finish the
	 * activity when messages are posted from PublishExerciseThread.
	 */
	private ExerciseResultHandler resultHandler;
	Handler workerHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.tab_exercise_call);

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new ExerciseCallCancelListener(this));

		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText(getString(R.string.titlebar_exercise_call));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.mark);
		rightButton.setOnClickListener(new ExerciseCallSubmitListener(this));

		sharedPreferences = getSharedPreferences("ISPORT",
				Context.MODE_PRIVATE);

		nameEdit = (EditText) findViewById(R.id.exercise_name);

		// 地区
		locationLayout = (RelativeLayout) findViewById(R.id.layout_exercise_location);
		locationLayout.setOnClickListener(new ExerciseCallProvinceListener(this));
		province = "北京";
		locationText = (TextView) findViewById(R.id.textView_exercise_location);
		locationText.setText("北京");
		// 设置发起人数为0
		participantCount = "0";

		// "1" matches the 距离 label set just below; onActivityResult case 3 keeps the code and the
		// label in step.
		ratingType = "1";
		ratingLayout = (RelativeLayout) findViewById(R.id.layout_exercise_rating);
		ratingText = (TextView) findViewById(R.id.textView_exercise_rating);
		ratingLayout.setOnClickListener(new ExerciseCallSexListener(this));
		ratingText.setText("距离");

		// 活动时长
		timeLengthEdit = (EditText) findViewById(R.id.exercise_timeLength_hour);
		// Not focusable, so it cannot be typed into; its text is also not among the parameters
		// PublishExerciseThread sends.
		timeLengthEdit.setFocusable(false);

		// 设置活动的开始时间
		startDateView = (DateTimeTextView) findViewById(R.id.exercise_start_Date);
		startDateView.setDialogTitle("设置开始时间");
		startDateView.addTextChangedListener(new ExerciseCallTimeWatcher(this));

		// 设置活动的结束时间
		endDateView = (DateTimeTextView) findViewById(R.id.exercise_end_Date);
		endDateView.setDialogTitle("设置结束时间");
		endDateView.addTextChangedListener(new ExerciseCallDurationWatcher(this));

		// 运动项目
		sportTypeLayout = (RelativeLayout) findViewById(R.id.layout_exercise_sportType);
		sportTypeText = (TextView) findViewById(R.id.textView_exercise_sportType);
		sportTypeLayout
				.setOnClickListener(new ExerciseCallSportTypeListener(this));
		// 运动项目，默认是走路
		sportTypeName = "走路";
		sportTypeText.setText(sportTypeName);

		// 运动介绍
		introduceEdit = (EditText) findViewById(R.id.exercise_introduce);
		introduceEdit
				.setOnFocusChangeListener(new ExerciseCallNameFocusListener(this));
		introduceEdit
				.setOnClickListener(new ExerciseCallNameClearListener(this));

		// 初始化默认日期
		initDefaultDateTimes();

		// The looper of this thread backs workerHandler, and onDestroy quits that looper so the
		// thread ends with the activity.
		HandlerThread workerThread = new HandlerThread(
				"MainExceciseCallActivity");
		workerThread.start();
		resultHandler = new ExerciseResultHandler(
				Looper.getMainLooper());
		workerHandler = new Handler(workerThread.getLooper());
		resultHandler.removeMessages(0);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onDestroy() {
		if (workerHandler != null) {
			workerHandler.getLooper().quit();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. Every picker returns its choice under the "cityname" extra. A
		// null data intent leaves the earlier value and label unchanged.
		switch (requestCode) {
		case 1:
			if (data != null) {
				String cityName = data.getStringExtra("cityname");
				province = data.getStringExtra("provincename");
				locationText.setText(cityName);
			}
			break;
		case 2:
			if (data != null) {
				sportTypeName = data.getStringExtra("cityname");
				sportTypeText.setText(sportTypeName);
			}
			break;
		case 3:
			if (data != null) {
				String selectType = data.getStringExtra("cityname");
				// Any other selection is still shown in ratingText but leaves ratingType as it
				// was, so the label and the code sent can differ.
				if ("距离".equals(selectType)) {
					ratingType = "1";
				} else if ("时长".equals(selectType)) {
					ratingType = "2";
				}
				ratingText.setText(selectType);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	// 初始化默认日期
	private void initDefaultDateTimes() {
		// 设置开始时间
		Calendar startCal = Calendar.getInstance();
		// 设置结束时间
		Calendar defaultCal = Calendar.getInstance();
		// 默认结束时间为1周后
		defaultCal.add(Calendar.WEEK_OF_MONTH, 1);

		// The pattern has no seconds; PublishExerciseThread appends ":00" to turn these texts into
		// yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		startDateView.setText(dateFmt.format(startCal.getTime()));
		endDateView.setText(dateFmt.format(defaultCal.getTime()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so only this finish with the left-to-right
		// animation runs instead of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ExerciseResultHandler extends Handler {
		public ExerciseResultHandler(Looper looper) {
			super(looper);
		}


		@Override
		public void handleMessage(Message msg) {
			// Codes come from PublishExerciseThread: 404 no network, 500 any exception while
			// building or sending the request, 200 success, 250 the server reported an error. Each
			// path cancels loadingDialog first.
			switch (msg.what) {
			case 404: {
				loadingDialog.cancel();
				networkExption();
			}

				break;

			case 500: {
				loadingDialog.cancel();
				dataReaderExption();
			}

				break;

			case 200: {
				loadingDialog.cancel();
				if (msg.obj != null) {
					Intent intent = getIntent();
					// Hands the launching intent back as the result data with code 1 before
					// closing, so the caller can tell a publish succeeded.
					setResult(1, intent);
					Toast.makeText(getApplicationContext(), "活动发布成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
				break;

			case 250: {
				loadingDialog.cancel();
				Bundle data = msg.getData();
				// Shows the server's error text. If getError returned null, the toast gets null
				// text.
				Toast.makeText(getApplicationContext(),
						data.getString("error"), Toast.LENGTH_LONG).show();
			}
				break;
			default:
				break;
			}
		}
	}

	class PublishExerciseThread extends Thread {

		@Override
		public void run() {
				// The network check runs before any field is read, so with no connection no
				// parameters are built and no request is made.
				if (!isNetworkAvailable(getApplicationContext())) {
					Message msg = resultHandler.obtainMessage();
					msg.what = 404;
					resultHandler.sendMessage(msg);
				} else {
					Message msg = resultHandler.obtainMessage();
					HashMap<String, String> params = new HashMap<String, String>();
					try {
						// If currentUser or its user were null, this line would throw a
						// NullPointerException, and the catch block turns that into code 500.
						params.put("userID", AppSession.currentUser.getUser()
								.getUserId().toString());
						params.put("activitName", nameEdit.getText()
								.toString());
						params.put("activitProvince", province);
						params.put("activitArea", locationText.getText()
								.toString());
						params.put("particPerson", participantCount);
						// 活动计分方式
						params.put("ratingForm", ratingType);
						
						// The picker text has minute precision; adding ":00" supplies the seconds
						// part the request uses.
						String startTimeStr = startDateView.getText().toString()+":00";
						params.put("startTime", startTimeStr);
						String endTimeStr = endDateView.getText().toString()+":00";
						params.put("endTime", endTimeStr);
						params.put("sportTypeName", sportTypeName);
						params.put("activitDescription", introduceEdit.getText()
								.toString());
						ApiClient client = new ApiClient();
						Activities publishActivities = client.addOneActivit(params);
						// Success needs both activity info present and no error text. Anything
						// else, including info missing with a null error, goes to the 250 path.
						if (publishActivities.getActivitiesInfo() != null
								&& publishActivities.getError() == null) {
							msg.obj = publishActivities;
							msg.what = 200;
							resultHandler.sendMessage(msg);
						} else {
							Bundle data = new Bundle();
							data.putString("error",
									publishActivities.getError());
							msg.what = 250;
							msg.setData(data);
							resultHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						// A new message is obtained because the catch can be reached before the
						// first one is sent, and that one may already carry partial fields.
						msg = resultHandler.obtainMessage();
						msg.what = 500;
						resultHandler.sendMessage(msg);
					}
				}
		}
	}
}
