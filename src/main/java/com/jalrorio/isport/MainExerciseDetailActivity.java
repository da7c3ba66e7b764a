/*
 * Shows one sports activity's details and lets the user enroll in it, while also loading the
 * user's same-city friends for that activity. onCreate starts a location update, asks
 * ActiveFriendTask for the friends list and posts DetailLoadThread to a private HandlerThread;
 * results come back as Message codes to mainHandler, which updates the views on the main looper.
 * The worker threads share the `activity` field: DetailLoadThread fills it before posting
 * MSG_DETAIL_LOADED, and JoinRunnable and DeleteActivityThread read it later. Friends arrive
 * through receiveData, are cached in SharedPreferences, and their avatars are downloaded on the
 * worker looper.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.ActivitInfo;
import com.jalrorio.isport.bean.DeleteExercise;
import com.jalrorio.isport.bean.EnrolledIn;
import com.jalrorio.isport.bean.GetVeriCode;
import com.jalrorio.isport.bean.MyCityFriend;
import com.jalrorio.isport.net.ActiveFriendTask;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.DataCallback;
import com.jalrorio.isport.net2.LocationUpdateThread;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.map.BitmapUtils;
import org.apache.commons.lang.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MainExerciseDetailActivity extends BaseActivity<Object> implements
		DataCallback {

	/**
	 * Result code handed back to the caller after a successful enrollment, in both MSG_ENROLL_OK
	 * and MSG_ENROLL_DONE.
	 */
	public final int RESULT_EXERCISE_DETAIL = 2;
	public final int RESULT_TEAM_MEMBER = 5;
	/**
	 * Message codes handled by MessageHandler; besides these, the threads send 404 for no network,
	 * 500 for an exception, 250 for a server error text and 200 for a successful delete.
	 */
	private final int MSG_ENROLL_OK = 98;
	private final int MSG_ENROLL_DONE = 99;

	Dialog joinVerifyDialog;
	private TextView cityText;
	RelativeLayout participantsLayout;
	RelativeLayout myCityLayout;
	EditText addressEdit;
	EditText phoneEdit;
	EditText userAddressEdit;
	String cityName;
	String provinceName;
	GetVeriCode verifyCode;
	/**
	 * Filled by DetailLoadThread on the worker thread; JoinRunnable, DeleteActivityThread and the
	 * MSG_DETAIL_LOADED branch read it, so they rely on the detail load having finished.
	 */
	ActivitInfo activity;
	private ImageView iconView;
	private TextView titleText;
	private TextView timeText;
	private TextView organizerText;
	private TextView participantsText;
	private Button leftButton;
	private Button rightButton;
	private TextView titleBarTitle;
	private TextView areaText;
	private TextView introduceText;
	private Button addressButton;
	EnrolledIn enrollment;
	private Button attendButton;
	/**
	 * Both handlers are MessageHandler instances: mainHandler runs on the UI looper and updates
	 * views, while workerHandler only runs posted Runnables on the background HandlerThread.
	 */
	private MessageHandler mainHandler;
	Handler workerHandler;
	public final int START_SPORT = 1;
	private final int MSG_EXTRA_OK = 100;
	private final int MSG_DETAIL_LOADED = 104;
	private final int MSG_RESERVED = 3;

	/**
	 * Replaced wholesale by the list delivered to receiveData; until then it is the empty list
	 * passed to ActiveFriendTask.
	 */
	private ArrayList<MyCityFriend> cityFriends = new ArrayList<MyCityFriend>();
	private SharedPreferences prefs;
	private ActiveFriendTask cityFriendsTask;
	/**
	 * Passed to ActiveFriendTask and compared in receiveData so only callbacks for this request
	 * are handled.
	 */
	private int taskId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_exercise_detail);
		prefs = getSharedPreferences("ISPORT", MODE_PRIVATE);
		cityText = (TextView) findViewById(R.id.text_exercise_detail_my_city);

		// Stored coordinates default to "0" so parseDouble gets a number when no location has been
		// saved yet.
		String longitudestr = prefs.getString("Longitude", "0");
		String latitudestr = prefs.getString("Latitude", "0");
		String cityname = prefs.getString("cityName", "");

		// Latitude is passed before longitude, the reverse of the order the two values are read
		// in.
		new LocationUpdateThread(this, Double.parseDouble(latitudestr),
				Double.parseDouble(longitudestr), cityname).start();

		String activitId = (String) getIntent()
				.getSerializableExtra("ActivitId");
		// Starts the same-city friends request right away; its result arrives later through
		// receiveData.
		loadParticipants(activitId);
		if (activitId == null || activitId.equals("")) {
			this.finish();
		}

		leftButton = ((Button) findViewById(R.id.TitleBar_Left));
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new ExerciseDetailBackListener(this));

		rightButton = ((Button) findViewById(R.id.TitleBar_Right));
		// Both values come from the same "isEnd" extra, read once as a String and once as a
		// Serializable.
		String buttonInfo = getIntent().getStringExtra("isEnd");
		String isEnd = (String) getIntent().getSerializableExtra("isEnd");
		// Either the not-started label ("未开始") in either value selects the delete-style button;
		// otherwise the join-validation style is used. The button stays invisible in both
		// branches, so only its background and listener differ.
		if (!buttonInfo.equals("未开始") && !isEnd.equals("未开始")) {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton
					.setBackgroundResource(R.drawable.select_main_addfriend_validation);
			rightButton
					.setOnClickListener(new ExerciseDetailJoinListener(this));
		} else {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton
					.setBackgroundResource(R.drawable.selector_my_exercise_detail_delete);
			rightButton
					.setOnClickListener(new ExerciseDetailRefreshListener(this));
		}
		titleBarTitle = (TextView) findViewById(R.id.TitleBar_Title);
		titleBarTitle.setText(getString(R.string.titlebar_exercise_detail));

		attendButton = (Button) findViewById(R.id.button_attend_exercise);
		// An IsJoin of 1 marks the user as already enrolled, so the attend button is removed from
		// the layout.
		int isJoin = getIntent().getIntExtra("IsJoin", 0);
		if (isJoin == 1) {
			attendButton.setVisibility(View.GONE);
		}
		participantsText = (TextView) findViewById(R.id.exercise_detail_participants);
		participantsLayout = (RelativeLayout) findViewById(R.id.layout_exercise_detail_participants);
		myCityLayout = (RelativeLayout) findViewById(R.id.layout_exercise_detail_my_city);

		participantsLayout
				.setOnClickListener(new ExerciseDetailMembersListener(this));
		myCityLayout
				.setOnClickListener(new ExerciseDetailFriendsListener(this));

		areaText = (TextView) findViewById(R.id.exercise_detail_area);
		introduceText = (TextView) findViewById(R.id.exercise_detail_introduce);
		iconView = (ImageView) findViewById(R.id.activity_icon);
		titleText = (TextView) findViewById(R.id.activity_title);
		timeText = (TextView) findViewById(R.id.activity_time);
		organizerText = (TextView) findViewById(R.id.activity_user);
		

		// The HandlerThread's looper backs workerHandler, so network work posted to it runs off
		// the UI thread one task at a time; onDestroy quits this looper.
		HandlerThread handlerThread = new HandlerThread("MainSportActivity");
		handlerThread.start();
		mainHandler = new MessageHandler(Looper.getMainLooper());
		workerHandler = new MessageHandler(handlerThread.getLooper());

		// The loading dialog stays up until a handler branch or receiveData cancels or dismisses
		// it.
		showRoundProcessDialog("正在加载...");
		// DetailLoadThread is used only as a Runnable here: its run() executes on the worker
		// looper and no separate thread is started.
		workerHandler.post(new DetailLoadThread(activitId));
		mainHandler.removeMessages(0);
	}

	/**
	 * Uses the session user's id, so AppSession.currentUser must already be set when the activity
	 * is created.
	 */
	private void loadParticipants(String activitId) {
		String userId = AppSession.currentUser.getUser().getUserId() + "";
		cityFriendsTask = new ActiveFriendTask(this, this);
		cityFriendsTask.execute(taskId, userId, activitId, cityFriends);
	}

	/**
	 * Enrollment form whose views are stored in the activity's fields, so onActivityResult can
	 * later write the chosen region into userAddressEdit.
	 */
	class JoinVerifyDialog extends Dialog {
		final MainExerciseDetailActivity activity = MainExerciseDetailActivity.this, detailActivity = activity;

		TextView confirmButton;
		TextView cancelButton;

		public JoinVerifyDialog(Context context, int theme) {
			super(context, theme);
		}

		public JoinVerifyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_join_exercise_verify);
			// The phone field is prefilled from the session user and then hidden, so its value is
			// present without being editable.
			addressEdit = (EditText) findViewById(R.id.edittext_address);
			phoneEdit = (EditText) findViewById(R.id.edittext_phone);
			phoneEdit.setText(AppSession.currentUser.getUser().getUserMobile());
			phoneEdit.setVisibility(View.GONE);
			userAddressEdit = (EditText) findViewById(R.id.user_address);
			userAddressEdit
					.setOnClickListener(new ExerciseDetailProvinceListener(this));
			addressButton = (Button) findViewById(R.id.btn_address);
			addressButton.setOnClickListener(new ProvinceListClickListener(this));
			confirmButton = (TextView) findViewById(R.id.dialog_button_sure);
			cancelButton = (TextView) findViewById(R.id.dialog_button_cancel);

			confirmButton
					.setOnClickListener(new RegionConfirmClickListener(this));
			cancelButton
					.setOnClickListener(new DismissDialogClickListener(this));

		}
	}

	/**
	 * Asks the user to log in; the positive and negative buttons are handled by
	 * ExerciseDetailLoginListener and ExerciseDetailDismissListener.
	 */
	final void showLoginPrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");

		builder.setPositiveButton("立即登录",
				new ExerciseDetailLoginListener(this));
		builder.setNegativeButton(" 取消 ", new ExerciseDetailDismissListener(
				this));

		builder.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Quitting the worker looper lets its thread end; runnables still queued on it, such as a
		// pending avatar download, are dropped.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * Null or whitespace-only input becomes "", anything else is trimmed, e.g. "  a b " becomes "a
	 * b".
	 */
	private String trimmedOrEmpty(String string) {
		return isBlank(string) ? "" : string.trim();
	}

	private boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with a left-to-right exit animation instead of the default
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sends the enrollment request and reports back to mainHandler; it reads `activity`, so the
	 * detail must already be loaded.
	 */
	class JoinRunnable extends Thread {

		@Override
		public void run() {
			Message message = mainHandler.obtainMessage();
			boolean isOpenNetwork = isNetworkAvailable(getApplicationContext());
			if (!isOpenNetwork) {
				message = mainHandler.obtainMessage();
				message.what = 404;
				mainHandler.sendMessage(message);
			} else {
				message = mainHandler.obtainMessage();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					map.put("userID", AppSession.currentUser.getUser()
							.getUserId().toString());
					map.put("activitID", activity.getActivitId().toString());
					EnrolledIn enrollResult = ApiClient.getInstance()
							.checkCode(map);
					// Success needs a non-null success field and a null error; if both are null,
					// getError() on the next line throws and the catch sends 500.
					if (enrollResult.getSuccess() != null
							&& enrollResult.getError() == null) {// 判断是否添加成功的依据
						message.obj = enrollResult;
						message.what = MSG_ENROLL_OK;
						mainHandler.sendMessage(message);
					} else if (enrollResult.getError().equals("10002")) {
						Toast.makeText(getApplicationContext(),
								"您已报名参加此活动，不能重复报名", Toast.LENGTH_SHORT)
								.show();
					} else {
						Bundle bundle = new Bundle();
						// The error text shown for code 250 is taken from the session user's
						// error, not from enrollResult.
						bundle.putString("error", AppSession.currentUser
								.getError());
						message.what = 250;
						message.setData(bundle);
						mainHandler.sendMessage(message);
					}
				} catch (Exception e) {
					message = mainHandler.obtainMessage();
					message.what = 500;
					mainHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Deletes the loaded activity for the current user; 200 on success makes the handler show a
	 * confirmation and close the screen.
	 */
	class DeleteActivityThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message message = mainHandler.obtainMessage();
			boolean isOpenNetwork = isNetworkAvailable(getApplicationContext());
			if (!isOpenNetwork) {
				message = mainHandler.obtainMessage();
				message.what = 404;
				mainHandler.sendMessage(message);
			} else {
				message = mainHandler.obtainMessage();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					map.put("userID", AppSession.currentUser.getUser()
							.getUserId().toString());
					map.put("activitId", activity.getActivitId().toString());
					DeleteExercise deleteResult = ApiClient.getInstance()
							.delActivit(map);
					if (deleteResult.getSuccess() != null
							&& deleteResult.getError() == null) {
						message.obj = deleteResult;
						message.what = 200;
						mainHandler.sendMessage(message);
					} else {
						Toast.makeText(getApplicationContext(), "此活动非您本人发起，故不能删除",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					message = mainHandler.obtainMessage();
					message.what = 500;
					mainHandler.sendMessage(message);
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with non-null data is handled; request code 1 returns a province and city
		// from a region picker.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (null == data)
				break;
			switch (requestCode) {
			case 1:
				cityName = data.getStringExtra("cityname");
				provinceName = data.getStringExtra("provincename");
				// Equal names are shown once, e.g. province "上海" with city "上海" gives "上海", while
				// "广东" with "深圳" gives "广东深圳".
				if (provinceName.equals(cityName)) {
					userAddressEdit.setText(cityName);
				} else {
					userAddressEdit.setText(provinceName + cityName);
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Java-serializes the friend list, Base64-encodes it and stores it under "myCityFriend
	 * <userId> : <activitId>", so each user and activity pair gets its own cache entry.
	 */
	private void saveCityFriends(ArrayList<MyCityFriend> cityFriends) {
		SharedPreferences.Editor editor = prefs.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(cityFriends);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String cityFriendsBase64 = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		String userId = AppSession.currentUser.getUser().getUserId() + "";
		String key = "myCityFriend " + userId + " : "
				+ (String) getIntent().getSerializableExtra("ActivitId");
		editor.putString(key, cityFriendsBase64).commit();

	}

	/** Runs downloadHeaders, which reads the network, on the worker thread. */
	private class HeaderDownloadThread extends Thread {
		private final ArrayList<MyCityFriend> friends;

		HeaderDownloadThread(ArrayList<MyCityFriend> friends) {
			this.friends = friends;
		}

		@Override
		public void run() {
			downloadHeaders(friends);
		}
	}

	/**
	 * Avatar paths that are null, empty, the literal "null" or the server's default image are
	 * skipped. Others are fetched and saved as the last path segment plus "_" and the user id,
	 * e.g. ".../h/a.png" for user 7 becomes headDir + "a.png_7".
	 */
	private void downloadHeaders(ArrayList<MyCityFriend> cityFriends) {
		String headPath;
		MyCityFriend cityFriend;
		int size = cityFriends.size();
		for (int i = 0; i < size; i++) {
			cityFriend = cityFriends.get(i);
			headPath = cityFriend.getHeaderPath();
			if (headPath != null
					&& !headPath.equals("http://203.0.113.1/iOS/default.png")
					&& !headPath.equals("")
					&& !headPath.equals("null")) {
				Bitmap bitmap = loadBitmap(headPath);
				String fileName = headPath.substring(
						headPath.lastIndexOf("/") + 1, headPath.length());
				fileName += "_" + cityFriend.getUserID();
				try {
					BitmapUtils.saveBitmap(bitmap,
							AppConstants.headDir + fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void receiveData(int flag, int taskId, Object obj) {
		// Callbacks from other task ids are ignored; flag 0 carries the list, 1 a network error
		// and 2 a parse error.
		if (taskId == this.taskId) {
			switch (flag) {
			case 0:
				cityFriends = (ArrayList<MyCityFriend>) obj;
				// Shows the count in the same-city label, e.g. 3 friends gives "与我同城 ( 3 )".
				cityText.setText("与我同城 ( " + cityFriends.size() + " )");
				saveCityFriends(cityFriends);
				// Avatar downloads are queued behind any earlier work on the worker looper, so
				// they never run on the UI thread.
				workerHandler.post(new HeaderDownloadThread(cityFriends));
				loadingDialog.dismiss();
				break;
			case 1:
				Toast.makeText(MainExerciseDetailActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
				break;

			case 2:
				Toast.makeText(MainExerciseDetailActivity.this, "数据解析异常", Toast.LENGTH_SHORT)
						.show();
				loadingDialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Synchronized on the activity, so only one download runs at a time. A malformed URL or an
	 * IOException yields the default head drawable, and a missing Content-Length (-1) returns
	 * null.
	 */
	private synchronized Bitmap loadBitmap(String urlStr) {

		Bitmap bitmap = null;
		URL url;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e1) {
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.default_head_member);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			int length = conn.getContentLength();
			if (length != -1) {
				// The whole body is copied into an array sized from Content-Length in chunks of up
				// to 1024 bytes, e.g. 3000 bytes arrive as reads of 1024, 1024 and 952, then it is
				// decoded in one go.
				byte[] temp = new byte[length];
				byte[] buffer = new byte[1024];
				int readLen = 0;
				int destPos = 0;
				while ((readLen = is.read(buffer)) > 0) {
					System.arraycopy(buffer, 0, temp, destPos, readLen);
					destPos += readLen;
				}
				return BitmapFactory.decodeByteArray(temp, 0, temp.length);
			}
		} catch (IOException e) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_head_member);
		}
		return bitmap;
	}

	class MessageHandler extends Handler {
		final MainExerciseDetailActivity detailActivity = MainExerciseDetailActivity.this;
		/**
		 * Maps the sport type name (walk "走路", run "跑步", cycle "骑行") to its drawable; any other
		 * value leaves the icon as it was.
		 */
		private void setSportIcon(ImageView icon, String iconUrl) {
			String type = StringUtils.trimToEmpty(iconUrl);

			if (type.equals("走路")) {
				icon.setImageResource(R.drawable.sport_walk);

			} else if (type.equals("跑步")) {
				icon.setImageResource(R.drawable.sport_run);

			} else if (type.equals("骑行")) {
				icon.setImageResource(R.drawable.sport_bike);

			}

		}

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Codes 500 and 404 come from all three worker paths and close the loading dialog
			// before or after showing the error.
			case 500:
				dataReaderExption();
				loadingDialog.cancel();
				break;
			case 404:
				loadingDialog.cancel();
				networkExption();
				break;

			case MSG_ENROLL_OK:
				loadingDialog.dismiss();
				if (message.obj != null) {
					Toast.makeText(getApplicationContext(), "报名成功！",
							Toast.LENGTH_LONG).show();

					Intent intent = new Intent();
					setResult(RESULT_EXERCISE_DETAIL, intent);
					finish();
				}

				break;
			case 250:
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(),
						message.getData().getString("error"), Toast.LENGTH_LONG)
						.show();
				break;

			case MSG_ENROLL_DONE:
				loadingDialog.dismiss();
				if (message.obj != null) {
					Toast.makeText(getApplicationContext(), "报名成功！",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					setResult(RESULT_EXERCISE_DETAIL, intent);
					finish();
				}

				break;
			case 200:
				Toast.makeText(getApplicationContext(), "删除活动成功！",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Fills the views from `activity`, which DetailLoadThread assigned before sending this
			// message; the send and handling order through the message queue is what makes the
			// field visible here.
			case MSG_DETAIL_LOADED:
				loadingDialog.cancel();

				// The attend listener is attached only now, so tapping attend before the detail
				// has loaded does nothing.
				attendButton
						.setOnClickListener(new ExerciseDetailInnerJoinListener(
								this));
				String startTime = activity.getStartTime().toString();
				String s_y = startTime.substring(0, 4);
				String s_m = startTime.substring(5, 7);
				String s_d = startTime.substring(8, 10);
				String s_t = startTime.substring(11, 16);
				String beginTime = s_y + "/" + s_m + "/" + s_d + " " + s_t;

				String endTime = activity.getEndTime().toString();
				String e_y = endTime.substring(0, 4);
				String e_m = endTime.substring(5, 7);
				String e_d = endTime.substring(8, 10);
				String e_t = endTime.substring(11, 16);
				String endstime = e_y + "/" + e_m + "/" + e_d + " " + e_t;

				participantsText.setText(activity.getParticCount().toString()
						+ "人参与");
				setSportIcon(iconView, activity.getSportTypeName());
				// Dropping the last three characters turns an hh:mm:ss ending into hh:mm for both
				// start and end times.
				timeText.setText(startTime.substring(0, startTime.length() - 3)
						+ " 至 "
						+ endTime.substring(0, endTime.length() - 3));
				titleText.setText(activity.getActivitName());
				organizerText.setText(activity.getFounderMember());
				StringBuffer sb = new StringBuffer();
				String province = activity.getActivitProvince().toString();
				String area = activity.getActivitArea().toString();
				// Empty province and area show the nationwide label "全国"; otherwise the province
				// is shown, followed by the area only when it differs from it.
				if ((province.length() == 0) && (area.length() == 0)) {
					sb.append("全国");
				}
				if (activity.getActivitProvince().toString().length() > 0) {
					sb.append(activity.getActivitProvince().toString());
				}
				if (activity.getActivitArea().toString().length() > 0
						&& !activity.getActivitArea().toString()
								.equals(activity.getActivitProvince().toString())) {
					sb.append(activity.getActivitArea().toString());
				}
				areaText.setText(sb.toString());
				if (!activity.getParticPerson().toString().equals("0")) {
					if (activity.getParticPerson().toString().equals("1")) {
					} else {
					}
				}
				introduceText.setText(activity.getActivitDescription()
						.toString());
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Loads the activity detail by id on the worker looper and signals mainHandler with
	 * MSG_DETAIL_LOADED, 404 or 500.
	 */
	private class DetailLoadThread extends Thread {
		String activityId;

		private DetailLoadThread(String activityId) {
			this.activityId = activityId;
		}

		@Override
		public void run() {
			Message message;
			boolean isOpenNetwork = isNetworkAvailable(getApplicationContext());
			if (!isOpenNetwork) {
				message = mainHandler.obtainMessage();
				message.what = 404;
				mainHandler.sendMessage(message);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("activitId", activityId);
				try {
					// A fresh ApiClient is created here, whereas the join and delete paths use
					// ApiClient.getInstance().
					activity = new ApiClient().findOneActivit(map);
					message = mainHandler.obtainMessage();
					message.what = MSG_DETAIL_LOADED;
					mainHandler.sendMessage(message);
				} catch (Exception e) {
					message = mainHandler.obtainMessage();
					message.what = 500;
					mainHandler.sendMessage(message);
				}
			}
		}
	}
	

}
