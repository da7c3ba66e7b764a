/*
 * Lists the friend-request notices stored in the local SportDatabase, reading them on a background
 * HandlerThread and showing them on the main thread. Each load type reads the whole list with
 * getNotices; LoadRequestsThread posts it as a Message whose what is the load type (0 initial, 1
 * next page, 3 refresh) and whose arg1 is 200 on success or 500 on an exception.
 * QuestResultHandler then updates friendRequests, the adapter and the empty-list prompt. A
 * broadcast with action android.intent.action.FriendRequestReceiver starts a refresh, and tapping
 * a row opens MainFriendsInfoActivity for the request's sender.
 */
package com.jalrorio.isport;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.FriendsAdapter;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.SessionNotice;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.AppSession;

import java.util.ArrayList;

public class MainFriendsQuestActivity extends BaseActivity<Object> {

    TextView titleText;
    Button leftButton, rightButton;
    TextView promptText;
    private PullDownView pullDownView;
    private ScrollOverListView listView;
    private Handler workHandler;// 工作线程handler，用来post加载任务
    private QuestResultHandler resultHandler;// 消息接收处理器
    /**
     * Backs the adapter; it is changed only in QuestResultHandler on the main thread, followed by
     * notifyDataSetChanged.
     */
    ArrayList<SessionNotice> friendRequests = new ArrayList<SessionNotice>();
    FriendsAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_friends_quest);

        // Registered here and unregistered in onDestroy, so each created activity holds exactly
        // one registration.
        MyReceiver = new FriendRequestReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.FriendRequestReceiver");
        registerReceiver(MyReceiver, filter);

        titleText = (TextView) findViewById(R.id.TitleBar_Title);
        titleText.setText(getString(R.string.titlebar_friends_quest));
        leftButton = (Button) findViewById(R.id.TitleBar_Left);
        leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new QuestBackClickListener(this));
        rightButton = (Button) findViewById(R.id.TitleBar_Right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.selector_titlebar_btn_del);
        rightButton.setOnClickListener(new ClearQuestClickListener(this));
        promptText = (TextView) findViewById(R.id.PromptMessage);
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        pullDownView.setAutoLoadMore(true, 0);
        pullDownView.setShowHeader(false);
        listView = pullDownView.getListView();
        listView.setOnItemClickListener(new FriendItemClickListener());
        listView.setCacheColorHint(0);//避免listview点击时产生黑色背景
        listView.setDividerHeight(0);//去除listview分割线高度
        listView.setFadingEdgeLength(0);
        listView.setDivider(this.getResources().getDrawable(R.drawable.line_horizontal_1));
        // The adapter is given this same list, so changes to friendRequests show after
        // notifyDataSetChanged.
        adapter = new FriendsAdapter(this, friendRequests, R.layout.listview_friends_quest);
        listView.setAdapter(adapter);

        pullDownView.setOnPullDownListener(new QuestPullDownListener(this));

        //创建工作线程handler，用来post任务到线程里
        HandlerThread handlerThread = new HandlerThread("MainRecordsActivity");
        // The thread must be started before its looper is taken for workHandler.
        handlerThread.start();
        //创建处理加载结果消息的handler
        resultHandler = new QuestResultHandler(Looper.getMainLooper());
        //将消息处理线程的Looper赋予workHandler,用来post具体工作任务
        workHandler = new Handler(handlerThread.getLooper());
        // Clears any pending what=0 message on the new handler before the first load is posted.
        resultHandler.removeMessages(0);

        //将好友请求加载到UI上

        workHandler.post(new LoadRequestsThread(0));//0表示加载初始页
        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(MyReceiver);
        // Quitting the looper ends the worker thread; loads posted after this never run.
        workHandler.getLooper().quit();
    }

    private FriendRequestReceiver MyReceiver;

    private class FriendRequestReceiver extends
            android.content.BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Refreshes run on the worker thread like every other load and report with what=3.
            workHandler.post(new LoadRequestsThread(3));//3表示刷新
        }

    }

    //-------------------------子线程部分--------------------------------------------------------------
    /**
     * 好友请求加载工作线程，0表示加载初始页、1表示下一页、3表示刷新
     */
    class LoadRequestsThread extends Thread {
        /**
         * Posted as a Runnable to workHandler, so run executes on the HandlerThread rather than in
         * a thread of its own.
         */
        private int loadType;

        private LoadRequestsThread(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public void run() {
            // Stays null when loadType is none of 0, 1 or 3.
            ArrayList<SessionNotice> notices = null;
            try {
                if (loadType == 0)
                    notices = loadInitialRequests();//加载初始页
                if (loadType == 1)
                    notices = loadMoreRequests();
                if (loadType == 3)
                    notices = loadRefreshedRequests();//刷新
               


                // The result goes out before the network query below, so the list is shown without
                // waiting on the network.
                Message resultMsg = resultHandler.obtainMessage(loadType,
                        200, 0, notices);
                resultHandler.sendMessage(resultMsg);
                
                
                // Asks ChatClient for counts for the current user only when the network is up; its
                // exceptions are caught here and do not change the result already sent.
                boolean res = MainFriendsQuestActivity.this.isNetworkAvailable(getApplicationContext());
		        if (res){
		        	try {
						ChatClient client = new ChatClient();
						client.queryCount(""+AppSession.currentUser.getUser().getUserId());
						
					} catch (Exception e) {
						e.getStackTrace();
					}
		        }
                
                
            } catch (Exception e) {
                // Any exception during the load reports arg1=500 with whatever notices were read
                // so far.
                Message resultMsg = resultHandler.obtainMessage(loadType, 500,
                        0, notices);
                resultHandler.sendMessage(resultMsg);
            }
        }
    }

    /**
     * The initial, refresh and next-page loaders all return the full notice list from the
     * database.
     */
    private ArrayList<SessionNotice> loadInitialRequests() {//加载好友请求
        SportDatabase db = SportDatabase.getInstance(MainFriendsQuestActivity.this);

        return db.getNotices();
    }

    private ArrayList<SessionNotice> loadRefreshedRequests() throws Exception //刷新好友请求记录
    {
        SportDatabase db = SportDatabase.getInstance(MainFriendsQuestActivity.this);

        return db.getNotices();
    }

    private ArrayList<SessionNotice> loadMoreRequests() throws Exception //加载好友请求记录
    {
        SportDatabase db = SportDatabase.getInstance(MainFriendsQuestActivity.this);
        return db.getNotices();
    
    }

    //---------------UI线程handler--------------------------------------------
    class QuestResultHandler extends Handler {
        public QuestResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            switch (msgId) {
                case 0:// 0表示加载初始页
                    if (msg.arg1 == 200) {
                        ArrayList<SessionNotice> tempRequests = (ArrayList<SessionNotice>) msg.obj;

                        // An empty result hides the list, shows the "no friend requests" prompt
                        // and leaves the switch.
                        if (tempRequests.size() == 0) {
                            pullDownView.setVisibility(View.GONE);
                            promptText.setTextColor(Color.BLACK);
                            promptText.setText("暂无朋友请求");
                            promptText.setVisibility(View.VISIBLE);
                            break;
                        }
                        pullDownView.setVisibility(View.VISIBLE);
                        promptText.setVisibility(View.GONE);

                        // The initial load appends to the existing list rather than replacing it.
                        friendRequests.addAll(tempRequests);
                        adapter.notifyDataSetChanged();

                        pullDownView.setShowFooter(false);
                        pullDownView.notifyLoaded();
                    }
                    if (msg.arg1 == 500)
                        Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();

                    break;
                case 1:// 1表示加载下一页
                    if (msg.arg1 == 200) {
                        ArrayList<SessionNotice> tempRequests = (ArrayList<SessionNotice>) msg.obj;
                        if (tempRequests.size() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.NoDataException), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        friendRequests.addAll(tempRequests);
                        adapter.notifyDataSetChanged();
                        // Uses 10 as the page size: 20 entries give notifyMoreLoaded(false), 23
                        // give notifyMoreLoaded(true).
                        if (friendRequests.size() % 10 == 0) {
                            pullDownView.notifyMoreLoaded(false);
                        } else {
                            pullDownView.notifyMoreLoaded(true);
                        }

                    }
                    if (msg.arg1 == 500)
                        Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();

                    break;

                case 3:// 3表示刷新
                    if (msg.arg1 == 200) {
                        ArrayList<SessionNotice> tempRequests = (ArrayList<SessionNotice>) msg.obj;

                        if (tempRequests.size() == 0) {
                            pullDownView.setVisibility(View.GONE);
                            promptText.setTextColor(Color.BLACK);
                            promptText.setText("暂无朋友请求");
                            promptText.setVisibility(View.VISIBLE);
                            break;
                        }
                        pullDownView.setVisibility(View.VISIBLE);
                        promptText.setVisibility(View.GONE);

                        // A refresh replaces the whole list instead of appending.
                        friendRequests.clear();
                        friendRequests.addAll(tempRequests);
                        adapter.notifyDataSetChanged();

                        // E.g. 10 or 20 entries call notifyRefreshed(true), 7 entries
                        // notifyRefreshed(false).
                        if (friendRequests.size() % 10 == 0) {//如果不是小于10条记录，可以显示上拉footview
                            pullDownView.notifyRefreshed(true);
                        } else {
                            pullDownView.notifyRefreshed(false);
                        }


                    }
                    if (msg.arg1 == 500)
                        Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();

                    break;
            }

        }
    }

    class FriendItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent();
            intent.setClass(MainFriendsQuestActivity.this,
                    MainFriendsInfoActivity.class);
            Bundle bundle = new Bundle();
            UserInfo user = new UserInfo();
            // Only the sender's user ID is set on the UserInfo passed as "userInfo"; a source ID
            // that is not a number makes Integer.valueOf throw.
            user.setUserId(Integer.valueOf(friendRequests.get(position)
                    .getSrcUserId()));
            bundle.putSerializable("userInfo", user);
            intent.putExtras(bundle);

            startActivity(intent);

        }

    }

    //按下键盘上返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the left-to-right animation and returns true so the key is
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
}
