/*
 * Shows a searchable list of users to add as friends: the typed text goes to ApiClient.getAllUser
 * as a friendsID if it is all digits, or as a userName otherwise, and the matching UserInfo rows
 * fill a pull-down list whose rows open MainFriendsInfoActivity. Each load is a FriendsLoadThread
 * posted to workHandler, so it runs on one background HandlerThread and loads run one after
 * another in posting order. The run method turns the mode (0 first load, 1 next page, 3 refresh)
 * and a status code (200 ok, 404 no network, 500 exception) into a Message for ResultHandler,
 * which updates the views on the main looper. userList is shared by both threads, by paging and by
 * row clicks.
 */
package com.jalrorio.isport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.FriendListAdapter;
import com.jalrorio.isport.bean.MyFriendsList;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.custom.PullDownView;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友添加
 */
public class MainFriendsAddActivity extends BaseActivity<Object> implements PullDownView.OnPullDownListener {
    /**
     * The rows on screen. loadSearchResults replaces this list on the worker thread, and
     * ResultHandler cases 1 and 3 change it in place on the main thread. loadNextPage reads its
     * size to pick a page, and FriendClickListener indexes into it by row position.
     */
    ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
    private ResultHandler resultHandler;
    /**
     * Bound to the background looper created in onCreate. Every FriendsLoadThread is posted here,
     * so its network call never runs on the main thread.
     */
    Handler workHandler;

    TextView title;                         // 标题

    Button leftButton;                      // 标题左侧按钮

    Button rightButton;

    TextView promptMessog;                    // 文字提示信息

    /**
     * Stays null until a mode 0 load builds it or attachAdapterIfMissing runs. Cases 1 and 3
     * depend on that null check to attach the adapter only once.
     */
    FriendListAdapter friendsAdapter = null;

    Button searchButton;           //搜索按钮
    Button searchButton2;           //搜索按钮
    EditText searchEdit;            //搜索框
    Button btn_clear;               //清除搜索按钮


    PullDownView mPullDownView;               // 自定义下拉列表界面

    // 当Activity被创建时
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationUtil.getInstance().addActivity(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_friends_add);

        // 页面标题
        title = (TextView) findViewById(R.id.TitleBar_Title);
        title.setText(getString(R.string.titlebar_friends_add));

        searchEdit = (EditText) findViewById(R.id.edit_friends_search);
        searchButton = (Button) findViewById(R.id.friends_search_but);
        searchButton2 = (Button) findViewById(R.id.friends_search2_but);
        searchEdit.addTextChangedListener(new FriendsAddSearchWatcher(this));
        btn_clear = (Button) findViewById(R.id.btn_search_clear);
        btn_clear.setOnClickListener(new ClearFriendsSearchClickListener(this));

