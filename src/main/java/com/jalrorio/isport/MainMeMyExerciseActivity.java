/*
 * Shows a pull-to-refresh list of sport activities that can be switched between all activities and
 * the user's own, searched by keyword, and paged. Network loads run as DataLoadThread tasks on a
 * background HandlerThread and report back to ActivityResultHandler on the main looper as
 * messages: what 0 is a first load, 1 is the next page and 3 is a search or refresh, while arg1 is
 * 200 for success, 404 for no network and 500 for an exception. The handler writes network results
 * into the SportDatabase cache and then rebuilds the shown list from that cache, so the cache is
 * what the user sees, even offline. The fields activities, adapter, offset, pageNumber and scope
 * are shared by both threads and by the filter popup, which resets them before posting a new load.
 */
package com.jalrorio.isport;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.ExerciseAdapter;
import com.jalrorio.isport.bean.ActivitInfo;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.custom.PullDownView;
import com.jalrorio.isport.db.ActivityRecord;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 我的活动Activity
 */

public class MainMeMyExerciseActivity extends BaseActivity<Object> implements PullDownView.OnPullDownListener {

	// 成员变量定义
	private ActivityResultHandler handler; // 用于接收后台运行线程送回的数据消息，刷新界面
	/**
	 * Reassigned to a new background thread's handler each time the search text changes, and its
	 * looper is quit in onDestroy, so always post through this field rather than a saved copy.
	 */
	private Handler workerHandler; // 子任务process的线程对象，耗时的操作都放到这个线程中运行
	private PullDownView pullDownView; // 下拉刷新控件，包括listview\活动列表数据
	private ExerciseAdapter adapter; // 活动列表数据适配器
	/**
	 * Item clicks index this list by position, and the result handler appends cached rows to it
	 * rather than replacing it, so any code that starts a fresh load clears it first.
	 */
	private ArrayList<ActivitInfo> activities = new ArrayList<ActivitInfo>(); // 所显示的活动列表
	private TextView promptView;// 提示消息文本框
	/** 运动活动的返回码 */
	public final int RESULT_EXERCISE_DETAIL = 2;

	private EditText searchEdit; // 搜索框
	private ImageView clearButton; // 清空搜索按钮
	private PopupWindow filterPopup; // 过滤选项面板
	private Button leftButton, rightButton; // 标题栏左右两个按钮
	private TextView titleView; // 标题栏文本框
	/**
	 * Each DataLoadThread copies the scope at the moment it is posted, so changing this afterwards
	 * does not affect a load already queued.
	 */
	private ExerciseScope scope = ExerciseScope.ALL; // 活动搜素范围
	private LayoutInflater inflater;
	private LinearLayout mainPanel, findPanel, myActivityPanel,
			startActivityPanel, searchPanel; // 过滤选项面板，按钮：查找活动、我的活动、发起活动、搜索‘圈’、搜索返回时的面板
	private ViewGroup topContainer, popupContent;
	/**
	 * Advanced by 10 each time a further page is merged: with 10 rows shown and 10 more cached,
	 * offset goes from 0 to 10 and only rows from index 10 onward are appended. It is reset to 0
	 * by a search result or a filter switch.
	 */
	private int offset = 0; // 从本地缓存中读取活动列表的起始位置，因为从网络读取后，都会缓存在本地
	/**
	 * Pre-incremented by loadNextPage, so the first "more" request asks for page 2. A successful
	 * or offline search result sets it back to 1.
	 */
	private int pageNumber = 1; // 从网络中读取活动列表时的页面编号，用于多页拼接

	/**
	 * The code value travels as arg2 of each result message, but handleMessage only reads what and
	 * arg1.
	 */
	private enum ExerciseScope {

		My(0), // 我的活动，实际上是自己参与的活动
		ALL(1); // 所有活动

		private int code;

		ExerciseScope(int code) {
			this.code = code;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_exercise_my_exercise);

		// 标题栏
		titleView = (TextView) findViewById(R.id.TitleBar_Title); // 标题文本框
		titleView.setText(getString(R.string.titlebar_exercise_all));
		leftButton = (Button) findViewById(R.id.TitleBar_Left); // 左按钮
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setVisibility(Button.VISIBLE);
		leftButton.setOnClickListener(new MyExerciseBackClickListener(this));

