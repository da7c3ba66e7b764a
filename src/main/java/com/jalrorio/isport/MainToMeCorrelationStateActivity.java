/*
 * Shows the current user's related dynamics as a paged pull-down list. Loading runs on a
 * HandlerThread: each request is posted as a DataLoadThread with a mode (0 first load, 1 more, 3
 * refresh). Each load sends a Message to ResultHandler on the main looper, with what set to that
 * mode and arg1 set to a status (200, 404 or 500). The dynamicList field is shared by both threads
 * and locked on itself when read or changed. The first load creates dynamicList and
 * dynamicAdapter, so modes 1 and 3 rely on it having run first. onDestroy quits the worker looper.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.DynamicListAdapter;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.DynamicList;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.custom.PullDownView;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *与我相关的动态列表
 */
public class MainToMeCorrelationStateActivity extends BaseActivity<Object> implements PullDownView.OnPullDownListener {

	/**
	 * 标题
	 */
	TextView titleView; // 标题
	Button backButton; // 返回按钮

	// 动态列表
	PullDownView pullDownView;
	// 动态列表数据
	ArrayList<DynamicInfo> dynamicList;
	// 动态列表适配器
	DynamicListAdapter dynamicAdapter = null;
	TextView promptMessage;

	// 动态评论区域
	LinearLayout commentsView;
	EditText commentInput;
	Button sendButton;

	/**
	 * Runs on the single HandlerThread, so posted loads execute one after another and never
	 * overlap. DataLoadThread is only posted as a Runnable, never started as its own thread.
	 */
	private Handler workerHandler;
	/**
	 * Bound to the main looper so the load results can touch views.
	 */
	private ResultHandler resultHandler;

	/**
	 * Request codes checked in onActivityResult; both trigger a refresh when the child activity
	 * returns RESULT_OK.
	 */
	public final int RESULT_PUBLISH_STATE = 1;
	public final int RESULT_DYNAMIC_DETAIL = 2;

	// 评论输入
	InputMethodManager inputMethodManager = null;
	public final int ADD_COMMENT_SUCC = 100;
	public final int ADD_COMMENT_FAIL = 101;


	/**
	 * Callers must pass a String extra "flag"; only "TOME" sets the title, and any other value
	 * calls finish.
	 */
	String flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// 标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_tomecorrelation_state);
		// The keyboard starts hidden, and the window resizes when it opens so the comment box
		// stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MainStateActivityReceiver");

		// 获取查看动态类型flag
		flag = (String) this.getIntent().getSerializableExtra("flag");


		// 设置标题
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		if (flag.equals("TOME")) {
			titleView.setText("与我相关");
		}else {
			this.finish();
		}