        leftButton = (Button) findViewById(R.id.TitleBar_Left);
        leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new FinishFriendsAddClickListener(this));

        promptMessog = (TextView) findViewById(R.id.PromptMessage);

        mPullDownView = (PullDownView) findViewById(R.id.PullDownView);
        // The pull-down listener is set here, before the first load is posted, so that onRefresh
        // and onMore can reach this activity.
        mPullDownView.setUp();
        mPullDownView.setOnPullDownListener(this);

        // 创建一个线程
        HandlerThread handlerThread = new HandlerThread("MainFriendsAddActivity");
        handlerThread.start();
        // Results are handled on the main looper because handleMessage touches views and shows
        // Toasts.
        resultHandler = new ResultHandler(Looper.getMainLooper());
        workHandler = new Handler(handlerThread.getLooper());
        // 开始加载数据
        resultHandler.removeMessages(0);
        // Mode 0 is the first load. With an empty search box it only clears userList and builds
        // the adapter, with no network call.
        workHandler.post(new FriendsLoadThread(0));
    }

    // 加载数据
    private ArrayList<UserInfo> loadSearchResults() {

        String searchStr = searchEdit.getText().toString();

        if ((searchStr == null) || (searchStr.equals(""))) {
            userList.clear();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            // Input such as "10086" is sent as friendsID, and "tom" is sent as userName.
            if (isNumberic(searchStr)) {
                params.put("friendsID", searchStr);
            } else {
                params.put("userName", searchStr);
            }

            // Always asks for the first page of 10 rows. Later pages come from loadNextPage.
            params.put("page", "1");
            params.put("pagesizenum", "10");

            // 根据当前人ID查询数据
            params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
            MyFriendsList resultList = new ApiClient().getAllUser(params);
            // A null resultList throws here, and run reports that as 500. The adapter below is
            // then not built.
            userList = resultList.getUserList();
        }

        // The adapter is created on the worker thread and attached to the list view in
        // ResultHandler case 0, or later by a refresh or load-more if this load failed. An empty
        // search clears userList and attaches the adapter to that empty list.
        friendsAdapter = new FriendListAdapter(MainFriendsAddActivity.this, userList, R.layout.listview_friends_add);

        return userList;
    }

    // 加载数据
    private ArrayList<UserInfo> refreshSearchResults() throws Exception {

        // Stays null when the search box is empty or the API returns null. run then sends an empty
        // list, and ResultHandler case 3 hides the list and shows the "no friends found" prompt.
        ArrayList<UserInfo> check = null;

        String searchStr = searchEdit.getText().toString();

        if ((searchStr == null) || (searchStr.equals(""))) {
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isNumberic(searchStr)) {
                params.put("friendsID", searchStr);
            } else {
                params.put("userName", searchStr);
            }
            // Builds the same query as loadSearchResults, but leaves userList and the adapter
            // alone. ResultHandler case 3 swaps the rows on the main thread.
            params.put("userID", "" + AppSession.currentUser.getUser().getUserId());

            params.put("page", "1");
            params.put("pagesizenum", "10");

            MyFriendsList resultList = new ApiClient().getAllUser(params);

            if (resultList != null) {
                check = resultList.getUserList();
            }
        }

        return check;
    }

    // 加载下一页数据
    private ArrayList<UserInfo> loadNextPage() throws Exception {
        // Null when the API returns null. run turns that into an empty list, and ResultHandler
        // case 1 leaves the list unchanged.
        ArrayList<UserInfo> check = null;

        String searchStr = searchEdit.getText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike the other loaders, this one does not check for an empty search. isNumberic
        // returns true for "", so an empty box sends an empty friendsID.
        if (isNumberic(searchStr)) {
            params.put("friendsID", searchStr);
        } else {
            params.put("userName", searchStr);
        }

        // 根据当前人ID查询数据
        params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
        // Integer division gives the next page from the rows already held. With 0 rows this asks
        // for page 1, with 10 rows page 2, and with 25 rows page 3.
        params.put("page", userList.size() / 10 + 1 + "");
        params.put("pagesizenum", "10");


        MyFriendsList resultList = new ApiClient().getAllUser(params);

        if (resultList != null) {
            check = resultList.getUserList();
        }
        return check;
    }

    @Override
    public void onMore(PullDownView view) {
        // Pulling up at the end of the list asks for the next page (mode 1).
        workHandler.post(new FriendsLoadThread(1));
    }

    @Override
    public void onRefresh(PullDownView view) {
        // Pulling down reruns the search from page 1 (mode 3).
        workHandler.post(new FriendsLoadThread(3));
    }

    @Override
    protected void onDestroy() {
        // Quits the worker looper, so its thread can end. Loads still queued and not yet started
        // are dropped.
        workHandler.getLooper().quit();
        super.onDestroy();
    }

    private void attachAdapterIfMissing() {
        if (friendsAdapter == null) {
            // Builds the adapter over the current userList. This covers a first load that failed
            // with 404 or 500, which never attached one.
            friendsAdapter = new FriendListAdapter(MainFriendsAddActivity.this, userList, R.layout.listview_friends_add);
            mPullDownView.getListView().setAdapter(friendsAdapter);
            mPullDownView.getListView().setOnItemClickListener(new FriendClickListener());
        }
    }

    // 加载数据线程
    class FriendsLoadThread extends Thread {
        /**
         * Sent back as message.what, so ResultHandler knows which kind of load finished. Only 0, 1
         * and 3 do anything in run.
         */
        private int mode;

        // 构造函数
        FriendsLoadThread(int mode) {
            this.mode = mode;
        }

        /**
         * The activity posts this object to workHandler rather than starting it, so run executes
         * on the HandlerThread's looper.
         */
        public void run() {
            Object object = null;
            // 通过错误编码传递回页面错误信息
            int errorCode = 200;
            try {
                if (isNetworkAvailable(getApplicationContext())) {
                    if (mode == 0) {
                        object = loadSearchResults();
                    }
                    if (mode == 1) {
                        object = loadNextPage();
                    }
                    if (mode == 3) {
                        object = refreshSearchResults();
                    }

                    // A null result becomes an empty list with status 200, so the success branches
                    // in ResultHandler can call size() without a null check.
                    if ((object == null)) {
                        //  如果没有用户   传递空列表
                        Message message = resultHandler.obtainMessage(this.mode, errorCode, 0, new ArrayList<UserInfo>());
                        resultHandler.sendMessage(message);
                    } else {
                        Message message = resultHandler.obtainMessage(this.mode, errorCode, 0, object);
                        resultHandler.sendMessage(message);
                    }
                } else {
                    errorCode = 404;
                    // No network gives status 404 with no payload. ResultHandler only reads obj
                    // when the status is 200.
                    Message message = resultHandler.obtainMessage(this.mode, errorCode, 0, null);
                    resultHandler.sendMessage(message);
                }
            } catch (Exception e) {
                // 获取数据失败
                errorCode = 500;
                // Any exception from a loader, such as a null resultList in loadSearchResults, is
                // reported as 500. obj is whatever was set before the throw, usually null.
                Message message = resultHandler.obtainMessage(this.mode, errorCode, 0, object);
                resultHandler.sendMessage(message);
            }
        }
    }

    // 结果处理器
    class ResultHandler extends Handler {
        /**
         * Holds the list from the last successful first load. The view itself is driven by
         * friendsAdapter.
         */
        ArrayList<UserInfo> results;

        public ResultHandler() {
        }

        public ResultHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // 初次加载
                    if (message.arg1 == 200) {
                        // 加载成功处理
                        results = (ArrayList<UserInfo>) message.obj;
                        // Only a 200 status attaches the adapter and click listener. After a 404
                        // or 500 the list view has no adapter until a refresh or load-more returns rows.
                        int messogs = results.size();
                        // friendsAdapter was built by loadSearchResults in the same mode 0 run, so
                        // it is not null when the status is 200.
                        mPullDownView.getListView().setAdapter(friendsAdapter);
                        mPullDownView.getListView().setOnItemClickListener(new FriendClickListener());
                        friendsAdapter.notifyDataSetChanged();
                    }
                    if (message.arg1 == 500) {
                        // 服务器存在异常
                        Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
                    }
                    if (message.arg1 == 404) {
                        // 网络不稳定异常
                        Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
                    }
                    // Called for every status, so the pull view learns that the first load ended
                    // even when it failed.
                    mPullDownView.notifyDidLoad();
                    mPullDownView.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    // 加载下一页
                    if (message.arg1 == 200) {
                        // 如果成功则把数据添加到列表
                        ArrayList<UserInfo> item = (ArrayList<UserInfo>) message.obj;
                        // An empty page adds nothing. With 10 rows held and 4 returned, userList
                        // grows to 14, and the next onMore then asks for page 2.
                        if (item.size() != 0) {
                            userList.addAll(item);
                            attachAdapterIfMissing();
                            friendsAdapter.notifyDataSetChanged();
                        }
                    }
                    if (message.arg1 == 404) {
                        // 网络不稳定异常
                        Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
                    }
                    if (message.arg1 == 500) {
                        // 服务器存在异常
                        Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
                    }
                    // Called for every status, so the load-more state always ends.
                    mPullDownView.notifyDidMore();

                    break;
                case 3:
                    // 刷新
                    if (message.arg1 == 200) {
                        // 刷新表数据成功
                        ArrayList<UserInfo> item = (ArrayList<UserInfo>) message.obj;

                        // On an empty result, userList keeps its old rows while the list is
                        // hidden, so the old rows come back if a later refresh finds users.
                        if (item.size() == 0) {
                            // 为空    隐藏列表  并显示提示信息 无信息
                            mPullDownView.setVisibility(View.GONE);
                            promptMessog.setTextColor(Color.BLACK);
                            promptMessog.setText("没有找到朋友");
                            promptMessog.setVisibility(View.VISIBLE);
                        } else {
                            // 如果成功则把数据添加到列表
                            mPullDownView.setVisibility(View.VISIBLE);
                            promptMessog.setVisibility(View.GONE);
                            // Clearing and refilling in place keeps the same list object that
                            // paging and row clicks already use.
                            userList.clear();
                            userList.addAll(item);
                            attachAdapterIfMissing();
                            friendsAdapter.notifyDataSetChanged();
                        }
                    }
                    if (message.arg1 == 404) {
                        // 网络不稳定异常
                        Toast.makeText(getApplicationContext(), getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
                    }
                    if (message.arg1 == 500) {
                        // 服务器存在异常
                        Toast.makeText(getApplicationContext(), getString(R.string.Exception), Toast.LENGTH_SHORT).show();
                    }
                    // 下拉刷新
                    mPullDownView.notifyDidRefresh();

                    break;
            }
        }
    }

    /*
     * 主ListView点击事件监听器 点击查看详情
     */
    class FriendClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

            Intent intent = new Intent();
            intent.setClass(MainFriendsAddActivity.this, MainFriendsInfoActivity.class);
            Bundle bundle = new Bundle();
            UserInfo userInfo = new UserInfo();
            // Only the user id is passed on, wrapped in a new UserInfo under the key "userInfo".
            // position indexes userList directly.
            userInfo.setUserId(userList.get(position).getUserId());

            bundle.putSerializable("userInfo", userInfo);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    /**
     * 点击输入框以外的区域时关闭输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so a drag does not close the keyboard more
        // than once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // v is not null here, because isTouchOutsideEditText returns false for a null
                // view.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Focus on any other kind of view, or no focus at all, leaves the keyboard as it is.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // The bounds come from the field's window position plus its size. A field at (20, 100)
            // that is 300 by 50 spans x from 20 to 320 and y from 100 to 150.
            int right = left + v.getWidth();
            // 获取点击的地方是否在指定EditText框内 如果不在，关闭键盘
            return !((ev.getX() > left) && (ev.getX() < right) && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS tells the input method manager not to hide a keyboard that the user
            // opened explicitly.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断字符串是否全部由数字组成
     */

    public boolean isNumberic(String str) {
        // Character.isDigit also accepts digits from other scripts, not only 0 to 9. "123" gives
        // true, "12a" gives false at 'a', and "" gives true because the loop never runs.
        boolean isNum = false;
        // 字符串不空
        if (str != null) {
            // 获取此字符串长度
            int int_len = str.length();
            for (int i = 0; i < int_len; i++) {
                // 判断是否是数字
                if (!Character.isDigit(str.charAt(i))) {
                    return isNum;
                }
            }
            isNum = true;
        }
        return isNum;
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        // Back closes the page with a left-to-right slide and consumes the key. Every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }
}
