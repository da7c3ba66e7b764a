/*
 * Shows a paged timeline of one user's dynamics: the signed-in user's when the "flag" extra is
 * "ME", or a friend's when it is "FRIEND". Network loads are posted to a background HandlerThread
 * through workHandler. Each load sends a Message to MainStateHandler on the main looper: what is
 * the load type (0 initial, 1 more, 3 refresh) and arg1 is the status (200 ok, 404 no network, 500
 * error). The shared dynamics list backs the adapter; the main thread appends to or replaces it,
 * and the worker reads its last item, both under the list's own lock. Two broadcast receivers
 * react from outside: one opens the comment box for a list position, the other toggles the
 * related-count badge.
 */
package com.jalrorio.isport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.DynamicStateAdapter;
import com.jalrorio.isport.bean.DynamicComments;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.DynamicList;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launching intent must carry a "flag" extra of "ME" or "FRIEND", because onCreate calls
 * stateFlag.equals without a null check. For "FRIEND", at least one of the "userInfo" or
 * "dynamicInfo" extras is needed to fill the header and to build every request.
 */
public class MainMyStateActivity extends BaseActivity<Object> implements OnClickListener
{
	TextView titleView;// 标题
	Button backButton;// 后退
	Button publishButton;// 发布按钮

	// 新动态的提示信息
	TextView promptView;
	// 评论布局视图
	LinearLayout commentLayout;
	/**
	 * The send button is enabled only while this field has text, and the comment thread reads its
	 * text as the comment body.
	 */
	EditText commentInput;
	// 发送按钮
	Button sendButton;
	// 菜单按钮
	Button extraButton;

	//标识调用该页面是哪种情况，ME:我的状态,FRIEND:查询好友状态
	String stateFlag;
	//查询好友的状态时，好友的信息
	UserInfo userInfo;

	//朋友的动态
	DynamicInfo dynamicInfo;
	
	//广播接收器
	private CommentTaskReceiver stateReceiver;
	/**
	 * Bound to the main looper so that handleMessage can touch views. The removeMessages calls
	 * drop queued results of the same type before a new load is posted.
	 */
	private MainStateHandler mainHandler; 
	/**
	 * Bound to the background HandlerThread's looper, so posted loads run one at a time, in the
	 * order they were posted.
	 */
	Handler workHandler;
	
	private PullDownView pullDownView;
	private ScrollOverListView listView;
	/**
	 * Lives in the list header view, not in the activity layout.
	 */
	TextView relevantCountView; //相关动作计数
	//用户关联关系信息广播接收器
	private RelationCountReceiver relationReceiver;
	//该参数用户于存放动态
	ArrayList<DynamicInfo> dynamics = new ArrayList<DynamicInfo>();
	// listview的状态图条适配器
	DynamicStateAdapter adapter = null;
	//发动态返回标志
	public final int RESULT_PUBLISH_STATE=1;
	/**
	 * Request codes for startActivityForResult. A RESULT_OK from either screen triggers a
	 * pull-down style reload of type 3.
	 */
	public final int RESULT_DYNAMIC_DETAIL=2;
	//选中对每条动态
	private int selectedPosition=-1;
	//评论成功标志
	public final int ADD_COMMENT_SUCC=100;
	//评论失败标志
	public final int ADD_COMMENT_FAIL=101;
	
