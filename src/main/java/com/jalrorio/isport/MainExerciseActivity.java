/*
 * Shows a pull-to-refresh list of activities, fetching pages through ApiClient on a background
 * HandlerThread, caching them in SportDatabase and rebuilding the shown list from that cache. Each
 * load is a LoadThread posted to workHandler. It reports back to MessageHandler on the main looper
 * with what set to the load mode, arg1 a status of 200, 404 or 500, arg2 the tab id and obj the
 * fetched list. Init and refresh replace the cache when the server returns rows, while load-more
 * adds to the cache and appends only the rows beyond activitList's current size. pageNum tracks
 * which server page load-more asks for next and is reset to 1 by each refresh result.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.ExerciseAdapter;
import com.jalrorio.isport.bean.ActivitInfo;
import com.jalrorio.isport.bean.ActivitiesList;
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

/**
 * 历练列表
 */
public class MainExerciseActivity extends BaseActivity<Object> implements PullDownView.OnPullDownListener {
	TextView titleView;
	Button leftButton, rightButton;
	EditText searchEdit;
	ImageView clearButton;

	PullDownView pullDownView;
	ExerciseAdapter adapter;
	TextView promptView;
	/**
	 * Bound to the main looper, so every view and list change made in handleMessage happens on the
	 * UI thread.
	 */
	MessageHandler messageHandler;
	/**
	 * Runs each LoadThread on the worker looper so network calls stay off the UI thread; it is
	 * replaced in onRestart.
	 */
	Handler workHandler;
	/**
	 * Tab passed to every load; the code here only ever sets it to the all tab.
	 */
	int currentTabId;
	/**
	 * Index in activitList from which load-more appends cached rows; it is set to
	 * activitList.size() before each append and to 0 on refresh.
	 */
	private int pageOffset = 0;
	/**
	 * Last server page loaded: fetchNextPage requests pageNum + 1 on the worker thread and
	 * increments it on success, while refresh results reset it to 1 on the main thread.
	 */
	private int pageNum = 1;
	/**
	 * Request code used when opening the detail screen; onActivityResult takes no action for it.
	 */
	public final int RESULT_EXERCISE_DETAIL = 2;
	/**
	 * Rows currently shown, filled only from SportDatabase records by loadCachedActivities and
	 * read by position in ItemClickListener.
	 */
	ArrayList<ActivitInfo> activitList = new ArrayList<ActivitInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_exercise);
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_exercise));
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.GONE);
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		// A user id of 0 hides the right title-bar button, so only users with a non-zero id can
		// use it.
		if (AppSession.currentUser.getUser().getUserId() == 0) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		rightButton.setBackgroundResource(R.drawable.selector_post_exercise);
		rightButton.setOnClickListener(new ExerciseCallOpenListener(this));
		searchEdit = (EditText) findViewById(R.id.editText_search_tab_exercise);
		searchEdit.setOnFocusChangeListener(new ExerciseFocusHintListener(this));
		searchEdit.setOnClickListener(new ExerciseHintClearListener(this));
		searchEdit.addTextChangedListener(new ExerciseSearchWatcher(this));

		clearButton = (ImageView) findViewById(R.id.imageView_clear_tab_exercise);
		clearButton.setOnClickListener(new ExerciseClearSearchListener(this));
		promptView = (TextView) findViewById(R.id.PromptMessage);

		pullDownView = (PullDownView) findViewById(R.id.PullDownView);
		pullDownView.setUp();
		pullDownView.setOnPullDownListener(this);
		promptView = (TextView) findViewById(R.id.PromptMessage);

		HandlerThread thread = new HandlerThread("MainExerciseActivity");
		thread.start();
		messageHandler = new MessageHandler(Looper.getMainLooper());
		workHandler = new Handler(thread.getLooper());
		// Removes queued messages with what 0, the CONST_INIT value, before the first load is
		// posted.
		messageHandler.removeMessages(0);
		currentTabId = R.id.tab_exercise_all;
		// LoadThread is posted as a Runnable, so its run() executes on the worker looper rather
		// than in a thread of its own.
		workHandler.post(new LoadThread(LoadThread.CONST_INIT, R.id.tab_exercise_all));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Quitting the old looper drops loads still queued on it. A new worker and handler then
		// run a refresh, which clears and reloads activitList instead of appending to it.
		workHandler.getLooper().quit();
		HandlerThread thread = new HandlerThread("MainExerciseActivity");
		thread.start();
		messageHandler = new MessageHandler(Looper.getMainLooper());
		workHandler = new Handler(thread.getLooper());
		messageHandler.removeMessages(0);
		currentTabId = R.id.tab_exercise_all;
		workHandler.post(new LoadThread(LoadThread.CONST_REFRESH, R.id.tab_exercise_all));
	}

	class MessageHandler extends Handler {
		public MessageHandler(Looper loop) {
			super(loop);
		}

		public MessageHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LoadThread.CONST_INIT:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					List<ActivitInfo> fetched = (List<ActivitInfo>) msg.obj;
					// A 200 result always carries a list, which is empty when the fetch returned
					// null. An empty result leaves the existing cache in place, so older rows are
					// still shown.
					if (fetched.size() != 0 && fetched != null) {
						clearCachedActivities();
						saveActivities(fetched);
					}

					// The shown rows come from the database rather than from fetched, so the list
					// and the cache match.
					ArrayList<ActivityRecord> cachedActivity = SportDatabase.getInstance(
							MainExerciseActivity.this).getActivities();
					// 如果导航焦点是全部
					if (msg.arg2 == R.id.tab_exercise_all) {
						// Init does not clear activitList, so the cache is appended from index 0
						// to whatever the list already holds.
						if (cachedActivity != null && cachedActivity.size() > 0) {
							// db请求，参数，页
							loadCachedActivities(0, cachedActivity);
						}
						// On this path adapter is the one loadCachedActivities built, or the empty
						// one fetchActivities created when the cache has no rows, so it is not
						// null here.
						pullDownView.getListView().setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// 点击listview的条目，显示相应的详细信息
						pullDownView.getListView().setOnItemClickListener(new ItemClickListener());
					}
				}
				// 出错(500)提示异常
				if (msg.arg1 == 500) {
					// A 500 result comes from an exception in LoadThread.run; its arg2 is 0, which
					// is not checked here.
					Toast.makeText(getApplicationContext(), getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				// 没网（404）到db里面取数据
				if (msg.arg1 == 404) {
					// Without network the cache is read as it is, with nothing cleared or saved.
					ArrayList<ActivityRecord> cachedActivity = SportDatabase.getInstance(
							MainExerciseActivity.this).getActivities();
					// 如果导航焦点是全部
					if (msg.arg2 == R.id.tab_exercise_all) {
						// 如果有数据，传递到adapter到listview里面显示
						if (cachedActivity != null && cachedActivity.size() > 0) {
							// db请求，参数，页
							loadCachedActivities(0, cachedActivity);
							adapter = new ExerciseAdapter(MainExerciseActivity.this, activitList,
									R.layout.listview_exercise);
							pullDownView.getListView().setAdapter(adapter);
							// 点击listview的条目，显示相应的详细信息
							pullDownView.getListView().setOnItemClickListener(new ItemClickListener());
						} else {
							// 如果没数据，提示
							Toast.makeText(MainExerciseActivity.this,
									"\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Every init result, whatever its status, ends the pull-down's loading state and
				// makes the list visible.
				pullDownView.notifyDidLoad();

				// 显示pulldownview
				pullDownView.setVisibility(View.VISIBLE);
				break;
			case LoadThread.CONST_LOADMORE:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					List<ActivitInfo> fetched = (List<ActivitInfo>) msg.obj;
					// Load-more saves the new page without clearing, so the cache grows page by
					// page.
					saveActivities(fetched);
					ArrayList<ActivityRecord> cachedActivity = SportDatabase.getInstance(
							MainExerciseActivity.this).getActivities();
					// An empty cache after saving means that neither earlier pages nor this one
					// had any rows.
					if (cachedActivity.size() == 0) {
						Toast.makeText(getApplicationContext(), getString(R.string.NoDataException),
								Toast.LENGTH_SHORT).show();
					} else {
						// 如果导航焦点是全部
						if (msg.arg2 == R.id.tab_exercise_all) {
							// Only cached rows beyond those already shown are appended. With 10
							// rows shown and 20 cached after saving page 2, pageOffset is 10 and
							// rows 10 to 19 are added. This holds only while the first
							// activitList.size() cached rows are the ones already shown.
							pageOffset = activitList.size();
							loadCachedActivities(pageOffset, cachedActivity);
							adapter.notifyDataSetChanged();
						} 
					}
				}

				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(), getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				// Without network, load-more only shows a toast and reads nothing from the cache.
				if (msg.arg1 == 404) {

					Toast.makeText(getApplicationContext(), getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				// Ends the pull-down's load-more state for every status.
				pullDownView.notifyDidMore();
				
				break;
			case LoadThread.CONST_REFRESH:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					List<ActivitInfo> fetched = (List<ActivitInfo>) msg.obj;
					// 数据从服务取到后传递过来
					// 刷新的页数回到0
					pageOffset = 0;

					if (fetched.size() != 0 && fetched != null) {
						clearCachedActivities();
						saveActivities(fetched);
					}
					// 从本地数据库取数据
					ArrayList<ActivityRecord> cachedActivity = SportDatabase.getInstance(MainExerciseActivity.this).getActivities();
					// 本地数据库没数据，提示信息
					if (cachedActivity.size() == 0) {
						// With no cached rows the list is hidden and the prompt text takes its
						// place.
						pullDownView.setVisibility(View.GONE);
						promptView.setTextColor(Color.BLACK);
						promptView.setText(getString(R.string.msg_no_trust_data));
						promptView.setVisibility(View.VISIBLE);
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptView.setVisibility(View.GONE);
						if (msg.arg2 == R.id.tab_exercise_all) {
							// Refresh clears activitList before reloading from index 0, so the
							// list matches the cache exactly.
							activitList.clear();
							loadCachedActivities(0, cachedActivity);
							pullDownView.getListView().setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} 
					}
					// Resetting pageNum to 1 makes the next load-more ask for offsetid 2, the page
					// after the one refresh fetched.
					pageNum = 1;
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(), getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				if (msg.arg1 == 404) {
					// Without network the cache is shown as it is; the network toast appears only
					// when nothing is cached.
					ArrayList<ActivityRecord> cachedActivity = SportDatabase.getInstance(MainExerciseActivity.this).getActivities();
					if (cachedActivity.size() == 0) {
						pullDownView.setVisibility(View.GONE);
						promptView.setTextColor(Color.BLACK);
						promptView.setText(getString(R.string.msg_no_trust_data));
						// This gray replaces the black just set on the prompt.
						promptView.setTextColor(0xFF999999);
						promptView.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), getString(R.string.NetworkException),
								Toast.LENGTH_SHORT).show();
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptView.setVisibility(View.GONE);
						if (msg.arg2 == R.id.tab_exercise_all) {
							activitList.clear();
							loadCachedActivities(0, cachedActivity);
							pullDownView.getListView().setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} 
					}
					pageNum = 1;
				}
				pullDownView.notifyDidRefresh();
				break;
			}
		}
	}

	private void clearCachedActivities() {
		// Deletes every cached activity row; it is called only before saving a non-empty init or
		// refresh result.
		SportDatabase.getInstance(this).deleteActivities();
	}

	/**
	 * 添加历练数据到数据库
	 * @param activity
	 */
	private void saveActivities(List<ActivitInfo> activity) {
		// Each boxed number from the server is unboxed with intValue or doubleValue, so a null in
		// any of these fields throws NullPointerException, here on the main thread.
		for (int i = 0, size = activity.size(); i < size; i++) {
			DataAccess db = SportDatabase.getInstance(this);
			ActivityRecord record = new ActivityRecord();
			ActivitInfo info = activity.get(i);
			record.setActivityArea(info.getActivitArea());
			record.setActivityDescription(info.getActivitDescription());
			record.setActivityId(info.getActivitId().intValue());
			record.setActivityName(info.getActivitName());
			record.setActivityProvince(info.getActivitProvince());
			record.setDetailAddress(info.getDetailAddress());
			record.setEndTime(info.getEndTime());
			record.setExchangeTime(info.getExchangeTime());
			record.setFounderMember(info.getFounderMember());
			record.setIsAttest(info.getIsAttest().intValue());
			record.setIsCancel(info.getIsCancel().intValue());
			record.setIsDelete(info.getIsDelete().intValue());
			record.setIsEnd(info.getIsEnd().intValue());
			record.setIsJoin(info.getIsJoin().intValue());
			record.setIsPass(info.getIsPass().intValue());
			record.setParticCount(info.getParticCount().intValue());
			record.setParticPerson(info.getParticPerson().intValue());
			record.setRatingForm(info.getRatingForm().intValue());
			record.setSportDistance(info.getSportDistance().doubleValue());
			record.setSportTypeName(info.getSportTypeName());
			record.setStartTime(info.getStartTime());
			record.setUserId(info.getUserId().intValue());
			record.setUserName(info.getUserName());
			db.saveActivity(record);
		}
	}

	/**
	 * 从数据库取数据，记录历练对象到集合中
	 * 
	 */
	private void loadCachedActivities(int ofset, ArrayList<ActivityRecord> activitis) {
		// Appends to activitList from index ofset to the end of the records. When ofset is at or
		// past the record count nothing is added and adapter keeps its previous instance.
		for (int i = ofset, size = activitis.size(); i < size; i++) {
			ActivitInfo info = new ActivitInfo();
			ActivityRecord record = activitis.get(i);
			info.setActivitArea(record.getActivityArea());
			info.setActivitDescription(record.getActivityDescription());
			info.setActivitId(record.getActivityId());
			info.setActivitName(record.getActivityName());
			info.setActivitProvince(record.getActivityProvince());
			info.setDetailAddress(record.getDetailAddress());
			info.setEndTime(record.getEndTime());
			info.setExchangeTime(record.getExchangeTime());
			info.setFounderMember(record.getFounderMember());
			info.setIsAttest(record.getIsAttest());
			info.setIsCancel(record.getIsCancel());
			info.setIsDelete(record.getIsDelete());
			info.setIsEnd(record.getIsEnd());
			info.setIsJoin(record.getIsJoin());
			info.setIsPass(record.getIsPass());
			info.setParticCount(record.getParticCount());
			info.setParticPerson(record.getParticPerson());
			info.setRatingForm(record.getRatingForm());
			info.setSportDistance(record.getSportDistance());
			info.setSportTypeName(record.getSportTypeName());
			info.setStartTime(record.getStartTime());
			info.setUserId(record.getUserId());
			info.setUserName(record.getUserName());
			activitList.add(info);
			// Rebuilt on each iteration over the same activitList, so after the loop adapter wraps
			// the full list.
			adapter = new ExerciseAdapter(this, activitList, R.layout.listview_exercise);
		}
	}

	/**
	 * Used for the init load: asks for page 1 with 10 rows and returns it only for the all tab.
	 * Otherwise it returns null, which run() turns into an empty 200 result.
	 */
	private ArrayList<ActivitInfo> fetchActivities(int tabId) {
		HashMap<String, String> ht = new HashMap<String, String>();
		ht.put("pagesizenum", "10");
		ht.put("offsetid", "1");
		ht.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		ApiClient client = new ApiClient();
		ActivitiesList activities = client.getActivitList(ht);
		// The local activitList shadows the field, which is why the adapter below names
		// this.activitList; the adapter wraps the field, not the fetched page.
		ArrayList<ActivitInfo> activitList = activities.getActivitList();
		adapter = new ExerciseAdapter(this, this.activitList, R.layout.listview_exercise);
		ArrayList<ActivitInfo> acty = null;
		if (tabId == R.id.tab_exercise_all) {

			acty = activitList;
		}

		return acty;
	}

	/**
	 * Used for refresh: asks for page 1 again and sends the search box text as keyword when it is
	 * not empty. It returns null when the tab is not the all tab or the client returns no list.
	 */
	private List<ActivitInfo> fetchSearchResults(int tabId) throws Exception {
		List<ActivitInfo> acty = null;
		HashMap<String, String> ht = new HashMap<String, String>();
		ht.put("pagesizenum", "10");
		ht.put("offsetid", "1");
		if (!searchEdit.getText().toString().equals("")) {
			ht.put("keyword", searchEdit.getText().toString());
		}
		ht.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		ApiClient client = new ApiClient();
		ActivitiesList ac = null;
		if (tabId == R.id.tab_exercise_all) {
			ac = client.getActivitList(ht);
		}
		if (ac != null) {
			acty = ac.getActivitList();
		}
		return acty;
	}

	/**
	 * Returns null when the tab is not the all tab or the client returns no list; in both cases
	 * pageNum stays unchanged.
	 */
	private List<ActivitInfo> fetchNextPage(int tabId) throws Exception {
		List<ActivitInfo> acty = null;
		HashMap<String, String> ht = new HashMap<String, String>();
		// The request asks for the page after pageNum, which advances only once that page is returned,
		// so the first load-more after a refresh asks for offsetid
		// 2, following the "1" sent by the initial and refresh requests.

		ht.put("pagesizenum", "10");
		ht.put("offsetid", (pageNum + 1) + "");
		ht.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		ApiClient client = new ApiClient();
		ActivitiesList ac = null;
		if (tabId == R.id.tab_exercise_all) {
			ac = client.getActivitList(ht);
		}

		if (ac != null) {
			pageNum++;
			acty = ac.getActivitList();
		}

		return acty;
	}


	/**
	 * Both pull-down callbacks post a load for currentTabId on the worker looper.
	 */
	public void onRefresh(PullDownView view) {
		workHandler.post(new LoadThread(LoadThread.CONST_REFRESH, currentTabId));
	}

	public void onMore(PullDownView view) {
		workHandler.post(new LoadThread(LoadThread.CONST_LOADMORE, currentTabId));

	}

	/* 重写活动返回的方法 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the detail screen (request code 2) are ignored. Only request code 1 with
		// result code 1 posts a refresh of the all tab.
		switch (requestCode) {
		case RESULT_EXERCISE_DETAIL:
			switch (resultCode) {
			default:
				break;
			}
		}
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
				workHandler.post(new LoadThread(LoadThread.CONST_REFRESH,
						R.id.tab_exercise_all));
				break;
			}
		}

	}

	/**
	 * Carries one load's mode and tab; the mode values also serve as the message what codes that
	 * MessageHandler switches on.
	 */
	class LoadThread extends Thread {
		public final static int CONST_INIT = 0;
		public final static int CONST_LOADMORE = 1;
		public final static int CONST_REFRESH = 3;
		private int tabId;
		private int mode;

		LoadThread(int mode, int tabId) {
			this.mode = mode;
			this.tabId = tabId;
		}

		public void run() {
			List<ActivitInfo> news = null;
			Message msg = null;

			try {
				// Without network nothing is fetched, and a 404 with null data is sent for the
				// same mode and tab.
				if (isNetworkAvailable(getApplicationContext())) {
					if (mode == CONST_INIT) {
						news = fetchActivities(tabId);
					}
					if (mode == CONST_LOADMORE) {
						news = fetchNextPage(tabId);
					}
					if (mode == CONST_REFRESH) {
						news = fetchSearchResults(tabId);
					}

					// A null from a fetch is replaced by an empty list so handleMessage can call
					// size() on every 200 result.
					if (news == null) {
						msg = messageHandler.obtainMessage(mode, 200, tabId, new ArrayList<ActivitInfo>());
						messageHandler.sendMessage(msg);
					} else {
						msg = messageHandler.obtainMessage(mode, 200, tabId, news);
						messageHandler.sendMessage(msg);
					}
				} else {
					msg = messageHandler.obtainMessage(mode, 404, tabId, null);
					messageHandler.sendMessage(msg);
				}
			} catch (Exception e) {

				// Any exception from a fetch becomes a 500 result with arg2 0; news is still null
				// if the fetch itself threw.
				msg = messageHandler.obtainMessage(mode, 500, 0, news);
				messageHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * 	item 点击事件，转到活动详细界面
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * position indexes activitList directly, so the adapter on the list view must wrap that
		 * list in the same order. The id and isEnd flag go into the bundle as strings, and IsJoin
		 * goes in as an int extra.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent mIntent = new Intent();

			mIntent.setClass(MainExerciseActivity.this, MainExerciseDetailActivity.class);
			Bundle mBundle = new Bundle();
			// 如果当前导航焦点在全部的时候
			if (currentTabId == R.id.tab_exercise_all) {
				mBundle.putSerializable("ActivitId",
						"" + activitList.get(position).getActivitId());
				mBundle.putSerializable("isEnd", "" + activitList.get(position).getIsEnd());

				// 如果用户参加了活动
				if (activitList.get(position).getIsJoin() == 1) {
					mIntent.putExtra("IsJoin", activitList.get(position).getIsJoin());
				} else {
					mIntent.putExtra("IsJoin", activitList.get(position).getIsJoin());
				}
			}
			mIntent.putExtras(mBundle);
			// Started with request code 2, whose result onActivityResult ignores; the enter and
			// exit animation ids are then passed to ViewHelper.setOffset.
			startActivityForResult(mIntent, RESULT_EXERCISE_DETAIL);
			ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}
	}

}