		// 返回按钮
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new FinishAnimClickListener(this));

		// 提示信息文本
		promptMessage = (TextView) findViewById(R.id.PromptMessage);

		// 动态列表
		pullDownView = (PullDownView) findViewById(R.id.PullDownView);
		pullDownView.initList(R.drawable.line_horizontal_2, true, true);
		pullDownView.setOnPullDownListener(this);
		// A divider height of 0 removes the list's built-in separators.
		pullDownView.getListView().setDividerHeight(0);

		// 添加评论
		commentsView = (LinearLayout) findViewById(R.id.dynamic_comments_view);
		commentInput = (EditText) commentsView.findViewById(R.id.et_sendmessage);

		// The thread must be started before getLooper is called, or there is no looper to hand to
		// workerHandler.
		HandlerThread t = new HandlerThread("MainRecordsActivity");
		t.start();
		resultHandler = new ResultHandler(Looper.getMainLooper());
		workerHandler = new Handler(t.getLooper());

		// 同步最新动态消息数据
		resultHandler.removeMessages(0);
		// 启动线程，获取数据
		workerHandler.post(new DataLoadThread(0));

	}

	// 下载最新的动态数据
	private List<DynamicInfo> loadLatestDynamics() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		map.put("offsetid", "0");
		map.put("pagesizenum", "10");
		ApiClient api = new ApiClient();
		DynamicList dynamic = api.interrelatedMeDynamic(map);
		dynamicList = dynamic != null ? dynamic.getDynamicList() : new ArrayList<DynamicInfo>();
		// 初始化动态列表
		dynamicAdapter = new DynamicListAdapter(this, dynamicList, R.layout.listview_tome_state, commentsView);
		return dynamicList;
	}

	// 下载的最新的动态数据
	private List<DynamicInfo> fetchLatestDynamics() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		map.put("offsetid", "0");
		map.put("pagesizenum", "10");
		ApiClient api = new ApiClient();
		DynamicList dynamic = api.interrelatedMeDynamic(map);
		List<DynamicInfo> dynamicList = null;
		if(dynamic!=null){
			dynamicList = dynamic.getDynamicList();
		}
		return dynamicList;
	}

	// 下载更多动态数据
	private List<DynamicInfo> fetchMoreDynamics() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		DynamicInfo lastDynamicInfo;
		synchronized (dynamicList) {
			lastDynamicInfo = dynamicList.get(dynamicList.size() - 1);
		}
		map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		map.put("offsetid", lastDynamicInfo.getDynamicId().toString());
		map.put("pagesizenum", "10");

		ApiClient api = new ApiClient();
		// This local shadows the field; from here on, dynamicList names the server response, not
		// the shared list.
		DynamicList dynamicList = api.interrelatedMeDynamic(map);
		List<DynamicInfo> dynamics = null;
		if(dynamicList!=null){
			dynamics = dynamicList.getDynamicList();
		}
		return dynamics;
	}

	// 加载更多动态
	@Override
	public void onMore(PullDownView view) {
		workerHandler.post(new DataLoadThread(1));
	}

	// 刷新动态
	@Override
	public void onRefresh(PullDownView view) {
		workerHandler.post(new DataLoadThread(3));
	}

	/**
	 * 接收UI返回消息后，操作界面
	 *
	 */
	class ResultHandler extends Handler {

		List<DynamicInfo> results;

		public ResultHandler(Looper looper) {
			super(looper);
		}

		public ResultHandler() {
			super();
		}

		// 回调函数
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the DataLoadThread mode, and arg1 is its status: 200 loaded, 404 no
			// network, 500 exception.
			switch (msg.what) {
				// 首次加载数据
				case 0:
					if (msg.arg1 == 200) {
						// For mode 0, obj is the same list object the adapter was built on, so
						// attaching the adapter is enough to show it.
						results = (ArrayList<DynamicInfo>) msg.obj;
						if (results.size() == 0) {
							Toast.makeText(getApplicationContext(), "还没有与我有关动态哦", Toast.LENGTH_SHORT).show();
						}
						pullDownView.getListView().setAdapter(dynamicAdapter);
						dynamicAdapter.notifyDataSetChanged();
					}
					if (msg.arg1 == 500) {
						Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
					}
					if (msg.arg1 == 404) {
						Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
					}
					// Runs for every status, so the loading indicator always ends, even after an
					// error.
					pullDownView.finishLoad();
					pullDownView.setVisibility(View.VISIBLE);
					break;

				// 获取之前的数据
				case 1:
					if (msg.arg1 == 200) {
						List<DynamicInfo> dynamics = (List<DynamicInfo>) msg.obj;
						if (dynamics.size() == 0) {
							Toast.makeText(getApplicationContext(), getString(R.string.NoDataException), Toast.LENGTH_SHORT).show();
						} else {
							// Locks the list because fetchMoreDynamics reads its last element on
							// the worker thread.
							synchronized (dynamicList) {
								dynamicList.addAll(dynamics);
							}
							dynamicAdapter.notifyDataSetChanged();
						}
					}
					if (msg.arg1 == 500) {
						Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
					}
					if (msg.arg1 == 404) {
						Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
					}
					pullDownView.finishMore();
					break;

				// 刷新最新数据
				case 3:
					if (msg.arg1 == 200) {
						List<DynamicInfo> dynamics = (List<DynamicInfo>) msg.obj;
						if (dynamics.size() == 0) {
							// An empty refresh hides the list and shows a prompt instead. A
							// non-empty one replaces the contents in place, so the adapter keeps
							// the same list object.
							pullDownView.setVisibility(View.GONE);
							promptMessage.setTextColor(Color.BLACK);
							promptMessage.setText(getString(R.string.msg_no_trust_data));
							promptMessage.setVisibility(View.VISIBLE);
						} else {
							pullDownView.setVisibility(View.VISIBLE);
							promptMessage.setVisibility(View.GONE);
							synchronized (dynamicList) {
								dynamicList.clear();
								dynamicList.addAll(dynamics);
							}
							dynamicAdapter.notifyDataSetChanged();
						}
					}
					if (msg.arg1 == 500) {
						Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
					}
					if (msg.arg1 == 404) {
						Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
					}
					pullDownView.finishRefresh();
					break;
			}
		}
	}

	class DataLoadThread extends Thread {
		private int mode;

		/**
		 * 加载与我相关的动态列表数据
		 *
		 * @param mode 模式 0：首次加载，1：获取更多动态，3：刷新最新动态
		 */
		private DataLoadThread(int mode) {
			this.mode = mode;
		}

		/**
		 * Calls queryState before each load; a failure there is swallowed, and retryCount is reset
		 * only when it succeeds.
		 */
		public void run() {
			List<DynamicInfo> list = null;
			try {
				if(isNetworkAvailable(getApplicationContext())){
					try {
						new ChatClient().queryState(AppSession.currentUser.getUser().getUserId()+"");
						AppSession.retryCount = 0;
					} catch (Exception e) {
						e.getStackTrace();
					}

					if (mode == 0) {
						list = loadLatestDynamics();
					}
					if (mode == 1) {
						list = fetchMoreDynamics();
					}
					if (mode == 3) {
						list = fetchLatestDynamics();
					}

					// A null result is sent as an empty list with status 200, so the handler's
					// size() checks never see null.
					if (list == null) {
						Message msg = resultHandler.obtainMessage(mode, 200, 0, new ArrayList<Object>());
						resultHandler.sendMessage(msg);
					} else {
						Message msg = resultHandler.obtainMessage(mode, 200, 0, list);
						resultHandler.sendMessage(msg);
					}
				}else{
					// 网络异常
					Message msg = resultHandler.obtainMessage(mode, 404, 0, null);
					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage(mode, 500, 0, list);
				resultHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 用于接收子checkActivity返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			// 发布动态返回
			case RESULT_PUBLISH_STATE:
				if (resultCode == RESULT_OK) {
					workerHandler.post(new DataLoadThread(3));
				}
				break;

			// 动态详情返回
			case RESULT_DYNAMIC_DETAIL:
				if (resultCode == RESULT_OK) {
					workerHandler.post(new DataLoadThread(3));
				}
				break;

			default:
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res ;
		// Back first closes an open comment box; only a second press finishes the activity, with a
		// left-to-right slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentsView.getVisibility() == View.VISIBLE) {
				ViewHelper.hideView(commentsView);
			}
			else {
				this.finish();
				this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			}
			res = true;
		}
		else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the HandlerThread, and any load posted but not yet run is
		// discarded.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

}
