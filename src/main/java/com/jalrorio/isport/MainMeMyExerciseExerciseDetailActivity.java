/*
 * Shows the detail of one exercise: a summary with distance, rank and duration, and a paged list
 * of entries below it. All network work runs on a private HandlerThread, and results return as
 * Messages to two Handlers on the main looper. ActivityBankLoader feeds DetailHandler, using codes
 * 200 for data, 250 for none and 500 for an error. PageLoaderThread feeds PageHandler, where what
 * is the page mode (0 first page, 1 more, 3 refresh) and arg1 is 200, 404 or 500. Pull-down and
 * load-more callbacks from PullDownView post new page tasks to the same worker. The activityList
 * field holds the loaded rows that the list adapter is built on.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.ExerciseDetailAdapter;
import com.jalrorio.isport.bean.ActivitBank;
import com.jalrorio.isport.bean.ActivitList;
import com.jalrorio.isport.bean.ActivitListInfo;
import com.jalrorio.isport.custom.PullDownView;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMeMyExerciseExerciseDetailActivity extends BaseActivity<Object>
		implements PullDownView.OnPullDownListener {
	private static final String TAG = "MainMeMyExerciseExerciseDetailActivity";

	private Button leftButton, rightButton;
	private ExerciseDetailAdapter activityAdapter;
	private TextView titleText, distanceText, ruleUnitText, rankText,
			durationText, promptText;
	private PullDownView pullDownView;// listview的包装类
	// 工作线程处理器
	private Handler workerHandler;

	/**
	 * Both result handlers use the main looper, so all view and activityList changes made in them
	 * happen on the UI thread.
	 */
	private DetailHandler detailHandler;
	private PageHandler pageHandler;
	private String activitId, userId;
	/**
	 * Rows loaded so far. PageHandler changes it on the main thread, and fetchNextPage reads its
	 * last element on the worker thread.
	 */
	private ArrayList<ActivitList> activityList = new ArrayList<ActivitList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_me_my_exercise_exercise_detail);
		// -------TitleBar------------
		activitId = (String) this.getIntent().getSerializableExtra(
				"reActivitId");
		userId = (String) this.getIntent().getSerializableExtra("userId");
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton
				.setOnClickListener(new ExerciseDetailBackClickListener(this));
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText("运动详情");
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		distanceText = (TextView) findViewById(R.id.txt_sport_detail_rule);
		ruleUnitText = (TextView) findViewById(R.id.txt_sport_detail_rule_unit);
		rankText = (TextView) findViewById(R.id.textView_my_exercise_exercise_rank);
		durationText = (TextView) findViewById(R.id.textView_my_exercise_exercise_duration);
		promptText = (TextView) findViewById(R.id.PromptMessage);
		pullDownView = (PullDownView) findViewById(R.id.PullDownView);
		pullDownView.setupLoading();
		pullDownView.setOnPullDownListener(this);
		promptText = (TextView) findViewById(R.id.PromptMessage);

		// 创建处理器线程，处理耗时操作
		final HandlerThread workerThread = new HandlerThread(
				"MainMeMyExerciseExerciseDetailActivity");
		workerThread.start();
		detailHandler = new DetailHandler(Looper.getMainLooper());// 主线程处理器
		pageHandler = new PageHandler(Looper.getMainLooper());
		workerHandler = new Handler(workerThread.getLooper());
		detailHandler.removeMessages(0);
		pageHandler.removeMessages(0);
		showRoundProcessDialog("正在获取数据...");

		// The summary request runs before the first page because both go through the same worker
		// looper.
		this.workerHandler.post(new ActivityBankLoader());
		workerHandler.post(new PageLoaderThread(0));
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper stops the worker thread, and any tasks still queued are dropped.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * Requests 10 rows from offset 0. The user id comes from the signed-in session, not from the
	 * "userId" extra that the summary request uses.
	 */
	private ArrayList<ActivitList> fetchFirstPage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesizenum", "10");
		map.put("offsetid", "0");
		map.put("userID",
				AppSession.currentUser.getUser().getUserId().toString());
		map.put("activitId", activitId);
		ActivitListInfo activitListInfo = new ApiClient()
				.personActivitDetail(map);
		ArrayList<ActivitList> tempActivitList = activitListInfo
				.getActivitList();
		int siz = tempActivitList.size();
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < siz; i++) {
			strBuf.append(tempActivitList.get(i) + "\t");
		}
		return tempActivitList;
	}

	private ArrayList<ActivitList> fetchNextPage() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesizenum", "10");
		// The offset is the activitId of the last loaded row; if that row's id is 57, the request
		// sends "57". With no rows loaded, the index is -1, the call throws, and PageLoaderThread
		// reports 500.
		map.put("offsetid",
				String.valueOf(activityList.get(activityList.size() - 1)
						.getActivitId()));
		map.put("userID",
				AppSession.currentUser.getUser().getUserId().toString());
		map.put("activitId", activitId);
		ActivitListInfo activitListInfo = new ApiClient()
				.personActivitDetail(map);
		ArrayList<ActivitList> tempActivitList;
		if (activitListInfo != null) {
			tempActivitList = activitListInfo.getActivitList();
		} else {
			tempActivitList = null;
		}
		return tempActivitList;
	}

	/**
	 * Same request as the first page, but a null response gives null instead of throwing.
	 * PageHandler case 3 then replaces the rows with the result.
	 */
	private ArrayList<ActivitList> fetchRefreshPage() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesizenum", "10");
		map.put("offsetid", "0");
		map.put("userID",
				AppSession.currentUser.getUser().getUserId().toString());
		map.put("activitId", activitId);
		ActivitListInfo activitListInfo = new ApiClient()
				.personActivitDetail(map);
		ArrayList<ActivitList> tempActivitList;
		if (activitListInfo != null) {
			tempActivitList = activitListInfo.getActivitList();
		} else {
			tempActivitList = null;
		}
		return tempActivitList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright); // 设置返回到上一页的动画
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 下拉数据变化调用的方法
	 * 
	 * @param view
	 */
	@Override
	public void onRefresh(PullDownView view) {// 在工作线程中刷新数据
		// Mode 3 is matched by PageHandler case 3, which replaces rather than appends.
		workerHandler.post(new PageLoaderThread(3));
	}

	/**
	 * 更多数据变化调用的方法
	 * 
	 * @param view
	 */
	@Override
	public void onMore(PullDownView view) {
		// Mode 1 appends the next page after the current last row.
		workerHandler.post(new PageLoaderThread(1));
	}

	/**
	 * Posted to workerHandler as a Runnable and never started as a thread, so run executes on the
	 * worker looper. pageMode becomes Message.what and must be 0, 1 or 3 to match a case in
	 * PageHandler.
	 */
	private class PageLoaderThread extends Thread {
		private int pageMode;

		private PageLoaderThread(int pageMode) {
			this.pageMode = pageMode;
		}

		@Override
		public void run() {
			super.run();
			Message message = pageHandler.obtainMessage();
			ArrayList<ActivitList> valActivitList = null;
			try {
				// Validate connectivity and return message
				if (isNetworkAvailable(getApplicationContext())) {

					if (pageMode == 0)
						valActivitList = fetchFirstPage();
					if (pageMode == 1)
						valActivitList = fetchNextPage();
					if (pageMode == 3)
						valActivitList = fetchRefreshPage();

					// A null result is sent as an empty list with code 200, so cases 1 and 3 can
					// check size without a null check.
					if (valActivitList == null) {
						// 返回了空处理，对返回数据无内容处理，如列表为空
						Message msg = pageHandler.obtainMessage(pageMode, 200,
								0, new ArrayList<ActivitList>());
						pageHandler.sendMessage(msg);
					} else {
						// 成功获得返回数据
						// 获取完成消息给主线程处理
						Message msg = pageHandler.obtainMessage(pageMode, 200,
								0, valActivitList);
						pageHandler.sendMessage(msg);
					}
				} else {
					// 网络连接错误
					Message msg = pageHandler.obtainMessage(pageMode, 404, 0,
							null);
					pageHandler.sendMessage(msg);

				}
			} catch (Exception e) {
				// 服务器返回错误
				message = pageHandler.obtainMessage(pageMode, 500, 0,
						valActivitList);
				pageHandler.sendMessage(message);
			}
		}
	}

	class PageHandler extends Handler {
		public PageHandler() {
		}

		public PageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what selects the page mode and arg1 the outcome; each case ends by telling
			// PullDownView that its load finished, whatever the outcome.
			switch (msg.what) {
			case 0:
				// 首页获取处理

				if (msg.arg1 == 200) {
					// 成功读数据并处理
					ArrayList<ActivitList> tmpActivitList = (ArrayList<ActivitList>) msg.obj;
					// Tapping a row opens the record detail of this exercise.
					pullDownView.getListView().setOnItemClickListener(
							new EmptyItemClickListener());

					// The first page is appended to activityList, and a new adapter is built over
					// that list.
					if (tmpActivitList != null) {
						// 保存获取的数据，放置于类成员
						activityList.addAll(tmpActivitList);
						activityAdapter = new ExerciseDetailAdapter(
								MainMeMyExerciseExerciseDetailActivity.this,
								activityList);
						int siz = activityList.size();
						StringBuffer strBuf = new StringBuffer();
						for (int i = 0; i < siz; i++) {
							strBuf.append(activityList.get(i) + "\t");
						}
						// ListView绑定适配器
						pullDownView.getListView().setAdapter(activityAdapter);
						// 通知数据变化
						activityAdapter.notifyDataSetChanged();

					}
				}
				if (msg.arg1 == 500) {
					// 服务器抛出异常处理
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					// 自定义未找到服务器处理
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				// Sent for 200, 404 and 500 alike, so the loading state ends even when the request
				// failed.
				pullDownView.notifyDidLoad();
				pullDownView.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (msg.arg1 == 200) {
					// 获取成功的数据处理
					ArrayList<ActivitList> tmpActivitList = (ArrayList<ActivitList>) msg.obj;

					// An empty next page leaves the list unchanged and only shows a toast.
					if (tmpActivitList.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.NoDataException),
								Toast.LENGTH_SHORT).show();
					} else {
						// 保存获取的数据，放置于类成员
						activityList.addAll(tmpActivitList);
						// The adapter may not exist yet if the first page failed, so it is created
						// here when needed.
						if (activityAdapter == null) {
							activityAdapter = new ExerciseDetailAdapter(
									MainMeMyExerciseExerciseDetailActivity.this,
									activityList);
						}
						pullDownView.getListView()
								.setAdapter(activityAdapter);
						// 通知数据变化，重绘数据
						activityAdapter.notifyDataSetChanged();
					}
				}
				if (msg.arg1 == 500) {
					// 服务器抛出异常处理
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					// 自定义未找到服务器处理
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				pullDownView.notifyDidMore();
				break;
			case 3:
				if (msg.arg1 == 200) {
					// 获取成功的数据处理
					ArrayList<ActivitList> tmpActivitList = (ArrayList<ActivitList>) msg.obj;
					// An empty refresh hides the list and shows the prompt text, but leaves
					// activityList unchanged.
					if (tmpActivitList.size() == 0) {
						pullDownView.setVisibility(View.GONE);
						promptText.setTextColor(Color.BLACK);
						promptText
								.setText(getString(R.string.msg_no_trust_data));
						promptText.setVisibility(View.VISIBLE);
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptText.setVisibility(View.GONE);
						// 保存获取的数据，放置于类成员
						activityList.clear();
						activityList.addAll(tmpActivitList);
						if (activityAdapter == null) {
							activityAdapter = new ExerciseDetailAdapter(
									MainMeMyExerciseExerciseDetailActivity.this,
									activityList);
						}

						pullDownView.getListView()
								.setAdapter(activityAdapter);
						// 通知数据变化，重绘数据
						activityAdapter.notifyDataSetChanged();
					}
				}
				if (msg.arg1 == 500) {
					// 服务器抛出异常处理
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					// 自定义未找到服务器处理
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				pullDownView.notifyDidRefresh();
				break;
			default:
				break;
			}
		}
	}

	// 获取活动的里程、排名及时长
	private class ActivityBankLoader extends Thread {

		@Override
		public void run() {
			super.run();
			// Uses the "userId" intent extra, unlike the page requests. A null bank list sends
			// 250, and any exception, including a null response, sends 500 on a fresh message.
			Message message = detailHandler.obtainMessage();
			HashMap<String, String> map = new HashMap<String, String>();
			ArrayList<ActivitBank> valActivitBanks = null;
			try {
				// 组装策略参数
				map.put("userID", userId);
				map.put("activitId", activitId);
				// 发起请求并获取结果
				valActivitBanks = new ApiClient().personActivitBank(map)
						.getActivitBank();
				if (valActivitBanks == null) {
					// 没有数据时
					message.what = 250;
					detailHandler.sendMessage(message);
				} else {
					// 加载成功并处理
					message.obj = valActivitBanks;
					message.what = 200;
					detailHandler.sendMessage(message);
				}
			} catch (Exception e) {
				message = detailHandler.obtainMessage();
				message.what = 500;
				detailHandler.sendMessage(message);
			}
		} // run end
	} // ActivityBankLoader

	class DetailHandler extends Handler {
		public DetailHandler() {
		}

		public DetailHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only the first bank entry is shown. A distance of 2345 is passed as 2.345 with 2
			// digits and labelled "km", a rank of 3 becomes "第3名", and the duration is truncated
			// to a whole int before formatting.
			case 200:
				loadingDialog.cancel();
				if (msg.obj != null) {
					try {
						ArrayList<ActivitBank> activityList = (ArrayList<ActivitBank>) msg.obj;
						if (activityList != null && activityList.size() > 0) {
							double distances = activityList.get(0)
									.getDistance();
							if (distances >= 1000) {
								distanceText
										.setText(TimeFormatUtils
												.roundToString(distances / 1000,
														2));
								ruleUnitText.setText("km");
							} else {
								distanceText.setText(TimeFormatUtils
										.roundToString(distances, 1));
								ruleUnitText.setText("m");
							}
							rankText.setText("第"
									+ activityList.get(0).getRank() + "名");
							durationText.setText(TimeFormatUtils.formatDurationQuote(activityList
									.get(0).getTimeLength().intValue()));
						} else {
							Toast.makeText(getApplicationContext(), "没有数据",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "出错了",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			// 250 means the server returned no bank list.
			case 250:
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(), "没有获取到数据",
						Toast.LENGTH_SHORT).show();
				break;
			// 500 is handed to dataReaderExption for error handling.
			case 500:
				dataReaderExption();
				break;
			}
		}
	}

	/**
	 * Opens the record detail of this exercise for the user shown (it reads "ActivitID" and "userId").
	 */
	private class EmptyItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * position and id are not used, so every row opens the same record screen.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			startActivity(new Intent(MainMeMyExerciseExerciseDetailActivity.this, MainExerciseRecordsDetailActivity.class)
					.putExtra("ActivitID", activitId).putExtra("userId", userId));
		}
	}
}