		rightButton = (Button) findViewById(R.id.TitleBar_Right); // 右按钮
		rightButton.setBackgroundResource(R.drawable.newactivico);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new MyExerciseClickListener(this));

		inflater = LayoutInflater.from(this);

		promptView = (TextView) findViewById(R.id.PromptMessage); // 消息提示文本框
		pullDownView = (PullDownView) findViewById(R.id.PullDownView); // 下拉刷新控件
		pullDownView.setup();
		pullDownView.setOnPullDownListener(this); // 设置下拉刷新、点击更多事件处理监听器

		promptView = (TextView) findViewById(R.id.PromptMessage); // 消息提示文本框

		// 启动后台线程运行子任务，耗时的操作都由该线程执行
		HandlerThread handlerThread = new HandlerThread(
				"MainMeMyExerciseActivity");
		handlerThread.start();
		// Results must come back on the main looper because handleMessage changes views; the
		// worker handler below runs its tasks on the background thread started just above.
		handler = new ActivityResultHandler(Looper.getMainLooper()); // 用于接收workerHandler的消息
		workerHandler = new Handler(handlerThread.getLooper()); // 这是handlerThread中实例化的

		handler.removeMessages(0); // 首先清除消息队列
		// The adapter exists before the first load is posted, because the item listener and the
		// result handler both use it.
		adapter = new ExerciseAdapter(this, activities, R.layout.listview_exercise);
		// The first load is a what-0 request for all activities, since scope starts as ALL.
		workerHandler.post(new DataLoadThread(0, scope)); // 向子任务线程投递加载任务，在该线程中执行run方法
	}

	/**
	 * Called only when the network returned a non-empty list, so an empty response leaves the
	 * previous cache in place.
	 */
	private void clearActivityCache() {
		SportDatabase.getInstance(this).deleteMyActivities();
	}

	/**
	 * Copies each network record field by field into an ActivityRecord and saves it to the cache;
	 * an empty list saves nothing.
	 */
	private void saveActivities(List<ActivitInfo> activities) {
		int count = activities.size();
		for (int i = 0; i < count; i++) {
			// 存数据
			DataAccess daMyActiPlan = SportDatabase.getInstance(this);
			ActivityRecord activityrecord = new ActivityRecord();

			ActivitInfo activityInfo = activities.get(i);

			activityrecord.setActivityArea(activityInfo.getActivitArea());
			activityrecord.setActivityDescription(activityInfo
					.getActivitDescription());
			activityrecord.setActivityId(activityInfo.getActivitId());
			activityrecord.setActivityName(activityInfo.getActivitName());
			activityrecord.setActivityProvince(activityInfo.getActivitProvince());
			activityrecord.setDetailAddress(activityInfo.getDetailAddress());
			activityrecord.setEndTime(activityInfo.getEndTime());
			activityrecord.setExchangeTime(activityInfo.getExchangeTime());
			activityrecord.setFounderMember(activityInfo.getFounderMember());
			// A missing attest flag is stored as 0, because the record setter is given a plain
			// value here while every other field is copied as is.
			if (activityInfo.getIsAttest() == null) {
				activityrecord.setIsAttest(0);
			} else {
				activityrecord.setIsAttest(activityInfo.getIsAttest());
			}
			activityrecord.setIsCancel(activityInfo.getIsCancel());
			activityrecord.setIsDelete(activityInfo.getIsDelete());
			activityrecord.setIsEnd(activityInfo.getIsEnd());
			activityrecord.setIsJoin(activityInfo.getIsJoin());
			activityrecord.setIsPass(activityInfo.getIsPass());
			activityrecord.setParticCount(activityInfo.getParticCount());
			activityrecord.setParticPerson(activityInfo.getParticPerson());
			activityrecord.setRatingForm(activityInfo.getRatingForm());
			activityrecord.setSportDistance(activityInfo.getSportDistance());
			activityrecord.setSportTypeName(activityInfo.getSportTypeName());
			activityrecord.setStartTime(activityInfo.getStartTime());
			activityrecord.setUserId(activityInfo.getUserId());
			activityrecord.setUserName(activityInfo.getUserName());

			daMyActiPlan.saveMyActivity(activityrecord);
		}
	}

	/**
	 * Appends cached rows from index offset to the end into the shown list; an offset at or past
	 * the size adds nothing. Each copied row also points the adapter field at a new adapter over
	 * the same list, so after at least one row the field no longer holds the adapter that was
	 * attached before.
	 */
	private void loadCachedActivities(int offset,
			ArrayList<ActivityRecord> activityRecords) {
		for (int j = offset; j < activityRecords.size(); j++) {
			ActivitInfo activity = new ActivitInfo();
			ActivityRecord activityRecord = activityRecords.get(j);

			activity.setActivitArea(activityRecord.getActivityArea());
			activity.setActivitDescription(activityRecord.getActivityDescription());
			activity.setActivitId(activityRecord.getActivityId());
			activity.setActivitName(activityRecord.getActivityName());
			activity.setActivitProvince(activityRecord.getActivityProvince());
			activity.setDetailAddress(activityRecord.getDetailAddress());
			activity.setEndTime(activityRecord.getEndTime());
			activity.setExchangeTime(activityRecord.getExchangeTime());
			activity.setFounderMember(activityRecord.getFounderMember());
			activity.setIsAttest(activityRecord.getIsAttest());
			activity.setIsCancel(activityRecord.getIsCancel());
			activity.setIsDelete(activityRecord.getIsDelete());
			activity.setIsEnd(activityRecord.getIsEnd());
			activity.setIsJoin(activityRecord.getIsJoin());
			activity.setIsPass(activityRecord.getIsPass());
			activity.setParticCount(activityRecord.getParticCount());
			activity.setParticPerson(activityRecord.getParticPerson());
			activity.setRatingForm(activityRecord.getRatingForm());
			activity.setSportDistance(activityRecord.getSportDistance());
			activity.setSportTypeName(activityRecord.getSportTypeName());
			activity.setStartTime(activityRecord.getStartTime());
			activity.setUserId(activityRecord.getUserId());
			activity.setUserName(activityRecord.getUserName());

			activities.add(activity);

			// 对数据进行适配
			adapter = new ExerciseAdapter(this, activities, R.layout.listview_exercise);
		}
	}

	// 从网络中获取活动信息
	private ArrayList<ActivitInfo> fetchActivities(ExerciseScope scope) {
		// Runs on the background thread through DataLoadThread and returns whatever list the API
		// reports, which can be null; null is turned into an empty list by the caller.
		ArrayList<ActivitInfo> activities = null;
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient apiClient = new ApiClient();
		adapter = new ExerciseAdapter(this, this.activities, R.layout.listview_exercise);
		switch (scope) {
		case My: // 已参与的活动
			// The My branch always asks for offset 1 with no page size and no keyword, so it is
			// not paged the way the ALL branch is.
			params.put("offsetid", "1");
			params.put("userID", AppSession.currentUser.getUser().getUserId()
					.toString());
			activities = (ArrayList<ActivitInfo>) apiClient
					.getAllMyActivities(params).getActivitList();
			break;
		case ALL: // 所有活动
			params.put("pagesizenum", "10"); // 页面大小
			params.put("offsetid", "1"); // 页面偏移
			params.put("userID", AppSession.currentUser.getUser().getUserId()
					.toString());
			activities = (ArrayList<ActivitInfo>) apiClient.getActivitList(params)
					.getActivitList();
			break;
		default:
			break;
		}
		return activities;
	}

	// 从网络中搜索活动信息
	private List<ActivitInfo> searchActivities(ExerciseScope scope)
			throws Exception {
		List<ActivitInfo> activities = null;
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient apiClient = new ApiClient();
		// A keyword is sent only when the box exists and holds non-blank text, trimmed first; with
		// no popup opened yet the search covers everything.
		if (searchEdit != null
				&& !StringUtils.isBlank(searchEdit
						.getText().toString())) { // 搜索条件不为空
			params.put("keyword", StringUtils.trimToEmpty(searchEdit
					.getText().toString()));
		}
		// A search always starts from page 1; the handler resets pageNumber to 1 after a
		// successful or offline search.
		params.put("offsetid", "1"); // 第一次查询，偏移id为1
		params.put("userID", AppSession.currentUser.getUser().getUserId()
				.toString());

		switch (scope) {
		case My: // 已参与的活动
			activities = apiClient.getAllMyActivities(params).getActivitList();
			break;
		case ALL: // 所有活动
			params.put("pagesizenum", "10"); // 每页显示10条记录
			activities = apiClient.getActivitList(params).getActivitList();
			break;
		default:
			break;
		}
		return activities;
	}

	// 读取下一页
	private List<ActivitInfo> loadNextPage(ExerciseScope scope)
			throws Exception {
		List<ActivitInfo> activities = null;
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient apiClient = new ApiClient();
		if (searchEdit != null
				&& !StringUtils.isBlank(searchEdit
						.getText().toString())) { // 搜索条件不为空
			params.put("keyword", StringUtils.trimToEmpty(searchEdit
					.getText().toString()));
		}
		// The page number rises before the request is made, so if the request throws the counter
		// stays advanced: from 1 it becomes 2 and "2" is sent.
		params.put("offsetid", new StringBuilder(String.valueOf(++pageNumber)).toString());
		params.put("userID", AppSession.currentUser.getUser().getUserId()
				.toString());

		switch (scope) {
		case My: // 已参与的活动
			activities = apiClient.getAllMyActivities(params).getActivitList();
			break;
		case ALL: // 所有活动
			params.put("pagesizenum", "10"); // 每页显示10条记录
			activities = apiClient.getActivitList(params).getActivitList();
			break;
		default:
			break;
		}
		return activities;
	}

	// 打开过滤条件面板
	final void showFilterPopup() {
		// Each call builds a fresh popup, discarding the previous one and its view references, so
		// the listener compares clicks against the views of the popup now showing.
		FilterClickListener filterListener = new FilterClickListener(); // 过滤条件监听器
		if (topContainer == null)
			topContainer = (ViewGroup) findViewById(R.id.tab_exercise_my_top);
		// 初始化‘popwindow_exercise.xml’——过滤条件菜单界面
		popupContent = (ViewGroup) inflater.inflate(
				R.layout.popwindow_exercise, null);
		// 判断filterPopup是否为null
		if (filterPopup != null) {
			// Dismissing before replacing keeps two popups from being open at once.
			filterPopup.dismiss(); // 关闭已有的popupWindow并清除引用
			filterPopup = null;
			mainPanel = null;
			searchPanel = null;
			findPanel = null;
			myActivityPanel = null;
			startActivityPanel = null;
			searchEdit = null;
			clearButton = null;
		}
		// The setHeight call below overrides the 450 passed here, so the popup opens 150 px tall
		// and full width.
		filterPopup = new PopupWindow(popupContent, LayoutParams.MATCH_PARENT,
				450); // 构造popupWindow
		filterPopup.setHeight(150);
		filterPopup.setFocusable(true);
		// On older platform versions a PopupWindow needs a background drawable, here transparent,
		// for outside touches and back to dismiss it.
		filterPopup.setBackgroundDrawable(new ColorDrawable(0));
		filterPopup.setOutsideTouchable(true);
		// 初始化popwindow_exercise.xml上的各个界面元素
		mainPanel = (LinearLayout) popupContent
				.findViewById(R.id.popWindow_exercise_mainPanel);
		searchPanel = (LinearLayout) popupContent
				.findViewById(R.id.popWindow_exercise_searchPanel);
		mainPanel.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
		findPanel = (LinearLayout) popupContent
				.findViewById(R.id.popwindow_exercise_findPanel);
		myActivityPanel = (LinearLayout) popupContent
				.findViewById(R.id.popwindow_exercise_myActivity);
		startActivityPanel = (LinearLayout) popupContent
				.findViewById(R.id.popwindow_exercise_startActivity);
		searchEdit = (EditText) popupContent
				.findViewById(R.id.editText_search_tab_my_exercise);
		clearButton = (ImageView) popupContent
				.findViewById(R.id.imageView_clear_tab_my_exercise);
		// 将响应赋给各个界面元素
		findPanel.setOnClickListener(filterListener);
		myActivityPanel.setOnClickListener(filterListener);
		startActivityPanel.setOnClickListener(filterListener);
		searchEdit.setOnClickListener(filterListener);
		searchEdit.setOnFocusChangeListener(filterListener);
		searchEdit.addTextChangedListener(filterListener);
		clearButton.setOnClickListener(filterListener);
		// 显示popupWindow
		filterPopup.update();
		// Anchored below the top container, which is looked up once and then reused.
		filterPopup.showAsDropDown(topContainer);
	}

	// 向下滑动加载更多页面
	@Override
	public void onMore(PullDownView pullDownView) {
		// Loads the next page on the background thread; the result handler merges it using offset.
		workerHandler.post(new DataLoadThread(1, scope));
	}

	// 向上滑动刷新页面
	@Override
	public void onRefresh(PullDownView pullDownView) {
		// A pull-down refresh is sent as a search, so it honours any keyword in the popup's box.
		workerHandler.post(new DataLoadThread(3, scope));
	}

	// 活动信息读取任务，投递到子任务handler所在的线程中执行
	class DataLoadThread extends Thread {
		/**
		 * Chooses the request: 0 first load, 1 next page, 3 search; any other value leaves the
		 * list null and reports success with an empty list.
		 */
		private int what; // 消息种类
		private ExerciseScope scope; // 搜索范围

		/**
		 * Only ever posted as a Runnable to workerHandler and never started as a thread of its
		 * own, so run executes on the worker looper.
		 */
		private DataLoadThread(int what, ExerciseScope scope) {
			super();
			this.what = what;
			this.scope = scope;
		}

		@Override
		public void run() {
			// On success obj is always a list, never null; with no network it is null; after an
			// exception it is whatever had been fetched, normally null.
			List<ActivitInfo> activities = null;
			Message message = null;
			try {
				boolean hasNetwork = isNetworkAvailable(getApplicationContext());
				if (hasNetwork) {
					// 获得网络数据
					if (what == 0) {
						activities = fetchActivities(scope);
					}
					if (what == 1) {
						activities = loadNextPage(scope);
					}
					if (what == 3) {
						activities = searchActivities(scope);
					}
					if (activities == null) { // 获得数据为null
						message = handler.obtainMessage(what, 200, scope.code, new ArrayList<ActivitInfo>());
						handler.sendMessage(message);
					} else { // 获得数据不为null
						message = handler.obtainMessage(what, 200, scope.code, activities);
						handler.sendMessage(message);
					}
				} else { // 没有网络
					message = handler.obtainMessage(what, 404, scope.code, null);
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// arg2 is 0 here instead of the scope code, since the handler does not read it.
				message = handler.obtainMessage(what, 500, 0, activities);
				handler.sendMessage(message);
			}
		}
	}

	// 响应消息的handler，处理子任务handler传回的消息
	class ActivityResultHandler extends Handler {

		public ActivityResultHandler(Looper mainLooper) {
			super(mainLooper);
		}

		public ActivityResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Dispatches on what, then on the arg1 status; each case ends by telling the pull-down
			// view that its loading or refreshing has finished.
			switch (msg.what) {
			case 0: // 从网络中查找到了所有活动
				if (msg.arg1 == 200) { // 获取活动列表成功
					List<ActivitInfo> activities = (List<ActivitInfo>) msg.obj;
					// The cache is replaced only when the network gave rows; otherwise the old
					// cached rows are shown.
					if (activities != null && activities.size() != 0) { // 网络上获取了数据信息
						clearActivityCache();
						saveActivities(activities);
					}

					ArrayList<ActivityRecord> activityRecords = SportDatabase
							.getInstance(MainMeMyExerciseActivity.this)
							.getMyActivities();
					if (activityRecords != null && activityRecords.size() > 0) {
						// Rows are appended to the shared list, which callers of a what-0 load
						// have already cleared or which starts out empty.
						loadCachedActivities(0, activityRecords);
					}

					pullDownView.getListView().setAdapter(adapter);
					adapter.notifyDataSetChanged();
					pullDownView.getListView().setOnItemClickListener(
							new ActivityItemClickListener());
				}

				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}

				// With no network the list falls back to the cache; if the cache is empty nothing
				// is shown and no prompt appears.
				if (msg.arg1 == 404) {
					// 网络异常时，从数据库中读取数据
					ArrayList<ActivityRecord> activityRecords = SportDatabase
							.getInstance(MainMeMyExerciseActivity.this)
							.getMyActivities();

					if (activityRecords != null && activityRecords.size() > 0) {
						loadCachedActivities(0, activityRecords);

						adapter = new ExerciseAdapter(
								MainMeMyExerciseActivity.this, activities,
								R.layout.listview_exercise);
						pullDownView.getListView().setAdapter(adapter);
						pullDownView.getListView().setOnItemClickListener(
								new ActivityItemClickListener());
					}
				}
				pullDownView.notifyDidLoad(); // 刷新结束
				pullDownView.setVisibility(View.VISIBLE);
				break;
			case 1: // 上滑加载更多
				if (msg.arg1 == 200) {
					List<ActivitInfo> activities = (List<ActivitInfo>) msg.obj;
					// No null check is needed because run sends an empty list instead of null on
					// success; saving appends this page to the cache without clearing it.
					saveActivities(activities);
					ArrayList<ActivityRecord> activityRecords = SportDatabase
							.getInstance(MainMeMyExerciseActivity.this)
							.getMyActivities();

					if (activityRecords.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.NoDataException),
								Toast.LENGTH_SHORT).show();
					} else {
						// Example: after a first load of 10 and a saved second page of 10, the
						// cache holds 20 rows and offset 10 appends rows 10 to 19.
						offset += 10; // 每页10条数据
						loadCachedActivities(offset, activityRecords);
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
				pullDownView.notifyDidMore(); // 加载更多结束
				break;
			case 3: // 输入信息搜索
				if (msg.arg1 == 200) {
					List<ActivitInfo> activities = (List<ActivitInfo>) msg.obj;

					// A search rebuilds the list from the start, so paging restarts at offset 0
					// and, below, page 1.
					offset = 0;

					if (activities != null && activities.size() != 0) {
						clearActivityCache();
						saveActivities(activities);
					}

					ArrayList<ActivityRecord> activityRecords = SportDatabase
							.getInstance(MainMeMyExerciseActivity.this)
							.getMyActivities();

					// An empty cache hides the list and shows a no-data prompt in its place.
					if (activityRecords.size() == 0) { // 活动列表为0
						pullDownView.setVisibility(View.GONE);
						promptView.setTextColor(Color.BLACK); // 设置字体颜色
						promptView.setText(getString(R.string.msg_no_trust_data)); // 消息提示
						promptView.setVisibility(View.VISIBLE); // 显示提示
					} else { // 活动列表大于0
						pullDownView.setVisibility(View.VISIBLE);
						promptView.setVisibility(View.GONE); // 消息提示
						MainMeMyExerciseActivity.this.activities.clear(); // 清除原有数据
						loadCachedActivities(0, activityRecords);
						pullDownView.getListView().setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					// Only set back on success or when offline; after an exception the page number
					// keeps its value.
					pageNumber = 1; // 搜索结束，页面编号变回1
				}

				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}

				if (msg.arg1 == 404) {
					// Without a network the list is rebuilt from the cache as it stands, so it
					// shows the results of the last search that reached the server.
					ArrayList<ActivityRecord> activityRecords = SportDatabase
							.getInstance(MainMeMyExerciseActivity.this)
							.getMyActivities();

					if (activityRecords.size() == 0) { // 活动列表为0
						pullDownView.setVisibility(View.GONE);
						promptView.setTextColor(Color.BLACK); // 设置字体颜色
						promptView.setText(getString(R.string.msg_no_trust_data)); // 消息提示
						promptView.setVisibility(View.VISIBLE); // 显示提示
					} else { // 活动列表大于0
						pullDownView.setVisibility(View.VISIBLE);
						promptView.setVisibility(View.GONE); // 消息提示
						activities.clear(); // 清除原有数据
						loadCachedActivities(0, activityRecords);
						pullDownView.getListView().setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					pageNumber = 1; // 搜索重置，页面编号变回1
				}
				pullDownView.notifyDidRefresh();
				break;
			default:
				break;
			}
		}
	}

	class ActivityItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 启动detail activity
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			// isEnd 0 opens the general detail screen marked as not started; 1 or 2 opens the
			// joined-activity screen for members and otherwise the general screen marked as in
			// progress. Any other value opens nothing, though the transition offset below is still
			// set.
			if (!(activities.get(position).getIsEnd() == 1 || activities.get(position).getIsEnd() == 2)) { // 活动状态既不是1也不是2
				if (activities.get(position).getIsEnd() == 0) { // 活动未开始
					bundle.putSerializable("ActivitId", activities
							.get(position).getActivitId() + ""); // 活动编号传过去
					intent.setClass(MainMeMyExerciseActivity.this,
							MainExerciseDetailActivity.class);
					intent.putExtra("IsJoin",
							activities.get(position).getIsJoin()); // 是否参加了活动
					intent.putExtra("isEnd", "未开始"); // 传未开始的信息到detail中
					intent.putExtras(bundle);
					startActivityForResult(intent, RESULT_EXERCISE_DETAIL);
				}
			} else { // 活动状态为1或2
				// Only this screen is given the current user id along with the activity id, under
				// a different key.
				if (activities.get(position).getIsJoin() == 1) { // 自己参与了该活动
					intent.setClass(MainMeMyExerciseActivity.this,
							MainMeMyExerciseExerciseDetailActivity.class);
					bundle.putSerializable("reActivitId", activities
							.get(position).getActivitId() + ""); // 活动编号
					bundle.putSerializable("userId", AppSession.
							currentUser.getUser().getUserId().toString() + ""); // 当前用户编号
					intent.putExtra("IsJoin",
							activities.get(position).getIsJoin()); // 是否参加了活动
					intent.putExtras(bundle);
					startActivityForResult(intent, RESULT_EXERCISE_DETAIL);
				} else { // 自己没参与，按进行中处理
					bundle.putSerializable("ActivitId", activities
							.get(position).getActivitId() + ""); // 活动编号传过去
					intent.setClass(MainMeMyExerciseActivity.this,
							MainExerciseDetailActivity.class);
					intent.putExtra("IsJoin",
							activities.get(position).getIsJoin()); // 是否参加了活动
					intent.putExtra("isEnd", "进行中"); // 传进行中的信息到detail中
					intent.putExtras(bundle);
					startActivityForResult(intent, RESULT_EXERCISE_DETAIL); // 跳到进行中活动面板
				}
			}
			// Applies the right-to-left transition offset to whichever screen was started.
			ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}

	}

	// 响应过滤条件各个按钮点击、文本输入及获得焦点事件
	private class FilterClickListener implements TextWatcher,
			android.view.View.OnClickListener, View.OnFocusChangeListener {

		/**
		 * Each branch acts only while a popup exists, because the panel and box fields are reset
		 * to null when a popup is replaced.
		 */
		public void onClick(View v) {
			if (filterPopup != null) {
				if (v == findPanel) { // 查找活动，显示搜索面板
					mainPanel.setVisibility(View.GONE);
					searchPanel.setVisibility(View.VISIBLE);
					scope = ExerciseScope.ALL; // 切换到所有活动
					titleView.setText(getString(R.string.titlebar_exercise_all)); // 标题切换为所有活动
					activities.clear(); // 清除原有数据
					offset = 0;
					pageNumber = 1;
					adapter.notifyDataSetChanged();
					workerHandler.post(new DataLoadThread(0, scope));
				}
				if (v == myActivityPanel) { // 我的活动
					// My activities and starting an activity both need a logged-in user; otherwise
					// a login dialog is shown and nothing is loaded.
					if (AppSession.currentUser.getLoginType() == User.LoginType.NOLONIN) { // 若当前为未登陆状态，则提示登录
						showLoginDialog();
					} else { // 已登录
						mainPanel.setVisibility(View.VISIBLE);
						searchPanel.setVisibility(View.GONE);

						scope = ExerciseScope.My;
						titleView
								.setText(getString(R.string.titlebar_exercise_myself));
						activities.clear();
						offset = 0;
						pageNumber = 1;
						adapter.notifyDataSetChanged();
						workerHandler.post(new DataLoadThread(0, scope));
					}
				}
				if (v == startActivityPanel) { // 发起活动
					if (AppSession.currentUser.getLoginType() == User.LoginType.NOLONIN) { // 若当前为未登陆状态，则提示登录
						showLoginDialog();
					} else { // 已登录
						Intent intent = new Intent();
						intent.setClass(MainMeMyExerciseActivity.this,
								MainExerciseCallActivity.class);
						// Request code 1 is matched in onActivityResult, where result 1 triggers a
						// reload.
						startActivityForResult(intent, 1);
						ViewHelper.setOffset(R.anim.in_righttoleft,
								R.anim.out_righttoleft);
					}
				}

				if (v == searchEdit) { // 点击文本框触发事件
					searchEdit.setHint(""); // 去除hint标识字符
				}

				if (v == clearButton) { // 点击‘清除’，清空搜索框并重新加载我的活动
					// Clearing the text fires onTextChanged first, which restarts the worker and
					// queues an all-scope search; the lines below then switch to My and queue a
					// second search on the new worker.
					searchEdit.setText("");
					scope = ExerciseScope.My;
					workerHandler.post(new DataLoadThread(3, scope)); // 发起网络请求
				}
			}
		}

		// 监听输入框获得焦点事件，目的是清除hint字符
		public void onFocusChange(View v, boolean hasFocus) {
			if (filterPopup != null) {
				if (v == searchEdit) {
					searchEdit.setHint("");
				}
			}

		}

		// 输入变化时重新启动后台线程并按所有活动搜索
		@Override
		public void onTextChanged(CharSequence ch, int start, int before,
				int count) {
			// Every keystroke replaces both the worker thread and the result handler, then posts
			// an all-scope search. Quitting the old looper drops its queued tasks, while a load
			// already running still reports to the old handler, which still runs on the main
			// looper.
			if (filterPopup != null) {
				workerHandler.getLooper().quit(); // 结束旧的后台线程
				HandlerThread handlerThread = new HandlerThread(
						"MainMeMyExerciseActivity");
				handlerThread.start();
				handler = new ActivityResultHandler(Looper.getMainLooper());
				workerHandler = new Handler(handlerThread.getLooper()); // 这是handlerThread中实例化的

				handler.removeMessages(0); // 首先清除消息队列
				scope = ExerciseScope.ALL; // 切换到所有活动
				titleView.setText(getString(R.string.titlebar_exercise_all)); // 标题切换为所有活动
				workerHandler.post(new DataLoadThread(3, scope)); // 发起网络请求
			}
		}

		// 这个函数不起作用
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			if (filterPopup == null) {
			}
		}

		// 这个函数不起作用
		@Override
		public void afterTextChanged(Editable arg0) {
			if (filterPopup == null) {
			}
		}
	}

	// 在keydown中捕获back事件并实现退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the activity finishes with a left-to-right animation instead of
		// the default transition.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回、退出处理函数
			this.finish();
			this.overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright); // 添加动画
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Quits whichever worker looper is current, which may be a replacement made by
		// onTextChanged.
		workerHandler.getLooper().quit(); // 结束后台线程
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return to this screen posts a search in the current scope, so the list reflects
		// changes made on screens opened from here.
		workerHandler.post(new DataLoadThread(3, scope)); // 发起网络请求，更新活动列表
	}

	// 接受活动详情及发起活动传回来的结果，以便对活动列表进行更新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_EXERCISE_DETAIL is used here as a request code; only result 2 from the detail
		// screens triggers a reload.
		if (requestCode == RESULT_EXERCISE_DETAIL) {
			switch (resultCode) {
			case 2:
				workerHandler.post(new DataLoadThread(3, scope)); // 更新活动列表
				break;
			}
		}

		// A matching result queues another search behind the one onRestart already posted.
		if (requestCode == 1) { // 确定发起活动回传信息
			switch (resultCode) {
			case 1:
				workerHandler.post(new DataLoadThread(3, scope)); // 更新活动列表
				break;
			}
		}
	}

	// 提示登录
	private void showLoginDialog() {
		// The positive button's listener opens the login flow and the negative one dismisses the
		// dialog; both receive this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainMeMyExerciseActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");
		builder.setPositiveButton("立即登录", new MyExerciseGoLoginDialogListener(this));
		builder.setNegativeButton(" 取消 ", new MyExerciseDismissDialogListener(this));
		builder.show();
	}

}
