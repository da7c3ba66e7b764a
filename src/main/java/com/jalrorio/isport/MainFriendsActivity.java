/*
 * Shows the signed-in user's friends in a pull-to-refresh list whose header holds an unread
 * friend-request badge, a search box and a refer-friends entry. Network work runs on a background
 * HandlerThread: each FriendLoadThread is posted to workHandler as a plain Runnable. It calls one
 * of four fetch methods chosen by its load type (0 first load, 1 load more, 3 refresh, 4 search).
 * It then sends the result to FriendResultHandler on the main looper, with the load type as what
 * and a status of 200, 404 or 500 as arg1. That handler merges the rows into friendList, the list
 * the FriendAdapter shows, and updates the PullDownView footer state. Broadcasts update the badge
 * or trigger a refresh, and a scanned QR result opens a user's profile through ScannedUserLookup.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.FriendAdapter;
import com.jalrorio.isport.bean.MyFriendsList;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MainFriendsActivity extends BaseActivity<Object> implements
		View.OnClickListener {

	TextView titleView;
	Button addButton, leftButton,clearSearchButton;
	Button searchButton, requestNumButton;
	LinearLayout requestLayout;
	FriendAddPopup addPopup;
	PhoneSelectDialog phoneSelectDialog;
	private RelativeLayout referFriendsLayout,titleBarLayout;
	EditText searchEditText;
	private ScrollOverListView listView;

	/**
	 * Serves both as the load type passed to FriendLoadThread and as the message what for the
	 * first load, so the two must stay equal.
	 */
	private static final int MSG_LOAD = 0;

	private FriendRequestReceiver requestReceiver;
	private FriendUpdateReceiver updateReceiver;

	private PullDownView pullDownView;
	private FriendResultHandler resultHandler;
	/**
	 * Bound to the looper of the HandlerThread started in onCreate; every network fetch is posted
	 * here so it never runs on the main thread.
	 */
	Handler workHandler;

	/**
	 * Backs friendAdapter, so it must only be changed on the main thread and followed by
	 * notifyDataSetChanged; loadMoreFriends reads its last element to build the paging offset.
	 */
	ArrayList<UserInfo> friendList = new ArrayList<UserInfo>();

	FriendAdapter friendAdapter = null;

	/**
	 * Flips on every tap of the title-bar add button and only chooses which icon that button
	 * shows.
	 */
	Boolean menuOpen = true;
	String pendingKeyword = null, lastKeyword = null;
	private final int initialOffset = 1;


	@Override
	protected void onResume() {
		super.onResume();

		// The unread count comes back as a string; exactly "0" hides the badge and any other value
		// is shown as its text.
		SportDatabase db = SportDatabase.getInstance(MainFriendsActivity.this);
		String requestID = db.getUnreadNoticeCount();
		if (requestID.equals("0")) {
			requestNumButton.setVisibility(View.GONE);
		} else {
			requestNumButton.setVisibility(View.VISIBLE);
			requestNumButton.setText(requestID);				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		ApplicationUtil.getInstance().addActivity(this);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_friends);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		

		/** 注册好友请求的广播 */
		requestReceiver = new FriendRequestReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.FriendRequestReceiver");
		// Registered here and unregistered in onDestroy, so both receivers live exactly as long as
		// the activity.
		registerReceiver(requestReceiver, filter);

		/** 注册好友更新的广播 */
		updateReceiver = new FriendUpdateReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.FriendUpdateReceiver");
		registerReceiver(updateReceiver, filter2);

		titleBarLayout = (RelativeLayout) findViewById(R.id.mTitleBar_item);
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.controlbar_friends));
		addButton = (Button) findViewById(R.id.TitleBar_Right);
		addButton.setBackgroundResource(R.drawable.btn_add_press);
		addButton.setVisibility(View.VISIBLE);
		
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.GONE);
		
		addButton.setOnClickListener(this);
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreEnabled(true, 0);
		pullDownView.setPullRefreshEnabled(true);
		
		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
        listView.setDivider(getResources().getDrawable(R.drawable.line_horizontal_1));  
        listView.setVerticalScrollBarEnabled(false);

		// The header is part of the list rather than fixed above it, so it scrolls away with the
		// rows and takes list position 0.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_friends_addheadview, null);
		requestNumButton = (Button) view.findViewById(R.id.btn_friends_request_num);
		requestLayout = (LinearLayout) view.findViewById(R.id.ll_friends_request);
		requestLayout.setOnClickListener(this);
		referFriendsLayout = (RelativeLayout) view.findViewById(R.id.layout_refer_friends);
		referFriendsLayout.setOnClickListener(this);
		
		searchButton = (Button) view.findViewById(R.id.friend_list_search_but);
		searchButton.setVisibility(View.VISIBLE);
		clearSearchButton = (Button) view.findViewById(R.id.btn_clear_searchs);
		searchEditText = (EditText) view.findViewById(R.id.search_friends_et);
		searchEditText.setFocusable(true);
		searchEditText.addTextChangedListener(new FriendSearchTextWatcher(this));
		
		listView.addHeaderView(view,null, true );		 
		listView.setHeaderDividersEnabled(false);

		friendAdapter = new FriendAdapter(this, friendList, R.layout.listview_friends_mine);
		listView.setAdapter(friendAdapter);

		pullDownView.setOnPullDownListener(new FriendsPullDownListener(this));
		listView.setOnItemClickListener(new FriendItemClickListener(this));

		// The thread has to be started before getLooper is called, or there is no looper to bind
		// workHandler to.
		HandlerThread workThread = new HandlerThread("MainFriendsActivity");
		workThread.start();
		// Built on the main looper so every result, and every touch of the views and friendList,
		// happens on the UI thread even though the data was fetched on the worker.
		resultHandler = new FriendResultHandler(Looper.getMainLooper());
		resultHandler.removeMessages(MSG_LOAD);
		workHandler = new Handler(workThread.getLooper());
		// FriendLoadThread is a Thread, but it is only posted as a Runnable here, so its run
		// method executes on the worker looper and the Thread itself is never started.
		workHandler.post(new FriendLoadThread(MSG_LOAD));
	}

	/**
	* @Decription 初次加载好友列表数据
	*/
	private ArrayList<UserInfo> loadFriends() { 
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("userID", ""+AppSession.currentUser.getUser().getUserId());
		parames.put("offsetid", "0");

		MyFriendsList myfriends = null;
		 				 
		myfriends = new ApiClient().getMyFriendsAlt(parames);

		ArrayList<UserInfo> friendList_new = null;
		if(myfriends!=null) friendList_new = myfriends.getUserList();
		return friendList_new;
	}

	/**
	* @Decription 刷新列表信息
	*/
	private ArrayList<UserInfo> refreshFriends() throws Exception {  
		// Same request as loadFriends; the type-3 handler branch clears friendList before adding
		// these rows, so the list is replaced instead of appended to.
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("userID", ""+AppSession.currentUser.getUser().getUserId());
		parames.put("offsetid", "0");
		
		MyFriendsList myfriends = null;
		myfriends = new ApiClient().getMyFriendsAlt(parames);
		ArrayList<UserInfo> friendList_new = null;
		if(myfriends!=null) friendList_new = myfriends.getUserList();
		
		return friendList_new;		
	}

	/**
	* @Decription 加载更多好友信息
	*/
	private ArrayList<UserInfo> loadMoreFriends() throws Exception {  
		 
		// Pages by the last shown friend's ID. Example: if the list ends with user 1042, the
		// request carries offsetid 1042. An empty friendList makes get(-1) throw, which
		// FriendLoadThread reports as status 500.
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("userID", ""+AppSession.currentUser.getUser().getUserId());
		// 以列表中最后一位好友的ID作为offsetid
		parames.put("offsetid", ""
				+ friendList.get(friendList.size() - 1).getUserId());
		
		MyFriendsList myfriends = null;
		myfriends = new ApiClient().getMyFriendsAlt(parames);
		ArrayList<UserInfo> friendList_new = null;
		if(myfriends!=null) friendList_new = myfriends.getUserList();
		
		return friendList_new;		
	}
	
	
	/** 
	* @Decription 搜索好友信息
	*/
	private ArrayList<UserInfo> searchFriends() throws Exception{
		
		// Digits-only text is sent as friendsID and anything else as userName. For example,
		// "12345" becomes friendsID and "bob1" becomes userName. Empty text adds neither key, so
		// the request carries only the user ID and the page fields.
		String search = searchEditText.getText().toString();
		
		HashMap<String, String> parames = new HashMap<String, String>();
		if(search!= null && !search.equals("")) {
			if(isNumberic(search)) {
				parames.put("friendsID", search);
			} else {
				parames.put("userName", search);
			}
		}
		
		parames.put("userID", ""+AppSession.currentUser.getUser().getUserId());
		// Search always asks for page 1 with 10 results, so a search with text never pages further.
		parames.put("page", "1");
		parames.put("pagesizenum", "10");	

		MyFriendsList myfriends = null;
		myfriends = new ApiClient().getMyFriendsAlt(parames);
		ArrayList<UserInfo> friendList_new = null;
		if(myfriends!=null) friendList_new = myfriends.getUserList();
		
		return friendList_new;
	}
	
	/**
	 * Returns false for null and true for an empty string, since the loop never runs.
	 * Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
	 */
	public boolean isNumberic(String string) {
		boolean result = false;
		if (string != null) {
			int stringLength = string.length();
			for (int i = 0; i < stringLength; i++) {
				if (!Character.isDigit(string.charAt(i))) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		// Request code 0 carries a QR scan result and request code 1 asks for a full refresh of
		// the list.
		switch (requestCode) {

		case 0:
			if (resultCode == RESULT_OK) {
				
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				// The pattern also matches an empty string, so an empty scan result passes this
				// check and is looked up as an empty user ID.
				String reg = "[0-9]*";
				Pattern pat = Pattern.compile(reg);
				java.util.regex.Matcher mat = pat.matcher(result);
				if (mat.matches()) { //数字组合的用户ID
					// The lookup is a network call, so it runs on the worker thread.
					workHandler.post(new ScannedUserLookup(result));
				} else {
					Toast.makeText(getApplicationContext(), "扫描的二维码中不含有示例好友信息",
							Toast.LENGTH_LONG).show();
				}

			} else if (resultCode == RESULT_CANCELED) {
			} else if (resultCode == 500) {
				Toast.makeText(getApplicationContext(), "出错了，确认您扫描的是二维码图片吗？",
						Toast.LENGTH_LONG).show();
			}
			break;
						
		case 1:
		{			
			// Load type 3 clears and refills friendList from the first page.
			workHandler.post(new FriendLoadThread(3));			
			break;
		}	
		default:
			break;		
		}
	}	 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registerReceiver calls in onCreate; unregistering a receiver that was
		// not registered throws.
		unregisterReceiver(requestReceiver);
		unregisterReceiver(updateReceiver);
	}

	/**
	 * A drop-down menu anchored at the top of the screen. Its four buttons all share the
	 * activity's popupClickListener, and it is focusable so it takes touches and key input while
	 * shown.
	 */
	public class FriendAddPopup extends PopupWindow {

		private Button phonebookButton, richScanButton, nearbyButton,queryButton;
		private LinearLayout popupLayout;
		View popupView;
		final MainFriendsActivity activity = MainFriendsActivity.this;
		public FriendAddPopup(Activity context, View.OnClickListener itemsOnClick) {

			super(context);
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.top_publish_find_friend_popup,null);

			phonebookButton = (Button) popupView.findViewById(R.id.friend_phonebook);

			richScanButton = (Button) popupView.findViewById(R.id.friend_richscan);
			nearbyButton = (Button) popupView.findViewById(R.id.friend_nearby);
			queryButton = (Button) popupView.findViewById(R.id.friend_query);
			
			popupLayout = (LinearLayout) popupView.findViewById(R.id.pop_layout);
			popupLayout.setOnClickListener(new PopupDismissClickListener(this));			

			phonebookButton.setOnClickListener(popupClickListener);

			richScanButton.setOnClickListener(popupClickListener);
			nearbyButton.setOnClickListener(popupClickListener);
			queryButton.setOnClickListener(popupClickListener);

			// 设置弹出窗体的View
			this.setContentView(popupView);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);

			this.setAnimationStyle(R.style.AnimTop);

			ColorDrawable dw = new ColorDrawable(0xb9999999);
			// 为弹出窗体设置背景
			this.setBackgroundDrawable(dw);


			popupView.setOnTouchListener(new PopupTouchListener(this));
		}
	}

	/**
	 * Repeats the badge logic of onResume, so the badge also updates while the screen is already
	 * visible.
	 */
	private class FriendRequestReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			SportDatabase db = SportDatabase
					.getInstance(MainFriendsActivity.this);
			String requestID = db.getUnreadNoticeCount();// 好友请求的未处理个数
			if (requestID.equals("0")) {
				requestNumButton.setVisibility(View.GONE);
			} else {
				requestNumButton.setVisibility(View.VISIBLE);
				requestNumButton.setText(requestID);
			}
		}
	}

	private class FriendUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any friend update re-fetches the whole first page instead of patching single rows.
			workHandler.post(new FriendLoadThread(3));	    
		}
	}	

	/**
	 * An instance field initializer, so it exists before any FriendAddPopup can be built in
	 * onClick.
	 */
	private View.OnClickListener popupClickListener = new FriendsMenuClickListener(this);
	
	/**
	 * The layout is set in onCreate, which Dialog runs on first show, so sureButton and
	 * cancelButton are null until the dialog has been shown once.
	 */
	class PhoneSelectDialog extends Dialog {
		
		TextView sureButton;
		TextView cancelButton;
		final MainFriendsActivity activity = MainFriendsActivity.this;

		public PhoneSelectDialog(Context context) {
			super(context);
		}

		public PhoneSelectDialog(Context context, int theme) {
			super(context, theme);		
		}
		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	        
	        setContentView(R.layout.dialog_friends_selectphone);      
	        
			sureButton = (TextView) findViewById(R.id.dialog_button_sure);
			cancelButton = (TextView) findViewById(R.id.dialog_button_cancel);
			
			sureButton.setOnClickListener(new PhoneBookEnableClickListener(this));
			cancelButton.setOnClickListener(new PhoneBookCancelClickListener(this));	
	    }		
	}	
	
	/** Looks up a scanned user ID, then opens that user's profile on the main thread. */
	class ScannedUserLookup extends Thread {
		private final String userID;

		ScannedUserLookup(String userID) {
			this.userID = userID;
		}

		public void run() {
			HashMap<String, String> parames = new HashMap<String, String>();
			parames.put("userID", userID);
			final User user = new ApiClient().findUserInfo(parames);
			runOnUiThread(new Runnable() {
				public void run() {
					// Both the response and its inner user must be present; otherwise the toast is
					// shown instead of opening the profile.
					if (user != null && user.getUser() != null) {
						Intent intent = new Intent();
						intent.setClass(MainFriendsActivity.this, MainFriendsInfoActivity.class);
						Bundle bundle_send = new Bundle();
						// The profile screen receives the user object as a Serializable under the
						// key "userInfo".
						bundle_send.putSerializable("userInfo", user.getUser());
						intent.putExtras(bundle_send);
						startActivity(intent);
						ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);				
					} else {
						Toast.makeText(getApplicationContext(), "抱歉，获取不到用户信息",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/** 加载数据 */
	class FriendLoadThread extends Thread {
		private int loadType = MSG_LOAD;

		FriendLoadThread(int loadType) {
			super();
			this.loadType = loadType;
		}

		public void run() {

			ArrayList<UserInfo> friendList_new = null;
			Message msg = null;
			
			try {
				// When offline, status 404 is sent with no list, so the handler never reads
				// msg.obj for that status.
				if (isNetworkAvailable(getApplicationContext())) {
					if (loadType == MSG_LOAD)
						{
						friendList_new = loadFriends(); // 初次加载好友列表数据					
						}
					if (loadType == 1)
						friendList_new = loadMoreFriends(); // 上拉加载更多数据
					if(loadType == 3)
						friendList_new = refreshFriends(); // 刷新数据
					if(loadType == 4) {
						friendList_new = searchFriends(); // 搜索数据
					}
							
					// Turns a null result into an empty list, so the handler's size checks on a
					// 200 message never see null.
					if (friendList_new == null) {
						msg = resultHandler.obtainMessage(loadType, 200, 0,
								new ArrayList<UserInfo>());
						resultHandler.sendMessage(msg); // 成功获取数据，但数据为空
					} else {
						msg = resultHandler.obtainMessage(loadType, 200, 0,friendList_new);
						resultHandler.sendMessage(msg);
					}

				} else {
					msg = resultHandler.obtainMessage(loadType, 404, 0, null);
					resultHandler.sendMessage(msg);// 网络异常
				}
			} catch (Exception e) {				
				// friendList_new is still null when the fetch itself threw, so a 500 message
				// usually carries no list.
				msg = resultHandler.obtainMessage(loadType, 500, 0,friendList_new);
				resultHandler.sendMessage(msg);// 其它异常
			}

		}
	}

	class FriendResultHandler extends Handler {
		public FriendResultHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			ArrayList<UserInfo> friendList_new = null;

			// After adding the rows, a total that is a multiple of 10 is taken to mean another
			// page may follow. For example, 20 friends pass false to notifyLoadFinished, while 13
			// pass true and clear the footer.
			if (msg.what == MSG_LOAD) { // 初次加载
				if (msg.arg1 == 200) {
					friendList_new = (ArrayList<UserInfo>) msg.obj;
					if (friendList_new.size() == 0) {
						pullDownView.notifyLoadFinished(true);
						pullDownView.setFooterText("暂无好友信息");
					} else {

						// The first load appends rather than replaces, so a second type-0 result
						// would duplicate rows.
						friendList.addAll(friendList_new); // 将新加载到的数据添加到列表中
						if (friendList.size() % 10 == 0) {
							pullDownView.notifyLoadFinished(false);
						} else {
							pullDownView.notifyLoadFinished(true);
							pullDownView.setFooterText("");
						}
					}
					friendAdapter.notifyDataSetChanged(); // 通知ListView数据改变
				}

				if (msg.arg1 == 500) // 其它异常
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyLoadFinished(true);
					pullDownView.setFooterText("网络异常");
				}
			}

			if (msg.what == 1) { // 上拉加载更多
				if (msg.arg1 == 200) {
					friendList_new = (ArrayList<UserInfo>) msg.obj;
					// An empty page from the server ends loading more with a blank footer and
					// leaves the existing rows unchanged.
					if (friendList_new.size() == 0) {
						pullDownView.notifyMoreFinished(true);
						pullDownView.setFooterText("");
					} else {

						// The same multiple-of-10 test is run on the running total, not on the
						// page just received. For example, 10 rows plus a page of 10 gives 20.
						friendList.addAll(friendList_new); // 将新加载到的数据添加到列表中
						if (friendList.size() % 10 == 0) {
							pullDownView.notifyMoreFinished(true);
						} else {
							pullDownView.notifyMoreFinished(false);
							pullDownView.setFooterText("");
						}
					}
					friendAdapter.notifyDataSetChanged(); // 通知ListView数据改变
				}

				if (msg.arg1 == 500) // 其它异常
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();

				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyMoreFinished(false);
					pullDownView.setFooterText("网络异常");
				}
			}			

			if(msg.what == 3) { //加载刷新
				if (msg.arg1 == 200) {
					friendList_new = (ArrayList<UserInfo>) msg.obj;
					// Cleared before the size check, so a refresh that returns no friends empties
					// the visible list as well.
					friendList.clear();
					if (friendList_new.size() == 0) {
						pullDownView.notifyRefreshFinished(true);
						pullDownView.setFooterText("暂无好友信息");
					} else {		
						friendList.addAll(friendList_new); // 将新加载到的数据添加到列表中
						if (friendList.size() % 10 == 0) {
							pullDownView.notifyRefreshFinished(false);
						} else {
							pullDownView.notifyRefreshFinished(true);
							pullDownView.setFooterText("");
						}
					}
					friendAdapter.notifyDataSetChanged(); // 通知ListView数据改变
				}	
				
				if (msg.arg1 == 500) // 其它异常
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyRefreshFinished(true);
					pullDownView.setFooterText("网络异常");
				}	
				
			}
			
			if(msg.what == 4) { //搜索			
				if (msg.arg1 == 200) {
					friendList_new = (ArrayList<UserInfo>) msg.obj;
					friendList.clear();
					// The footer names the searched text when there is any, so the user sees which
					// query found nothing.
					if (friendList_new.size() == 0) {
						pullDownView.notifyRefreshFinished(true);
						if(((EditText) searchEditText).getText().toString().equals(""))
							pullDownView.setFooterText("没找到好友信息");
						else
							pullDownView.setFooterText("没找到'" + ((EditText) searchEditText).getText().toString() + "'的好友信息");							
					} else {		
						friendList.addAll(friendList_new); // 将新加载到的数据添加到列表中
						// Only a search with an empty box is the plain list, which load-more can page on.
						if (friendList.size() % 10 == 0 && searchEditText.getText().toString().equals("")) {
							pullDownView.notifyRefreshFinished(false);
						} else {
							pullDownView.notifyRefreshFinished(true);
							pullDownView.setFooterText("");
						}
					}
					friendAdapter.notifyDataSetChanged(); // 通知ListView数据改变
				}	
				
				if (msg.arg1 == 500) // 其它异常
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接。",
							Toast.LENGTH_SHORT).show();
					pullDownView.notifyRefreshFinished(true);
					pullDownView.setFooterText("网络异常");
				}	
				
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only the initial press is checked; the event is always passed on afterwards, so the tap
		// still reaches its target after the keyboard is hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();
			if (shouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());

			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when an EditText has focus and the touch falls outside its bounds. The
	 * comparisons are strict, so a touch exactly on an edge counts as outside. Example: a field at
	 * left 20 with width 200 has right edge 220, and a touch at x 220 hides the keyboard.
	 */
	private boolean shouldHideKeyboard(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			v.getLocationInWindow(leftTop);

			int left = leftTop[0];
			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {

		// A null token, for example from a view not attached to a window, does nothing.
		if (token != null) {

			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}	

	@Override
	public void onClick(View v) {
		// Each tap builds and shows a new popup instead of reusing addPopup, and flips the add
		// button's icon.
		if (v.getId() == R.id.TitleBar_Right) {
			if(menuOpen) {
				addButton.setBackgroundResource(R.drawable.btn_close);
				menuOpen = false;
			} else {
				addButton.setBackgroundResource(R.drawable.btn_add_press);
				menuOpen = true;
			}

			addPopup = new FriendAddPopup(MainFriendsActivity.this, menuItemListener);
			int topHeight = titleBarLayout.getHeight();
			addPopup.showAtLocation((View) MainFriendsActivity.this.findViewById(R.id.TitleBar_Right), Gravity.TOP, 0, 0);		
			addPopup.setOnDismissListener(new FriendsMenuDismissListener(this));
			
		}		
		
		if (v.getId() == R.id.ll_friends_request) {
			Intent intent = new Intent();
			// This broadcast carries MsgType "Friend" and is sent before the request screen opens.
			intent.setAction("android.intent.action.HideMsgPromptReceiver");
			Bundle bundle = new Bundle();
			bundle.putSerializable("MsgType", "Friend");
			intent.putExtras(bundle);
			sendBroadcast(intent);
			
			SportDatabase db = SportDatabase.getInstance(MainFriendsActivity.this);
			// Runs before the request screen starts; onResume re-reads the unread count when this
			// screen returns, so the badge is updated then.
			db.markNoticesRead();
			Intent friends_request = new Intent();
			friends_request.setClass(MainFriendsActivity.this, MainFriendsQuestActivity.class);
			startActivity(friends_request);
			overridePendingTransition(R.anim.in_righttoleft,
					R.anim.out_righttoleft);
		}		
		
		if (v.getId() == R.id.layout_refer_friends) {
			Intent referIntent = new Intent(MainFriendsActivity.this, MainFriendsReferFriendsActivity.class);
			// The receiving screen gets the current user's ID as a string extra, not as a number.
			referIntent.putExtra("userID", "" + AppSession.currentUser.getUser().getUserId());
			startActivity(referIntent);
		}
		
	}
	/**
	 * Created once along with the activity and handed to each FriendAddPopup built in onClick.
	 */
	private View.OnClickListener menuItemListener = new DismissFriendsMenuClickListener(this);
	
}
