/*
 * Shows a paged feed of friends' dynamics under a header for the current user, and lets the user
 * comment on one item. onCreate registers two broadcast receivers, builds the title bar, pull-down
 * list and header, then posts a DynamicLoadThread onto a background HandlerThread looper. That
 * runnable fetches a page through ApiClient and sends the result to MainStateHandler on the main
 * looper: what is the mode (0 initial, 1 older, 3 refresh) and arg1 is the status (200, 404 or
 * 500). The worker and UI threads share dynamicList and lock on it for most reads and writes.
 * CommentReceiver opens the comment panel and records selectedPosition, and ADD_COMMENT_SUCC or
 * ADD_COMMENT_FAIL closes it and resets that position.
 */
package com.jalrorio.isport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
 * Activity for the friends feed; the header row it adds to the list carries the user's avatar,
 * name and the badge for items related to them.
 */
public class MainStateActivity extends BaseActivity<Object> {
    TextView titleView;
	Button backButton;
	Button rightButton;
	TextView relevantCountView;
	TextView promptView;
	LinearLayout commentLayout;
	EditText commentInput;
	Button sendButton;
	Button spareButton;
	String sourceFlag;
	
	private PullDownView pullDownView;
	private ScrollOverListView listView;
	
	/**
	 * Backing list of the adapter; the worker appends to it and reads it, and the UI thread
	 * replaces it, so both sides synchronize on this object.
	 */
	ArrayList<DynamicInfo> dynamicList = new ArrayList<DynamicInfo>();
	DynamicStateAdapter adapter = null;
	
	private CommentReceiver commentReceiver;
	private RelevantCountReceiver relevantCountReceiver;
	
	/**
	 * Request codes matched in onActivityResult; either one with RESULT_OK triggers a refresh.
	 */
	public final int RESULT_PUBLISH_STATE = 1;
	public final int RESULT_DYNAMIC_DETAIL = 2;

	InputMethodManager inputMethodManager = null;
	
	private MainStateHandler uiHandler; 
	Handler workerHandler;
	/**
	 * Index into dynamicList of the item being commented on; -1 means no item is selected.
	 */
	private int selectedPosition = -1;
	