	/**
	 * Reassigned each time the publish button is tapped.
	 */
	Intent intent = new Intent();
	//隐藏或者显示输入键盘
	 InputMethodManager inputMethodManager=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Both receivers are registered before the views are looked up. This is harmless because
		// registerReceiver without a handler delivers on the main thread, which is busy until
		// onCreate returns.
		super.onCreate(savedInstanceState);
		//注册
		ApplicationUtil.getInstance().addActivity(this);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_friends_state);
		
		// 评论任务的广播接收器
		stateReceiver = new CommentTaskReceiver();
		IntentFilter filter = new IntentFilter();
		// This action string must match the one the comment broadcast is sent with, or the comment
		// box never opens.
		filter.addAction("android.intent.action.MainStateActivityReceiver");
		this.registerReceiver(stateReceiver, filter);
		
		//好友关联广播接收器
		relationReceiver = new RelationCountReceiver();
		IntentFilter  relationFilter = new IntentFilter();
		relationFilter.addAction("android.intent.action.DynamicInfoReceiver");
		registerReceiver(relationReceiver, relationFilter);
		
		//获取userInfo
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		//获取动态参数
		dynamicInfo= (DynamicInfo) getIntent().getSerializableExtra("dynamicInfo");
		//获取stateFlag
		stateFlag = (String) getIntent().getSerializableExtra("flag");
		
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		// Any flag other than "ME" or "FRIEND" leaves the title text unchanged.
		if (stateFlag.equals("ME")) {
			titleView.setText("我的动态");
		} else if (stateFlag.equals("FRIEND")) {
			if (userInfo != null && !userInfo.equals("")) {
				titleView.setText(userInfo.getUserName());
			} else if (dynamicInfo != null && !dynamicInfo.equals("")) {
				titleView.setText(dynamicInfo.getUserName());
			}
		}

		// 后退
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		// 发布
		publishButton = (Button) findViewById(R.id.TitleBar_Right);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setBackgroundResource(R.drawable.selector_main_public);
		publishButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				//发布自己的动态
				intent = new Intent(MainMyStateActivity.this,MainPublishStateActivity.class);
				startActivityForResult(intent,RESULT_PUBLISH_STATE);
			}
		});
				
		//listview视图
		pullDownView = (PullDownView)findViewById(R.id.pulldownview);
		// Together with the footer, this lets PullDownView report scroll-to-bottom and pull-up
		// gestures to NotifyingOnPullDownListener as load-more requests.
		pullDownView.setAutoLoadMore(true, 0);
		pullDownView.setFooterEnabled(true);
		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setVerticalScrollBarEnabled(true);
		// Both callbacks are empty; paging is triggered by PullDownView's listener, not by this
		// one.
		listView.setOnScrollListener(new OnScrollListener()
		{
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		// The header is inflated with no parent, so its children (avatar, name, badge, related
		// button) are found on view, while promptView and commentLayout come from the activity
		// layout.
		View view = inflater.inflate(R.layout.tab_friends_state_head, null);
		
		promptView=(TextView) findViewById(R.id.PromptMessage);
		
		commentLayout=(LinearLayout)findViewById(R.id.dynamic_comments_view);
		
		// Input and send button are looked up inside commentLayout, which is shown only after a
		// "comment" broadcast.
		commentInput = (EditText) commentLayout.findViewById(R.id.et_sendmessage);
		sendButton = (Button) commentLayout.findViewById(R.id.btn_send);
		//editText状态监听，判断键盘是否监听
		commentInput.addTextChangedListener(new TextWatcher() {
			
			// Reads the current length from the EditText. For example, deleting the last character
			// gives length 0 and disables send.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入框的字符串的长度为 0时，sendButton为灰色；不为0时，sendButton为yellow
				if (commentInput.length() == 0) {
					sendButton.setEnabled(false);
				} else {
					sendButton.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Second watcher on the same field; both are called on every change.
		commentInput.addTextChangedListener(new MyStateCommentWatcher(this));
		
		// Chosen with the same ME/FRIEND precedence as the title: userInfo first, then
		// dynamicInfo.
		String headPicUrl="";
		ImageView headPicElime = (ImageView) view.findViewById(R.id.find_mystate_headpic);
		if (stateFlag.equals("ME")) {
			headPicUrl = AppSession.currentUser.getUser().getHeadPic().toString();
		} else if (stateFlag.equals("FRIEND")) {
			if (userInfo != null && !userInfo.equals("")) {
				headPicUrl = userInfo.getHeadPic().toString();
			} else if (dynamicInfo != null && !dynamicInfo.equals("")) {
				headPicUrl = dynamicInfo.getHeadPic().toString();
			}
		}
		// indexOf returns -1 when "default.png" is absent, so any URL without it passes. A URL
		// such as ".../head/default.png" has a positive index and falls through to the bundled
		// default avatar.
		if (headPicUrl != null && !headPicUrl.equals("")&& headPicUrl.indexOf("default.png")<=0) {
			// 取得头像最后一个/后面的部分，加上当前用户id作为本地文件名
			String fileName = headPicUrl.substring(headPicUrl.lastIndexOf("/") + 1,headPicUrl.length())
					+ "_" + AppSession.currentUser.getUser().getUserId();
			File file = new File(AppConstants.headDir + fileName);
			// 说明已经下载了文件
			if (file.exists()) {
				// Decodes the cached file at full size (no subsampling, ARGB_8888), then scales it
				// to 80x80 and crops it to a circle. If decoding yields null, the default avatar
				// is used instead.
				Options options = new Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				Bitmap bitMap = BitmapFactory.decodeFile(AppConstants.headDir
						+ fileName, options);
				if (bitMap != null) {
					bitMap = Bitmap.createScaledBitmap(bitMap, 80, 80,
							false);
				}
				// ------------------------------bitMap圆角------------------------------
				
				if (bitMap != null) {
					headPicElime.setImageBitmap(BitmapUtils.toCircle(bitMap));
				}else{
					headPicElime.setBackgroundResource(R.drawable.default_head_member);
				}

			} else {
				// When no cached file exists, HeadImageFetcher is given the URL, the local file
				// name and the target view.
				HeadImageFetcher hif = new HeadImageFetcher(headPicUrl,fileName, headPicElime);
				hif.start();
			}
		} else {
			headPicElime.setBackgroundResource(R.drawable.default_head_member);
		}
		
		TextView findName = (TextView) view.findViewById(R.id.find_username);
		if (stateFlag.equals("ME")) {
			findName.setText(AppSession.currentUser.getUser().getUserName().toString());
		} else if (stateFlag.equals("FRIEND")) {
			if (userInfo != null && !userInfo.equals("")) {
				findName.setText(userInfo.getUserName().toString());
			} else if (dynamicInfo != null && !dynamicInfo.equals("")) {
				findName.setText(dynamicInfo.getUserName().toString());
			}
		}
		
		//相关动作
		relevantCountView = (TextView) view.findViewById(R.id.relevantCount);
		// The badge shows the session's pending count from the start. DynamicLoadThread resets
		// that count to 0 after each query, and RelationCountReceiver changes only the badge's
		// visibility.
		if(AppSession.pendingCount > 0)//待处理任务数不为0时
		{
			relevantCountView.setVisibility(View.VISIBLE);
			relevantCountView.setText(""+AppSession.pendingCount);
		}
		else
		{
			relevantCountView.setVisibility(View.INVISIBLE);
		}
		//相关按钮动作
		Button myDynamic=(Button) view.findViewById(R.id.find_correlate_tome);
		// The related-to-me button is shown only on the user's own timeline.
		if (stateFlag.equals("ME")) {
			myDynamic.setVisibility(View.VISIBLE);
		} else if (stateFlag.equals("FRIEND")) {
			myDynamic.setVisibility(View.GONE);
		}
		myDynamic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent correlateIntent = new Intent(MainMyStateActivity.this, MainToMeCorrelationStateActivity.class);
              //封装参数
				correlateIntent.putExtra("flag", "TOME");
				startActivity(correlateIntent);
				overridePendingTransition(R.anim.dialog_to_large,0);
			}
		});
		
		// 头部
		listView.addHeaderView(view, null, true);
		// 设置顶部是否允许显示分割线
		listView.setHeaderDividersEnabled(false);
		// The adapter holds the same dynamics list object, so changing the list and calling
		// notifyDataSetChanged is enough to refresh rows.
		adapter=new DynamicStateAdapter(this,dynamics,R.layout.listview_friends_state);
		listView.setAdapter(adapter);
		// 设置下拉监听器
		pullDownView.setOnPullDownListener(new NotifyingOnPullDownListener());
		// 点击事件
		listView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
			{
				// List positions count the header row. With one header, position 3 maps to
				// dynamics index 2, and a tap on the header gives -1 and is ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index < 0) {
					return;
				}
				// 把选中的信息传递到下一个界面
				DynamicInfo selectedInfo = (DynamicInfo) adapter.getItem(index);
				Intent intent = new Intent(MainMyStateActivity.this,MainStateDetailActivity.class);
				intent.putExtra("LIST_ITEM", selectedInfo);
				startActivityForResult(intent,RESULT_DYNAMIC_DETAIL);
			}
		});
		
		//初始化handler
		HandlerThread handlerThread=new HandlerThread("MainStateActivity");
		handlerThread.start();
		mainHandler=new MainStateHandler(Looper.getMainLooper());
		workHandler = new Handler(handlerThread.getLooper());
		
		// 开始执行访问网络线程
		mainHandler.removeMessages(0);
		//查询我的或者朋友的动态
		workHandler.post(new DynamicLoadThread(0));
		
	}

	/**
	 * 从网上获取动态数据
	 */
	private List<DynamicInfo> fetchDynamics() {
		// Requests the first page: offset 0, page size 10. Returns null when ApiClient returns
		// null; the caller turns null into an empty list.
		HashMap<String, String> params = new HashMap<String, String>();
		//查询自己的动态
		if (stateFlag.equals("ME")) {
			params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		} else if (stateFlag.equals("FRIEND")) {
			// For FRIEND the request uses userInfo, or dynamicInfo's author when userInfo is absent.
			params.put("userID", (userInfo != null ? userInfo.getUserId() : dynamicInfo.getUserId()).toString());
		}
		// 开始偏移量
		params.put("offsetid", 0 + "");
		// 页面大小
		params.put("pagesizenum", "10");
		// Runs on the worker thread, called from DynamicLoadThread.run.
		DynamicList result = new ApiClient()
				.getAllPersonDynamic(params);
		if (result != null) {
			return result.getDynamicList();
		}
		return null;
	}

	/**
	 * 抛出异常的加载动态的方法
	 * @return
	 * @throws Exception
	 */
	private List<DynamicInfo> fetchDynamicsOrThrow() throws Exception {
		// Builds the same first-page request as fetchDynamics and is used for pull-down refresh.
		// Any exception reaches run's outer catch and is reported as status 500.
		HashMap<String, String> params = new HashMap<String, String>();
		if (stateFlag.equals("ME")) {
			params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		} else if (stateFlag.equals("FRIEND")) {
			params.put("userID", (userInfo != null ? userInfo.getUserId() : dynamicInfo.getUserId()).toString());
		}
		// 开始偏移量
		params.put("offsetid", 0 + "");
		// 页面大小
		params.put("pagesizenum", "10");
		DynamicList result = new ApiClient().getAllPersonDynamic(params);
		if (result != null) {
			return result.getDynamicList();
		}
		return null;
	}

	/**
	 * Cursor paging: the id of the last loaded dynamic is sent as offsetid. For example, if the
	 * last item has id 57, the request is offsetid=57, pagesizenum=10. With an empty list, get(-1)
	 * throws, and run reports status 500.
	 */
	private List<DynamicInfo> fetchNextPage() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();

		DynamicInfo dynamic;
		// The main thread appends to and clears dynamics under this same lock, so the last item is
		// read consistently.
		synchronized (dynamics) {
			dynamic = dynamics.get(dynamics.size() - 1);
		}
		if (stateFlag.equals("ME")) {
			params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		} else if (stateFlag.equals("FRIEND")) {
			params.put("userID", (userInfo != null ? userInfo.getUserId() : dynamicInfo.getUserId()).toString());
		}

		// 最后一条动态的id
		params.put("offsetid", dynamic.getDynamicId().toString());
		// 页面大小
		params.put("pagesizenum", "10");
		
		DynamicList result = new ApiClient().getAllPersonDynamic(params);
		if (result != null) {
			return result.getDynamicList();
		}
		return null;
	}

	/**
	 * 动态记录响应监听器
	 */
	private class NotifyingOnPullDownListener implements PullDownView.OnPullDownListener 
	{
		/**
		 * Scroll-to-bottom and pull-up both post a type 1 load, first dropping any pending type 1
		 * result.
		 */
		@Override
		public void onLoadMoreOfSrcoll() 
		{
			mainHandler.removeMessages(1);
			workHandler.post(new DynamicLoadThread(1));
		}

		@Override
		public void onLoadMoreOfPullDown() {
			mainHandler.removeMessages(1);
			workHandler.post(new DynamicLoadThread(1));
		}

		@Override
		public void onLoadNew() {
			mainHandler.removeMessages(3);
			workHandler.post(new DynamicLoadThread(3));
		}
	}

	/**
	 * 动态加载的线程
	 * 
	 */
	class DynamicLoadThread extends Thread {
		/**
		 * The value is reused as the result message's what, so MainStateHandler dispatches on it.
		 */
		private int loadType;
		
		/**
		 * 
		 * @param loadType
		 *            0 初次加载，1 加载更多，3 下拉刷新
		 */
		DynamicLoadThread(int loadType) {
			this.loadType = loadType;
		}

		/**
		 * Although this class extends Thread, it is only posted as a Runnable to workHandler, so
		 * run executes on the HandlerThread and loads never overlap.
		 */
		@Override
		public void run() {
			List<DynamicInfo> result = null;
			try {
				// Without a network, a 404 status is sent with no payload.
				if(isNetworkAvailable(getApplicationContext()))
				{
					// Clears the server-side pending flag and zeroes the local pending count. Any
					// failure here is swallowed so the load still goes ahead.
					try {
						// 清空等待处理的标示
						ChatClient relatedClient=new ChatClient();
						relatedClient.queryFlag("" + AppSession.currentUser.getUser().getUserId());
						AppSession.pendingCount=0;
					} catch (Exception e) {
						e.getStackTrace();
					}
					// 初次加载
					if (loadType == 0) {
						// Only types 0, 1 and 3 fetch; any other type leaves result null and
						// reports 200 with an empty list.
						result = fetchDynamics();
					}
					// 加载更多
					if (loadType == 1) {
						result = fetchNextPage();
					}
					// 下拉刷新
					if (loadType == 3) {
						result = fetchDynamicsOrThrow();
					}
					
					//没有数据
					if (result == null) {
						// A null result is replaced by an empty list because the handler calls
						// size() on every 200 payload.
						Message msg = mainHandler.obtainMessage(loadType,200, 0, new ArrayList<DynamicInfo>());
						mainHandler.sendMessage(msg);
					} else {
						Message msg = mainHandler.obtainMessage(loadType,200, 0, result);
						mainHandler.sendMessage(msg);
					}
				}else{
					Message msg = mainHandler.obtainMessage(loadType,404, 0, null);
					mainHandler.sendMessage(msg);
				}
				
			} catch (Exception ex) {
				// The payload may be null here; the handler reads obj only for status 200.
				Message msg = mainHandler.obtainMessage(loadType,500, 0, result);
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 评论发送的线程
	 */
	class CommentSendThread extends Thread 
	{
		/**
		 * Created inside run: it uses the calling thread's looper if it has one, otherwise the
		 * main looper, so results can reach a thread that can update views.
		 */
		private MainStateHandler handler;
		@Override
		public void run() 
		{
			if (Looper.myLooper() != null)
			{
				handler =new MainStateHandler(Looper.myLooper());
			} 
			else
			{
				handler =new MainStateHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			Message msg = handler.obtainMessage();
			DynamicComments comments ;
			try
			{
				// 只有选中了动态才能评论
				if (selectedPosition != -1)
				{
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("dynamicId", dynamics.get(selectedPosition).getDynamicId()+"");
					params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
					params.put("dynamicReContent", commentInput.getText().toString());
					comments = new ApiClient().addOneDynamicComment(params);
					
					// Success requires a non-null comment payload and a null error; anything else
					// is reported as ADD_COMMENT_FAIL.
					if(comments.getDynamicComments()!=null&&comments.getError()==null)
					{
						msg=handler.obtainMessage(ADD_COMMENT_SUCC,0,0,null);
						handler.sendMessage(msg);
					}
					else
					{
						msg=handler.obtainMessage(ADD_COMMENT_FAIL,0,0,null);
						handler.sendMessage(msg);
					}
				}
				else
				{
					// what=500 has no case in handleMessage, so this message ends in default and
					// is dropped.
					msg=handler.obtainMessage(500,0,0,null);
					handler.sendMessage(msg);
				}
			} 
			catch (Exception ex)
			{
				msg=handler.obtainMessage(500,0,0,null);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Dispatches on what: 0, 1 and 3 are load results with their status in arg1, while
	 * ADD_COMMENT_SUCC and ADD_COMMENT_FAIL are comment results.
	 */
	class MainStateHandler extends Handler {
		public MainStateHandler(Looper looper) {
			super(looper);
		}

		public MainStateHandler() {
			super();
		}

		/**
		 * Shared by cases 0 and 1; case 3 declares its own local items that shadows this field.
		 */
		List<DynamicInfo> items;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 加载更多的处理
				if (msg.arg1 == 200) {
					items = (List<DynamicInfo>) msg.obj;
					// 没有数据的情况
					if (items.size() == 0) {
						// An empty next page keeps the current list and shows a "no dynamics yet"
						// toast.
						Toast.makeText(getApplicationContext(),
								"还没有发布动态哦", Toast.LENGTH_SHORT).show();
						// 头部设置没有数据
						pullDownView.notifyRefreshDone(true);
						pullDownView.setStatusText("加载完毕");
					} else {
						// Appended under the list lock. If the new total is a multiple of 10 (20,
						// say), the last page was full and load-more stays on; 23 means the last
						// page held 3, so load-more is turned off.
						synchronized (dynamics) {
							dynamics.addAll(items);
						}
						// 判断加载的总个数是否是 基本单位 的倍数
						if (dynamics.size() % 10 == 0) {
							// 允许上拉加载
							pullDownView.notifyLoadMoreDone(true);
						} else {
							// 不允许上拉加载
							pullDownView.notifyLoadMoreDone(false);
							pullDownView.setStatusText("");
						}
					}
					// 将数据填充到视图
					adapter.notifyDataSetChanged();
				}

				// 异常
				if (msg.arg1 == 500) {
					// Both error statuses only show a toast and leave the list unchanged.
					Toast.makeText(getApplicationContext(),getString(R.string.Exception),Toast.LENGTH_SHORT).show();
				}
				// 网络错误
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// 下拉刷新的处理
				if (msg.arg1 == 200) {
					// On refresh the list is replaced, not appended. The same multiple-of-10 test
					// then decides what notifyRefreshDone receives.
					List<DynamicInfo> items = (ArrayList<DynamicInfo>) msg.obj;
					// 清空原始数据
					synchronized (dynamics) {
						// Clear and refill happen under one lock, so fetchNextPage never sees the
						// list empty in the middle of a replacement.
						dynamics.clear();
						dynamics.addAll(items);
					}
					// 没有数据的情况
					if (items.size() == 0) {
						Toast.makeText(getApplicationContext(),
								"还没有发布动态哦", Toast.LENGTH_SHORT)
								.show();
						// 头部设置没有数据
						pullDownView.notifyRefreshDone(true);
						pullDownView.setStatusText("没有新动态");
					} else {

						// 判断加载的总个数是否是 基本单位 的倍数
						if (dynamics.size() % 10 == 0) {
							// 允许上拉加载
							pullDownView.notifyRefreshDone(false);
						} else {
							// 不允许上拉加载
							pullDownView.notifyRefreshDone(true);
							pullDownView.setStatusText("");
						}

					}
					// 将数据填充到视图
					adapter.notifyDataSetChanged();
				}
				// 异常
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),getString(R.string.Exception),Toast.LENGTH_SHORT).show();
				}
				// 网络错误
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),getString(R.string.NetworkException),Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				// 第一次加载的处理
				if (msg.arg1 == 200) {
					// The initial load appends to the list, which is empty on a first open.
					items = (ArrayList<DynamicInfo>) msg.obj;
					// 没有数据的情况
					if (items.size() == 0) {
						Toast.makeText(getApplicationContext(),"还没有发布动态哦", Toast.LENGTH_SHORT).show();
						// 头部设置没有数据
						pullDownView.notifyInitDone(true);
						pullDownView.setStatusText("没有动态");
					} else {
						synchronized (dynamics) {
							dynamics.addAll(items);
						}
						// 判断加载的总个数是否是 基本单位 的倍数
						if (dynamics.size() % 10 == 0) {
							// 允许上拉加载
							pullDownView.notifyInitDone(false);
						} else {
							// 不允许上拉加载
							pullDownView.notifyInitDone(true);
							pullDownView.setStatusText("");
						}
					}
					// 将数据填充到视图
					adapter.notifyDataSetChanged();
				}
				// 异常
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),getString(R.string.Exception),Toast.LENGTH_SHORT).show();
				}
				// 网络错误
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),getString(R.string.NetworkException),	Toast.LENGTH_SHORT).show();
				}
				break;
			// Hides the box, clears the input and keyboard, then adds one to the commented item's
			// count (4 becomes 5, for example) and redraws the list.
			case ADD_COMMENT_SUCC:
				// 评论成功提示
				ViewHelper.hideView(commentLayout);
				Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
				commentInput.setText("");
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow( commentInput.getWindowToken(), 0) ; 
				
				int oldCount =  dynamics.get(selectedPosition)
						.getCommentCount();
				dynamics.get(selectedPosition).setCommentCount(
						(oldCount + 1));
				adapter.notifyDataSetChanged();
				// Reset so that a later send without a new "comment" broadcast is refused.
				selectedPosition = -1;
				break;
			// There is no break here; control falls into default, which only breaks.
			case ADD_COMMENT_FAIL:
				// 评论失败提示
				ViewHelper.hideView(commentLayout);
				selectedPosition = -1;
				Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT)
						.show();
			default:
				break;
			}
		}
	}

	/**
	 * Required by OnClickListener; the activity's buttons use their own anonymous listeners
	 * instead.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Both request codes reload the first page on RESULT_OK; other result codes are ignored.
		switch (requestCode) {
		case RESULT_PUBLISH_STATE:
			// 发表新状态
			if (resultCode == RESULT_OK)
			{
				// 开始执行访问网络线程
				workHandler.post(new DynamicLoadThread(3));
			}
			break;

		case RESULT_DYNAMIC_DETAIL:
			if(resultCode ==RESULT_OK)
			{
				// 开始执行访问网络线程
				workHandler.post(new DynamicLoadThread(3));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The first back press closes an open comment box; the next one finishes the activity with
		// a slide animation. Returning true consumes the key either way.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(commentLayout.getVisibility()==View.VISIBLE)
			{
				ViewHelper.hideView(commentLayout);
			}
			else
			{
				this.finish();
				//设置activity的出场动画
				overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregisters both receivers registered in onCreate and quits the worker looper, which
		// discards any loads still queued.
		super.onDestroy();
		//清除ListView图片缓存
		adapter.clearImageCache();
		// 注销广播接收器
		unregisterReceiver(stateReceiver);
		//关联广播接收器注销
		unregisterReceiver(relationReceiver);
		workHandler.getLooper().quit();
	}

	/**
	 * Expects extras "task" = "comment" and an Integer "position" in [0, dynamics.size());
	 * anything else is ignored.
	 */
	private class CommentTaskReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取消息对象
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			Object task = bundle.getSerializable("task");
			// 评论动作
			if ("comment".equals(task)) {
				Object position = bundle.getSerializable("position");
				if (!(position instanceof Integer)) {
					return;
				}
				int index = (Integer) position;
				if (index < 0 || index >= dynamics.size()) {
					return;
				}
				// 界面状态切换
				commentLayout.setVisibility(View.VISIBLE);
				
				// 自动获取焦点
				commentInput.requestFocus();
				//开启键盘
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				// The flag value 2 is InputMethodManager.SHOW_FORCED, which opens the keyboard
				// even when it was not requested implicitly.
				inputMethodManager.showSoftInput(commentInput, 2) ;  
					
				// Stored for CommentSendThread and for the success handler, which increments this
				// item's comment count.
				selectedPosition = index;
				
			}
		}
	}
	
	/**
	 * Expects an Integer extra "CountOfRelationInfo". Only the badge's visibility changes; its
	 * text keeps the count set in onCreate.
	 */
	private class RelationCountReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取消息对象
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			Object countValue = bundle.getSerializable("CountOfRelationInfo");
			if (!(countValue instanceof Integer)) {
				return;
			}
			int count = (Integer) countValue;
			if(count > 0)
			 {
				 //显示关联动态计数
				 relevantCountView.setVisibility(View.VISIBLE);
			 }
			else
			{
				//隐藏关联动态计数
				relevantCountView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
