/*
 * Shows one activity's summary and a paged list of the user's records for it. onCreate builds a
 * list with a summary header and a paging footer, starts a background looper thread, and posts two
 * tasks to it: one loads the summary and one loads the first page. Each task sends its outcome as
 * a Message to ResultHandler on the main looper, keyed by what (0 first page, 1 more records, 10
 * summary, 250 summary error). Tapping the footer leads to load-more requests whose offset comes
 * from the shared records list. onDestroy quits the worker looper.
 */
package com.jalrorio.isport;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.RecordsAdapter;
import com.jalrorio.isport.bean.UserActivitRecordsInfo;
import com.jalrorio.isport.bean.UserActivitRecordsInfoList;
import com.jalrorio.isport.bean.UserActivitRecordsTotal;
import com.jalrorio.isport.bean.UserActivitRecordsTotalRes;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainExerciseRecordsDetailActivity extends BaseActivity<Object> {

	/**
	 * Receives results on the main looper so every view update happens on the UI thread.
	 */
	ResultHandler resultHandler;
	/**
	 * Runs the load tasks on the worker thread; the Thread subclasses are posted as Runnables, so
	 * their run() executes on this looper, one after another, in posting order.
	 */
	Handler workHandler;

	private Button backButton;
	private TextView titleText;
	private View headerView;
	private View footerView;
	ListView listView;
	TextView footerText;
	RecordsAdapter adapter;
	private TextView timeText, distanceText, durationText, speedText,
			paceText, fastestText, caloriesText, totalText;
	private TextView promptText;

	/**
	 * Replaced by the first-page load on the worker thread and appended to by load-more results on
	 * the main thread; its size is the offset for the next page.
	 */
	ArrayList<UserActivitRecordsInfo> records = new ArrayList<UserActivitRecordsInfo>();// 列表记录

	String userId;
	String activityId;

	UserActivitRecordsTotalRes totalRes;
	UserActivitRecordsInfoList infoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationUtil.getInstance().addActivity(this);// 保存进Activity管理器

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tab_me_my_exercise_record_detail);

		activityId = (String) getIntent().getSerializableExtra("ActivitID");// ActivitID
		userId = (String) getIntent().getSerializableExtra("userId");
		promptText = (TextView) findViewById(R.id.PromptMessage);

		this.backButton = (Button) findViewById(R.id.TitleBar_Left);
		this.backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		this.backButton.setOnClickListener(new ExerciseRecordsDetailBackListener(this));

		this.titleText = (TextView) findViewById(R.id.TitleBar_Title);
		this.titleText.setText("活动记录详情");

		// 添加headerView
		headerView = LayoutInflater.from(this).inflate(
				R.layout.listview_exercise_records_head, null);
		listView = (ListView) findViewById(R.id.listview_exercise_records_detail);

		// 添加footerView
		footerView = LayoutInflater.from(this)
				.inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.pulldown_footer_text);

		// Header and footer are attached here, before the adapter is set in ResultHandler, because
		// older ListView versions require that order.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		// 找到headerView的控件
		totalText = (TextView) headerView.findViewById(R.id.sportdetail_num);// 总成绩
		timeText = (TextView) headerView.findViewById(R.id.sportdetail_time);
		distanceText = (TextView) headerView.findViewById(R.id.sportdetail_rule);
		durationText = (TextView) headerView
				.findViewById(R.id.sportdetail_timeLength);
		speedText = (TextView) headerView
				.findViewById(R.id.sportdetail_meanVelocity);
		paceText = (TextView) headerView.findViewById(R.id.sportdetail_pace);
		fastestText = (TextView) headerView.findViewById(R.id.sportdetail_fast);
		caloriesText = (TextView) headerView.findViewById(R.id.sportdetail_kcal);

		// A dedicated looper thread keeps network calls off the UI thread; it ends when onDestroy
		// quits its looper.
		HandlerThread workThread = new HandlerThread(
				"MainExerciseRecordsDetailActivity");
		workThread.start();

		resultHandler = new ResultHandler(Looper.getMainLooper());
		workHandler = new Handler(workThread.getLooper());

		// 去掉消息
		resultHandler.removeMessages(0);
		// 显示loadingDialog
		showRoundProcessDialog("正在获取数据...");

		// 提交任务
		workHandler.post(new DetailLoadThread());
		workHandler.post(new RecordsLoadThread(0));
	}

	/**
	 * 第一次加载数据
	 * 
	 * @return
	 */
	private ArrayList<UserActivitRecordsInfo> loadRecords() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userId);
		map.put("activitID", activityId);
		map.put("offset", "0");
		map.put("pagesizenum", "10");
		// Also replaces the shared records field, so later offsets count from this page.
		records = new ApiClient().getPersonActivitList(map).getTeamSportList();
		// 初始化适配器
		adapter = new RecordsAdapter(this, records, AppSession.currentUser
				.getUser().getUserId().toString());
		return records;
	}

	/**
	 * 加载更多
	 * 
	 * @return
	 */
	private ArrayList<UserActivitRecordsInfo> loadMoreRecords() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userId);
		map.put("activitID", activityId);
		// With 10 records already shown the request asks for offset "10", a page of 10.
		map.put("offset", records.size() + "");
		map.put("pagesizenum", "10");
		UserActivitRecordsInfoList infoList = new ApiClient()
				.getPersonActivitList(map);
		if (infoList != null) {
			return infoList.getTeamSportList();
		} else {
			return null;
		}
	}

	/**
	 * 响应键盘按扭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so the default handling does not finish the
			// activity a second time; the slide animation runs after finish.
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the worker thread; pending tasks are discarded, though results
		// already sent can still reach ResultHandler.
		workHandler.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * Handles the four message kinds; arg1 carries a status where 200 means success, 500 an
	 * exception while loading and 404 no network.
	 */
	class ResultHandler extends Handler {
		final MainExerciseRecordsDetailActivity activity = MainExerciseRecordsDetailActivity.this;

		List<UserActivitRecordsInfo> records;

		public ResultHandler(Looper looper) {
			super(looper);
		}

		public ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingDialog.dismiss();
				if (msg.arg1 == 200) {
					records = (List<UserActivitRecordsInfo>) msg.obj;
					if (records.size() == 0) {
						footerText.setText("没有更多活动记录");
						footerText.setOnClickListener(null);
					} else if (records.size() % 10 == 0) {
						footerText.setText("查看更多");
						footerText
								.setOnClickListener(new RecordsRefreshClickListener(
										this));
					} else {
						footerText.setText("没有更多活动记录");
						footerText.setOnClickListener(null);
					}
					// 设置适配器
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				listView.setVisibility(View.VISIBLE);
				break;
			case 1:// 加载更多按扭点击
				if (msg.arg1 == 200) {
					List<UserActivitRecordsInfo> records_new = (List<UserActivitRecordsInfo>) msg.obj;
					// An empty page stops further loading by removing the footer's click listener.
					if (records_new.size() == 0) {
						footerText.setText("没有更多活动记录");
						footerText.setOnClickListener(null);
					} else {
						// New records are appended to the activity's list rather than to this
						// handler's own records field, then the adapter is notified.
						MainExerciseRecordsDetailActivity.this.records.addAll(records_new);
						adapter.notifyDataSetChanged();
					}
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 10:
				if (msg.arg1 == 200) {
					UserActivitRecordsTotal total = (UserActivitRecordsTotal) msg.obj;
					totalText.setText("总成绩");
					timeText.setText("时间： " + total.getStartTime() + " 至 "
							+ total.getEndTime());
					// Distances of 1000 or more are divided by 1000 and labelled km, so 2500
					// becomes 2.5 before formatting with precision 2; 800 is formatted as is with
					// m.
					if (total.getDistance() >= 1000) {
						distanceText.setText("距离: "
								+ TimeFormatUtils.roundToString(
										(total.getDistance()) / 1000, 2)
								+ " km");
					} else {
						distanceText.setText("距离: "
								+ TimeFormatUtils.roundToString(
										total.getDistance(), 2) + " m");
					}
					durationText.setText("时长: "
							+ TimeFormatUtils.formatDurationQuote(total
									.getTimeLength()));
					speedText.setText("均速: "
							+ TimeFormatUtils.roundToString(
									total.getMeanVelocity(), 1) + " km/h");
					paceText.setText("配速: "
							+ TimeFormatUtils.roundToString(
									total.getActivitPace(), 1) + " min/km");
					fastestText.setText("最快: "
							+ TimeFormatUtils.roundToString(
									total.getActivitFastest(), 1) + " km/h");
					// Same split as distance: 1500 becomes 1.5 labelled kcal, while 900 is
					// labelled cal.
					if (total.getActivitCombustion() >= 1000) {
						caloriesText.setText("热量: "
								+ TimeFormatUtils.roundToString(
										(total.getActivitCombustion()) / 1000,
										1) + " kcal");
					} else {
						caloriesText.setText("热量: "
								+ TimeFormatUtils.roundToString(
										total.getActivitCombustion(), 1)
								+ " cal");
					}
				}
				break;
			case 250:
				// Falls back to the generic exception string when the server gave no error text.
				String error = msg.getData().getString("error");
				Toast.makeText(getApplicationContext(),
						error != null ? error : getString(R.string.Exception),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

	/**
	 * 
	 * 网络操作
	 *
	 */
	class RecordsLoadThread extends Thread {

		/**
		 * 0 loads the first page, 1 loads more; the value is also sent as the message's what so
		 * ResultHandler knows which case to run.
		 */
		private int type;

		RecordsLoadThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			Message msg = null;

			Object object = null;
			try {
				if (isNetworkAvailable(getApplicationContext())) {
					if (type == 0) {
						object = loadRecords();
					}
					if (type == 1) {
						object = loadMoreRecords();
					}
					// A null result is turned into an empty list so ResultHandler's size checks
					// never receive null on success.
					if (object == null) {
						msg = resultHandler.obtainMessage(type, 200, 0,
								new ArrayList<UserActivitRecordsInfo>());
						resultHandler.sendMessage(msg);
					} else {
						msg = resultHandler.obtainMessage(type, 200, 0,
								object);
						resultHandler.sendMessage(msg);
					}
				} else {
					msg = resultHandler.obtainMessage(type, 404, 0, null);
					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// object may still be null here, depending on where the exception was thrown.
				msg = resultHandler.obtainMessage(type, 500, 0, object);
				resultHandler.sendMessage(msg);
			}
		}
	}

	private class DetailLoadThread extends Thread {

		@Override
		public void run() {
			Message msgTotal = resultHandler.obtainMessage();
			HashMap<String, String> mapTotal = new HashMap<String, String>();
			try {
				mapTotal.put("userID", userId);
				mapTotal.put("activitID", activityId);
				totalRes = new ApiClient().getPersonActivitInfo(mapTotal);
				// Success needs both a summary object and no error text; anything else is reported
				// as what 250 with the error string in the data bundle.
				if (totalRes.getUserActivitRecordInfo() != null
						&& totalRes.getError() == null) {
					msgTotal = resultHandler.obtainMessage(10, 200, 0, totalRes
							.getUserActivitRecordInfo());
					resultHandler.sendMessage(msgTotal);

				} else {
					// 请求无结果
					Bundle data = new Bundle();
					data.putString("error", totalRes.getError());
					msgTotal.what = 250;
					msgTotal.setData(data);
					resultHandler.sendMessage(msgTotal);
				}
			} catch (Exception e) {
				msgTotal = resultHandler.obtainMessage();
				msgTotal.what = 500;
				resultHandler.sendMessage(msgTotal);
			}
		}
	}

}