    /**
     * Message what codes for comment results, chosen apart from the load modes 0, 1 and 3 that
     * share the same handler.
     */
    public final int ADD_COMMENT_SUCC = 100;
    public final int ADD_COMMENT_FAIL = 101;
    
    
    Intent intent = new Intent();
    
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tab_friends_state);
		
		
		commentReceiver = new CommentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MainStateActivityReceiver");
		registerReceiver(commentReceiver, filter);
		
		relevantCountReceiver = new RelevantCountReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.DynamicInfoReceiver");
		registerReceiver(relevantCountReceiver, filter2);
		
		// Read from the launching intent's "flag" extra.
		sourceFlag = (String) getIntent().getSerializableExtra("flag");
	
		titleView = (TextView)findViewById(R.id.TitleBar_Title);
		titleView.setText("朋友动态");
		
		backButton = (Button)findViewById(R.id.TitleBar_Left);  
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new StateBackListener(this));
		
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.selector_main_public);
		rightButton.setOnClickListener(new StatePublishListener(this));
		
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        // Turns on automatic paging so the list can ask for older items when it is scrolled to the
        // end.
        pullDownView.setAutoLoadMore(true,0);
        pullDownView.setFooterEnabled(true);
        listView = pullDownView.getListView();
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);
        listView.setVerticalScrollBarEnabled(true);
        // Header is inflated on its own, so its views must be looked up through header, not
        // through the activity.
        View header = LayoutInflater.from(this).inflate(R.layout.tab_friends_state_head, null);
        
        promptView = (TextView) findViewById(R.id.PromptMessage);
        
        commentLayout = (LinearLayout) findViewById(R.id.dynamic_comments_view);
        commentInput = (EditText) commentLayout.findViewById(R.id.et_sendmessage);
        sendButton = (Button) commentLayout.findViewById(R.id.btn_send);
        commentInput.addTextChangedListener(new StateCommentWatcher(this));
        
        ImageView mystate_head = (ImageView) header.findViewById(R.id.find_mystate_headpic);
		String headPic = AppSession.currentUser.getUser().getHeadPic().toString();
		// The cached or downloaded avatar is used only for a non-empty URL in which "default.png"
		// does not appear after index 0; otherwise the default drawable is shown.
		if(headPic!=null&&!headPic.equals("")&&headPic.indexOf("default.png")<=0){
			// Cache file name is the last path segment plus "_" plus the user id, e.g. ".../p.jpg"
			// for user 7 becomes "p.jpg_7" under headDir.
			String headPicName= headPic.substring(headPic.lastIndexOf("/")+1,headPic.length());
			headPicName = headPicName + "_" + AppSession.currentUser.getUser().getUserId();
			File imgFile = new File(AppConstants.headDir + headPicName);
			if(imgFile.exists() == true){
			    BitmapFactory.Options opts = new BitmapFactory.Options();
			    opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
			    opts.inInputShareable = true;
			    opts.inSampleSize = 1;
				Bitmap myBitmap = BitmapFactory.decodeFile(AppConstants.headDir + headPicName,opts);
				if(myBitmap != null){
					// Scaled to 80x80 before the circular crop so every avatar has the same size.
					myBitmap = Bitmap.createScaledBitmap(myBitmap, 80, 80, false);
				}
				if (myBitmap != null) {
					myBitmap = BitmapUtils.toCircle(myBitmap);
					mystate_head.setImageBitmap(myBitmap);
				} else {
					mystate_head.setBackgroundResource(R.drawable.default_head_member);
				}
			}else{
				//下载头像
				HeadImageFetcher HeadImageFetcher = new HeadImageFetcher(headPic, headPicName, mystate_head);
				HeadImageFetcher.start();
			}
		}else{
			mystate_head.setBackgroundResource(R.drawable.default_head_member);
		}
        
        TextView mystate_username = (TextView) header.findViewById(R.id.find_username);
        mystate_username.setText(AppSession.currentUser.getUser().getUserName().toString());
        mystate_head.setOnClickListener(new StateMeListener(this));
        
		relevantCountView=(TextView) header.findViewById(R.id.relevantCount);
		// The badge starts from the session's retryCount; RelevantCountReceiver updates it later.
		if(AppSession.retryCount > 0){
			relevantCountView.setVisibility(View.VISIBLE);
		}else{
			relevantCountView.setVisibility(View.INVISIBLE);
		}
		
        Button correlate_button = (Button) header.findViewById(R.id.find_correlate_tome);
        correlate_button.setOnClickListener(new StateToMeListener(this));
        
        // Header is added before setAdapter, because older Android versions reject addHeaderView
        // once an adapter is set.
        listView.addHeaderView(header,null,true);
        listView.setHeaderDividersEnabled(false);
        adapter = new DynamicStateAdapter(this, dynamicList, R.layout.listview_friends_state);
        listView.setAdapter(adapter);
        pullDownView.setOnPullDownListener(new StatePullListener(this));
        listView.setOnItemClickListener(new StateItemClickListener(this));
        listView.setOnScrollListener(new StateScrollListener(this));
        
        
        // Network loads run on this dedicated looper thread; results return through uiHandler on
        // the main looper, which owns the views.
        HandlerThread handlerThread = new HandlerThread("MainStateActivity");
        handlerThread.start();
        uiHandler = new MainStateHandler(Looper.getMainLooper());
        workerHandler = new Handler(handlerThread.getLooper());
        // Drops any pending initial-load result before the first load is posted.
        uiHandler.removeMessages(0);
        int what = 0;
        // DynamicLoadThread is posted as a Runnable, so its run executes on the HandlerThread and
        // no new Thread is started.
        workerHandler.post(new DynamicLoadThread(what));
        
	} 
	
    /**加载初始动态*/
    private List<DynamicInfo> loadInitialDynamics(){
        // Returns the first page (offset 0, 10 items), or null when the client returns no list.
        List<DynamicInfo> returnList = null;
		ApiClient client = new ApiClient();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		map.put("offsetid", "0");
		map.put("pagesizenum", "10");
		DynamicList list = client.getAllFriendsDynamic(map);
		if (list != null) { 
			returnList = list.getDynamicList();
		}
        return returnList;
	}
    /**刷新**/
    private List<DynamicInfo> loadLatestDynamics()throws Exception{
        // Same request as the initial load; the refresh case in the handler replaces the list with
        // this first page instead of appending it.
        List<DynamicInfo> returnList = null;
		ApiClient client = new ApiClient();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		map.put("offsetid", "0");
		map.put("pagesizenum", "10");
		DynamicList list = client.getAllFriendsDynamic(map);
		if(list != null){
			returnList = list.getDynamicList();
		}
        return returnList;
	}
    /**加载更多动态*/
    private List<DynamicInfo> loadOlderDynamics()throws Exception{
        // Pages backwards from the last loaded item: its dynamicId is sent as offsetid with page
        // size 10.
        List<DynamicInfo> returnList = null;
		HashMap<String, String> map = new HashMap<String, String>();
		DynamicInfo d;
		// The list must not be empty here; with no items, get(-1) throws, and run reports that as
		// status 500.
		synchronized (dynamicList) {
			d = dynamicList.get(dynamicList.size() - 1);
		}
		ApiClient client = new ApiClient();
		map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		map.put("offsetid", d.getDynamicId().toString());
		map.put("pagesizenum", "10");
		DynamicList list = client.getAllFriendsDynamic(map);
		if(list != null){
			returnList = list.getDynamicList();
		}
        return returnList;
	}  
	
	/** Loads dynamics in the given mode: 0 initial, 1 older, 3 refresh. */
	class DynamicLoadThread extends Thread{
    	private int loadMode;
    	DynamicLoadThread(int mode){loadMode = mode;}
    	public void run(){
            List<DynamicInfo> dynamics = null;
            try {
            	// Without a network connection, a 404 message with a null payload is sent and
            	// nothing is fetched.
            	if(isNetworkAvailable(getApplicationContext())){
                    try{
                		// queryFlag and the reset of pendingCount are inside their own try block,
                		// so a failure there does not stop the feed load.
                		ChatClient client2 = new ChatClient();
                		client2.queryFlag("" + AppSession.currentUser.getUser().getUserId());
                		AppSession.pendingCount = 0;
                    }catch(Exception e){
                    	e.getStackTrace();
                    }
            		// Any mode other than 0, 1 or 3 leaves dynamics null and ends as a 200 message
            		// with an empty list.
            		if(loadMode == 0){dynamics = loadInitialDynamics();}else{dynamics = null;}
            		if(loadMode == 1){dynamics = loadOlderDynamics();}
            		if(loadMode == 3){dynamics = loadLatestDynamics();}
            		// A null result is replaced by an empty list, so the handler can always call
            		// size() on 200 messages.
            		if(dynamics == null){
            			Message message = uiHandler.obtainMessage(loadMode, 200, 0, new ArrayList());
            			uiHandler.sendMessage(message);
            		}else{
            			Message message = uiHandler.obtainMessage(loadMode, 200, 0, dynamics);
            			uiHandler.sendMessage(message);
            		}
            	}else{
                    Message message = uiHandler.obtainMessage(loadMode, 404, 0, null);
                    uiHandler.sendMessage(message);
            	}
            }catch(Exception e) {
                // Any exception becomes status 500; the handler shows a toast and leaves the list
                // unchanged.
                Message message = uiHandler.obtainMessage(loadMode, 500, 0, dynamics);
                uiHandler.sendMessage(message);
            }
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) { 
    	// Both results start mode 3, which clears the list and reloads the first page.
    	switch(requestCode){
    	case RESULT_PUBLISH_STATE:
    		if (resultCode == RESULT_OK) {
    			// 再次发起查询
    			workerHandler.post(new DynamicLoadThread(3));
    		}
    		break;
    	case RESULT_DYNAMIC_DETAIL:
    		if (resultCode == RESULT_OK){
    			// 再次发起查询
    			workerHandler.post(new DynamicLoadThread(3));
    		}
    		break;
    	}
    } 

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rc;
        // Back first closes an open comment panel; only a second press finishes the activity with
        // the slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(commentLayout.getVisibility() == View.VISIBLE){
        		ViewHelper.hideView(commentLayout);
        	}else{
            	finish();
            	overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
        	}
            rc = true;
        } else {
            rc = super.onKeyDown(keyCode, event);
        }
        return rc;
    }
    
    /**
     * Applies load and comment results to the views; it must run on the main looper because it
     * changes the list, the footer and the toasts.
     */
    class MainStateHandler extends Handler{
    	List<DynamicInfo> dynamics;
    	public MainStateHandler(Looper looper){
    		super(looper);
    	}
    	/**
    	 * With no looper given, the Handler binds to the looper of the thread that creates it.
    	 */
    	public MainStateHandler(){}
    	@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
    		switch(msg.what){
    		case 0:
    			if(msg.arg1 == 200){
            		List<DynamicInfo> dynamics = (ArrayList<DynamicInfo>) msg.obj;
            		if(dynamics.size() == 0){
                        Toast.makeText(getApplicationContext(), "还没有发布动态哦", Toast.LENGTH_SHORT).show();
                        pullDownView.onInitialLoadDone(true);
                        pullDownView.setFooterText("没有动态");
            		}else{
    	            	synchronized (dynamicList) { dynamicList.addAll(dynamics); }
    					// Pages hold 10 items, so a total that is a multiple of 10 means more may
    					// exist; e.g. 10 items pass false, 7 items pass true and clear the footer.
    					if (dynamicList.size() % 10 == 0)
    						pullDownView.onInitialLoadDone(false);
    					else{
    						pullDownView.onInitialLoadDone(true);
    		                pullDownView.setFooterText("");
    					}
            		}
					adapter.notifyDataSetChanged();
    			}
            	
            	// Error statuses only show a toast; the list and the pull-down state stay as they
            	// were.
            	if(msg.arg1 == 500){
                    Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
            	}
            	if(msg.arg1 == 404){
                    Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
            	}
        		break;
    		case 1:
    			if(msg.arg1 == 200){
            		List<DynamicInfo> dynamics = (List<DynamicInfo>)msg.obj;
            		if(dynamics.size() == 0){
                        Toast.makeText(getApplicationContext(), "还没有发布动态哦", Toast.LENGTH_SHORT).show();
                        pullDownView.onRefreshDone(true);
                        pullDownView.setFooterText("加载完毕");
            		}else{
    	            	// Older items are appended after the ones already shown; e.g. 20 total
    	            	// calls onLoadMoreDone(true), 23 calls onLoadMoreDone(false) and clears
    	            	// the footer.
    	            	synchronized (dynamicList) { dynamicList.addAll(dynamics); }
    					if (dynamicList.size() % 10 == 0)
    						pullDownView.onLoadMoreDone(true);
    					else{
    						pullDownView.onLoadMoreDone(false);
    						pullDownView.setFooterText("");
    					}
            		}
					adapter.notifyDataSetChanged();
    			}
            	if(msg.arg1 == 500){
                    Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
            	}
            	if(msg.arg1 == 404){
                    Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
            	}
        		break;
    		case 3:
    			if(msg.arg1 == 200){
            		List<DynamicInfo> dynamics = (ArrayList<DynamicInfo>) msg.obj;
            		// Clear and refill happen under one lock, so the worker never sees a
            		// half-replaced list, for example when loadOlderDynamics reads the last item.
            		synchronized (dynamicList) {
            		dynamicList.clear();
            		if(dynamics.size() == 0){
                        Toast.makeText(getApplicationContext(), "还没有发布动态哦", Toast.LENGTH_SHORT).show();
                        pullDownView.onRefreshDone(true);
                        pullDownView.setFooterText("没有新动态");
            		}else{
    	            	dynamicList.addAll(dynamics);
    					if (dynamicList.size() % 10 == 0)
    						pullDownView.onRefreshDone(false);
    					else{
    						pullDownView.onRefreshDone(true);
    		                pullDownView.setFooterText("");
    					}
            		}
            		}
					// Called after both the empty and non-empty branches, so a refresh that
					// returns nothing also empties the visible list.
					adapter.notifyDataSetChanged();
    			}
            	
            	if(msg.arg1 == 500){
                    Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
            	}
            	if(msg.arg1 == 404){
                    Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
            	}
        		break;
    		case ADD_COMMENT_SUCC:
    			// 发表评论成功
    			ViewHelper.hideView(commentLayout);
                Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                // 清空评论输入界面
                commentInput.setText("");
                // inputMethodManager is assigned by CommentReceiver when the panel opens, which
                // precedes a comment send.
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                // Bumps the local comment count of the commented item so the row updates without
                // reloading the feed.
                dynamicList.get(selectedPosition).setCommentCount(dynamicList.get(selectedPosition).getCommentCount() + 1);
                adapter.notifyDataSetChanged();
                // Resets the selection so a later send without a new "comment" broadcast takes the
                // no-selection path.
                selectedPosition = -1;
    			break;
    		case ADD_COMMENT_FAIL:
    			ViewHelper.hideView(commentLayout);
    			selectedPosition = -1;
    			Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	}
    }
    
    class CommentSendThread extends Thread {
    	private MainStateHandler commentHandler;
    	
        public void run() {
        	// Started as a plain Thread, this thread has no looper, so results go to the main
        	// looper and reach the views.
        	if(Looper.myLooper() != null){
        		commentHandler = new MainStateHandler(Looper.myLooper());
        	}else{
        		commentHandler = new MainStateHandler(Looper.getMainLooper());
        	}
        	commentHandler.removeMessages(0);
        	try{
        		if(selectedPosition != -1){
                    // 执行评论操作
                    HashMap<String, String> map = new HashMap<String, String>();
                    synchronized (dynamicList) { map.put("dynamicId", "" + dynamicList.get(selectedPosition).getDynamicId()); }
                    map.put("userID", AppSession.currentUser.getUser().getUserId().toString());
                    // Sends the item's id, the user id and the typed text.
                    map.put("dynamicReContent", commentInput.getText().toString());
                    ApiClient client = new ApiClient();
                    DynamicComments dynamicComments = client.addOneDynamicComment(map);
                    // Success needs both a comment payload and no error in the response; anything
                    // else sends ADD_COMMENT_FAIL.
                    if (dynamicComments.getDynamicComments() != null && dynamicComments.getError() == null) {
                    	Message message = commentHandler.obtainMessage(ADD_COMMENT_SUCC, 0, 0, null);
                        commentHandler.sendMessage(message);
                    }else{
                    	Message message = commentHandler.obtainMessage(ADD_COMMENT_FAIL, 0, 0, null);
                    	commentHandler.sendMessage(message);
                    }
        		}else{
        			// With no selected item this sends what 500, which matches no case in
        			// handleMessage, so nothing visible happens.
        			Message message = commentHandler.obtainMessage(500, 0, 0, null);
            		commentHandler.sendMessage(message);
        		}
        	}catch(Exception e){
        		// An exception during the request, for example from the network call, is reported
        		// as a failed comment.
        		Message message = commentHandler.obtainMessage(ADD_COMMENT_FAIL, 0, 0, null);
        		commentHandler.sendMessage(message);
        	}
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	adapter.clearImageCache();
    	// Quitting the worker looper drops any load that is still queued, so no result arrives
    	// after the activity is gone.
    	workerHandler.getLooper().quit();
    	// Both receivers were registered in onCreate and must be unregistered here to avoid
    	// leaking the activity.
    	unregisterReceiver(commentReceiver);
    	unregisterReceiver(relevantCountReceiver);
    }

    private class RelevantCountReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();
        	// Expects an Integer extra "CountOfRelationInfo"; a positive count shows the badge and
        	// zero or less hides it.
        	int countOfRelationInfo = (Integer) bundle.getSerializable("CountOfRelationInfo");
        	if(countOfRelationInfo > 0){
        		relevantCountView.setVisibility(View.VISIBLE);
        	}else{
        		relevantCountView.setVisibility(View.INVISIBLE);
        	}
        }
    }    
    
    private class CommentReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();
        	String task = (String) bundle.getSerializable("task");
        	// Only the "comment" task is handled: it opens the panel, focuses the input, forces
        	// the keyboard open and records which item to comment on.
        	if(task.equals("comment")){
        		commentLayout.setVisibility(View.VISIBLE);
        		commentInput.requestFocus();
        		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        		inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
        		
        		// The position comes from the broadcast and indexes dynamicList directly when the
        		// comment is sent and when its count is bumped.
        		int position = (Integer) bundle.getSerializable("position");
                selectedPosition = position;
        	}
        }
    }
}
