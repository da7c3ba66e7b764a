/*
 * Discover tab: a pull-down list of the current user's latest chat messages from SportDatabase,
 * under a header with a friends-state row and a team-feedback row, each with a count badge.
 * Queries run on a background looper: LoadThread objects are posted as Runnables to `loadHandler`,
 * and each posts its result to `MessageHandler` on the main looper. In that message, `what` is the
 * request type and `arg1` is 200 for success or 500 for failure. Three broadcast receivers,
 * registered in onCreate and unregistered in onDestroy, trigger a reload (type 3) or refresh the
 * badges, and onResume also queues a type 3 reload.
 */
package com.jalrorio.isport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.FriendChatAdapter;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MainDiscoverActivity extends BaseActivity<Object> implements
		View.OnClickListener {

	/**
	 * The receivers are kept as fields so onDestroy can unregister the same instances it
	 * registered.
	 */
	private ChatRecordReceiver chatRecordReceiver;
	private DynamicInfoReceiver dynamicInfoReceiver;
	private FeedBackCountReceiver feedBackReceiver;
	private Button rightButton;
	private Button leftButton;
	private TextView titleView;
	private TextView friendsCountView;
	private TextView feedbackCountView;
	private FriendChatAdapter adapter;
	private LinearLayout friendsStateLayout;
	private LinearLayout teamLayout;
	private MessageHandler handler;
	private PullDownView pullDownView;// 下拉列表View
	private ScrollOverListView listView;// 下拉列表展现ListView
	/**
	 * The list backing the adapter. It is changed only inside MessageHandler, which runs on the
	 * main looper.
	 */
	private ArrayList<ChatMessage> items = new ArrayList<ChatMessage>();
	/**
	 * Starts at 0, so the feedback badge is hidden in onCreate until FeedBackCountReceiver reports
	 * a count.
	 */
	int feedBackCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_discover);

		chatRecordReceiver = new ChatRecordReceiver();
		IntentFilter recordFilter = new IntentFilter();
		recordFilter.addAction("android.intent.action.ChatRecordReceiver");
		// 注册ChatRecordReceiver
		registerReceiver(chatRecordReceiver, recordFilter);

		dynamicInfoReceiver = new DynamicInfoReceiver();
		IntentFilter dynamicFilter = new IntentFilter();
		dynamicFilter.addAction("android.intent.action.DynamicInfoReceiver");
		// 注册DynamicInfoReceiver
		registerReceiver(dynamicInfoReceiver, dynamicFilter);

		feedBackReceiver = new FeedBackCountReceiver();
		IntentFilter feedBackFilter = new IntentFilter();
		feedBackFilter.addAction("android.intent.action.FeedBackCountReceiver");
		// 注册FeedBackCountReceiver
		registerReceiver(feedBackReceiver, feedBackFilter);

		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.controlbar_discover));
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.GONE);

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setAutoFetchMore(true, 0);
		pullDownView.setShowFooter(true);
		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setDivider(getResources().getDrawable(
				R.drawable.line_horizontal_1));
		listView.setVerticalScrollBarEnabled(false);

		View headview = LayoutInflater.from(this).inflate(
				R.layout.tab_discover_addheadview, null);
		friendsStateLayout = (LinearLayout) headview
				.findViewById(R.id.discover_friends_state);
		friendsCountView = (TextView) headview
				.findViewById(R.id.discover_friends_state_count);

		// The friends badge shows the sum of AppSession.pendingCount and retryCount; for example 2
		// and 1 show "3". A zero sum makes it INVISIBLE, which still keeps its space in the
		// layout.
		if ((AppSession.pendingCount + AppSession.retryCount) > 0) {
			friendsCountView.setVisibility(View.VISIBLE);
			friendsCountView.setText(""
					+ (AppSession.pendingCount + AppSession.retryCount));
		} else {
			friendsCountView.setVisibility(View.INVISIBLE);
		}

		teamLayout = (LinearLayout) headview
				.findViewById(R.id.discover_idong_team);
		feedbackCountView = (TextView) headview
				.findViewById(R.id.discover_team_feedback_count);

		if (feedBackCount > 0) {
			feedbackCountView.setVisibility(View.VISIBLE);
			feedbackCountView.setText("" + feedBackCount);
		} else {
			feedbackCountView.setVisibility(View.INVISIBLE);
		}
		teamLayout.setOnClickListener(this);
		friendsStateLayout.setOnClickListener(this);

		// ListView before API 19 requires header views to be added before setAdapter, which is why
		// this call comes first.
		listView.addHeaderView(headview, null, true);
		listView.setHeaderDividersEnabled(false);

		adapter = new FriendChatAdapter(this, items);
		listView.setAdapter(adapter);
		pullDownView.setOnPullDownListener(new DiscoverPullListener(this));

		// This thread's looper runs every posted LoadThread, so database reads stay off the UI
		// thread. MessageHandler is bound to the main looper, so list and adapter updates happen
		// there.
		HandlerThread handlerThread = new HandlerThread("MainRecordsActivity");
		handlerThread.start();
		handler = new MessageHandler(Looper.getMainLooper());
		loadHandler = new Handler(handlerThread.getLooper());
		handler.removeMessages(0);
		// The initial load is type 0, which appends to items.
		loadHandler.post(new LoadThread(0));
	}

	Handler loadHandler;

	@Override
	protected void onResume() {
		// On first start, type 0 from onCreate and type 3 from here are queued on the same looper
		// and answered in that order. Type 0 appends and type 3 then clears and refills, so the
		// list ends with one copy of the messages.
		loadHandler.post(new LoadThread(3));

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the background looper stops it from running any further posted loads.
		loadHandler.getLooper().quit();
		// 注销ChatRecordReceiver
		unregisterReceiver(chatRecordReceiver);
		// 注销DynamicInfoReceiver
		unregisterReceiver(dynamicInfoReceiver);
		// 注销FeedBackCountReceiver
		unregisterReceiver(feedBackReceiver);
	}

	/**
	 * 处理消息的handler
	 */
	class MessageHandler extends Handler {

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 200) {
					List<ChatMessage> entries = (List<ChatMessage>) msg.obj;
					if (entries.size() == 0) {
						pullDownView.notifyDidLoad(true);
						// An empty first load shows the "no new messages" hint in the list.
						pullDownView.setHintText("暂无新消息");
					} else {
						items.addAll(entries);// 追加到原先的数据集中
						pullDownView.notifyDidLoad(true);
						pullDownView.setHintText("");
					}
					adapter.notifyDataSetChanged();
				}

				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();

				}
				break;
			case 1:
				if (msg.arg1 == 200) {
					List<ChatMessage> entries = (List<ChatMessage>) msg.obj;
					if (entries.size() == 0) {
						// Empty and non-empty load-more results pass opposite flags to
						// notifyDidMore.
						pullDownView.notifyDidMore(true);
						pullDownView.setHintText("");
					} else {
						items.addAll(entries);// 追加到原先的数据集中
						pullDownView.notifyDidMore(false);
						pullDownView.setHintText("");
					}
					adapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 3:
				if (msg.arg1 == 200) {
					List<ChatMessage> entries = (List<ChatMessage>) msg.obj;
					items.clear();
					if (entries.size() == 0) {
						pullDownView.notifyDidRefresh(true);
						pullDownView.setHintText("暂无新消息");
					} else {
						items.addAll(entries);// 追加到原先的数据集中
						pullDownView.notifyDidRefresh(true);
						pullDownView.setHintText("");
					}
					adapter.notifyDataSetChanged();
				}

				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();

				}
				break;

			}
		}

	}

	/**
	 * 读取聊天信息
	 */
	private List<ChatMessage> loadFriendRecords() {
		// All three loaders run the same query for the current user's id. Only the request type,
		// and so how MessageHandler merges the rows, differs.
		return SportDatabase.getInstance(this).getLatestMessages(
				"" + AppSession.currentUser.getUser().getUserId());
	}

	/**
	 * 刷新聊天信息
	 * 
	 * @throws Exception
	 */
	private List<ChatMessage> reloadRecords() throws Exception {
		return SportDatabase.getInstance(this).getLatestMessages(
				"" + AppSession.currentUser.getUser().getUserId());
	}

	/**
	 * 加载更多时读取聊天信息
	 * 
	 * @throws Exception
	 */
	private List<ChatMessage> loadMoreRecords() throws Exception {

		return SportDatabase.getInstance(this).getLatestMessages(
				"" + AppSession.currentUser.getUser().getUserId());
	}

	/**
	 * Posted to loadHandler as a Runnable and never started as its own thread, so run executes on
	 * the HandlerThread.
	 */
	class LoadThread extends Thread {

		private int requestType;

		LoadThread(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void run() {
			// Stays null when the request type is not 0, 1 or 3, or when the query throws.
			List<ChatMessage> list = null;
			try {
				if (requestType == 0) {
					list = loadFriendRecords();
				}

				if (requestType == 1) {
					list = loadMoreRecords();
				}
				if (requestType == 3) {
					list = reloadRecords();
				}

				// The arguments are (what = requestType, arg1 = status, arg2 unused at 0, obj =
				// list).
				Message msg = handler.obtainMessage(requestType, 200, 0, list);
				handler.sendMessage(msg);
			} catch (Exception ex) {
				Message msg = handler.obtainMessage(requestType, 500, 0, list);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 
	 * Activity内部广播接收器
	 */
	private class ChatRecordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			// 获取ChatRecordBean对象
			Bundle bundle = paramIntent.getExtras();
			ChatMessage chatRecordBean = (ChatMessage) bundle
					.getSerializable("ChatRecordBean");
			// Every broadcast on this action triggers a full type 3 reload from the database,
			// whatever the extra contains.
			loadHandler.post(new LoadThread(3));
		}

	}

	private class DynamicInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			Bundle bundle = paramIntent.getExtras();
			Integer dynamicCount = (Integer) bundle
					.getSerializable("CountOfDynamicInfo");
			Integer relationCount = (Integer) bundle
					.getSerializable("CountOfRelationInfo");
			// The badge is recomputed from the AppSession counters, in the same way as in
			// onCreate.
			if ((AppSession.pendingCount + AppSession.retryCount) > 0) {
				friendsCountView.setVisibility(View.VISIBLE);
				friendsCountView.setText(""
						+ (AppSession.pendingCount + AppSession.retryCount));
			} else {
				friendsCountView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class FeedBackCountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			Bundle bundle = paramIntent.getExtras();
			// The value is unboxed from the "FeedBackCount" extra. A positive count shows the
			// badge with that number and anything else hides it.
			feedBackCount = (Integer) bundle.getSerializable("FeedBackCount");
			if (feedBackCount > 0) {
				feedbackCountView.setVisibility(View.VISIBLE);
				feedbackCountView.setText("" + feedBackCount);
			} else {
				feedbackCountView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent();
		switch (paramView.getId()) {
		case R.id.discover_friends_state: {// 朋友状态动态
			String count1 = SportDatabase.getInstance(this).getUnreadMessageCount(
					"" + AppSession.currentUser.getUser().getUserId());
			// The unread prompt is hidden by broadcast only when getUnreadMessageCount returns "0" for the
			// current user. The badge is hidden either way.
			if (count1.equals("0")) {
				// 隐藏点击查看未读消息提示信息
				Intent intentReceiver = new Intent();
				intentReceiver.setAction("android.intent.action.HideMsgPromptReceiver");
				Bundle bundleData = new Bundle();
				bundleData.putSerializable("MsgType", "Discover");
				intentReceiver.putExtras(bundleData);
				sendBroadcast(intentReceiver);
			}
			friendsCountView.setVisibility(View.INVISIBLE);
			intent.setClass(this, MainStateActivity.class);
			// MainStateActivity receives "FRIEND" under the "flag" extra.
			intent.putExtra("flag", "FRIEND");
			startActivity(intent);
			ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
			break;
		}
		case R.id.discover_idong_team: {// 球队反馈信息
			// 隐藏点击查看未读消息提示信息
			Intent intentReceiver = new Intent();
			intentReceiver.setAction("android.intent.action.HideMsgPromptReceiver");
			Bundle bundleData = new Bundle();
			bundleData.putSerializable("MsgType", "Discover");
			intentReceiver.putExtras(bundleData);
			sendBroadcast(intentReceiver);
			feedbackCountView.setVisibility(View.INVISIBLE);
			intent.setClass(this, MainMeFeedBackActivity.class);
			startActivity(intent);
			ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
			break;
		}
		}
	}
}
