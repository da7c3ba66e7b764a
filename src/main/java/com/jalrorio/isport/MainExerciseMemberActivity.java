/*
 * Shows the paged list of people in one activity, identified by the "activitID" and "userID"
 * intent extras, with pull-to-refresh and load-more. Loads run as Runnables posted to one
 * background HandlerThread, so they execute one at a time, in order. Each posts its outcome to
 * MemberHandler on the main looper: what is the request type (0 first load, 1 more, 3 refresh),
 * arg1 a status (200 data, 404 no network, 500 exception) and obj the list. persons backs the
 * adapter and is used by both threads, so those accesses go through personsLock.
 */
package com.jalrorio.isport;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.TeamMemberAdapter;
import com.jalrorio.isport.bean.ActivitPerson;
import com.jalrorio.isport.bean.ActivitPersonInfo;
import com.jalrorio.isport.bean.TeamReActivitMemberListInfo;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.custom.PullDownView;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainExerciseMemberActivity extends
		BaseActivity<Object> implements PullDownView.OnPullDownListener {

	public final int RESULT_TEAM_MEMBER = 5;

	private TextView titleView;
	private Button leftButton;

	private MemberHandler handler;
	/**
	 * Handler on the background looper; every load request is posted here.
	 */
	private Handler threadHandler;

	PullDownView pullDownView;
	TeamMemberAdapter adapter = null;

    /**
     * The adapter is built over this same list object. Load-more and refresh therefore change it
     * in place and call notifyDataSetChanged.
     */
    ArrayList<ActivitPersonInfo> persons;
	private final Object personsLock = new Object();
	private String activityId = "";
    private String userId = "";

	TextView promptView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationUtil.getInstance().addActivity(this);

		// 设置无标题模式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_records_team_member);

		titleView = (TextView) this.findViewById(R.id.TitleBar_Title);
		titleView.setText(this.getString(R.string.titlebar_records_team_member));

		leftButton = (Button) this.findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new ResultFinishClickListener(this));

        activityId = this.getIntent().getStringExtra("activitID");
        userId = this.getIntent().getStringExtra("userID");

		promptView = (TextView) this.findViewById(R.id.PromptMessage);

		pullDownView = (PullDownView) this.findViewById(R.id.PullDownView);
		pullDownView.setup();
		pullDownView.setOnPullDownListener(this);


		promptView = (TextView) this.findViewById(R.id.PromptMessage);

		// 后台加载线程
		HandlerThread memberThread = new HandlerThread("MainRecordsActivity");
		memberThread.start();
		// Results are delivered on the main looper because the handler touches views and shows
		// toasts.
		handler = new MemberHandler(Looper.getMainLooper());

		threadHandler = new Handler(memberThread.getLooper());

		handler.removeMessages(0);
		// The Thread subclass is only posted as a Runnable, so its run executes on the
		// HandlerThread rather than on a new thread.
		threadHandler.post(new MemberLoadThread(0));

	}

	/**
	 * Runs on the worker and fetches 10 people from offset 0. It also builds the adapter, which is
	 * attached to the list view only on the main thread when the what=0 message arrives. A null
	 * response makes getActivitPersonList throw, and run reports that as status 500.
	 */
	private List<ActivitPersonInfo> loadFirstPage() {
        HashMap<String,String> hash = new HashMap<String,String>();
        hash.put("activitId",activityId);
        hash.put("userID",userId);
        hash.put("offsetid", "0");
        hash.put("pagesizenum", "10");
        persons = new ApiClient().getAllActivitPerson(hash).getActivitPersonList();
		adapter = new TeamMemberAdapter(this,persons,
				R.layout.listview_records_team_member, pullDownView.getListView());

		return persons;

	}

	/**
	 * Sends the same request as the first page but leaves persons and the adapter untouched. The
	 * main thread swaps the contents in when the what=3 message arrives. A null response returns
	 * null, which run turns into an empty list.
	 */
	private List<ActivitPersonInfo> fetchRefreshPage() throws Exception {
        HashMap<String,String> hash = new HashMap<String,String>();
        hash.put("activitId",activityId);
        hash.put("userID",userId);
        hash.put("offsetid", "0");
        hash.put("pagesizenum", "10");
        ActivitPerson person = new ApiClient().getAllActivitPerson(hash);
		if(null != person){
            return person.getActivitPersonList();
		} else {
			return null;
		}

	}

	/**
	 * Pages by the rank of the last loaded person. Example: if that person has rank 10, offsetid
	 * is "10" and the next 10 are requested. If persons is empty or null, the lookup throws and
	 * run reports status 500.
	 */
	private List<ActivitPersonInfo> fetchMorePage() throws Exception {
        HashMap<String,String> hash = new HashMap<String,String>();
        hash.put("activitId",activityId);
        hash.put("userID",userId);
        ActivitPersonInfo info;
        // Reads the tail under the lock because the main thread may be appending to or refilling
        // the list.
        synchronized (personsLock) {
            info = persons.get(persons.size() - 1);
        }
        hash.put("offsetid", info.getRank()+"");
        hash.put("pagesizenum", "10");
        ActivitPerson person = new ApiClient().getAllActivitPerson(hash);
		if(null != person){
            return person.getActivitPersonList();
		} else {
			return null;
		}
	}

	@Override
	public void onDestroy() {
		// Quitting the worker looper ends the background thread, and loads still queued are
		// dropped.
		threadHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public void onMore(PullDownView view) {
		// 加载更多
		threadHandler.post(new MemberLoadThread(1));
	}

	@Override
	public void onRefresh(PullDownView view) {
		// Refresh is request type 3, which matches the case 3 branch in MemberHandler.
		threadHandler.post(new MemberLoadThread(3));
	}

	@Override
	/**
	 * 按下屏幕返回钮，结束当前Activity
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// Called right after finish so the closing screen uses the left-to-right slide instead
			// of the default transition.
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	/**
	 * Carries only the request type; run picks the fetch for 0, 1 or 3. Every path, failures
	 * included, sends exactly one message back, so the PullDownView's loading state is always
	 * ended.
	 */
	class MemberLoadThread extends Thread {

		private int requestType;

		private MemberLoadThread(int requestType) {

			this.requestType = requestType;
		}

		public void run() {

			Object data = null;
			try {
				if (MainExerciseMemberActivity.this.isNetworkAvailable(getApplicationContext())) {
					if (requestType == 0) {
						data = loadFirstPage();
					}

					if (requestType == 1) {
						data = fetchMorePage();
					}

					if (requestType == 3) {
						data = fetchRefreshPage();
					}

					// A null result becomes an empty list, so the handler can call size without a
					// null check.
					if (data == null) {
						Message msg = handler.obtainMessage(requestType, 200, 0,
								new ArrayList());
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(requestType, 200, 0,
								data);
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(requestType, 404, 0,data);
					handler.sendMessage(msg);
				}

			} catch (Exception ex) {
				// Any exception from the network check or a fetch becomes status 500.
				Message msg = handler.obtainMessage(requestType, 500, 0, data);
				handler.sendMessage(msg);

			}
		}
	}

	class MemberHandler extends Handler {

		List<TeamReActivitMemberListInfo> members;

		public MemberHandler() {
			super();
		}

		public MemberHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// 成功
				if (msg.arg1 == 200) {
					// On success the adapter built in loadFirstPage is attached. An empty page
					// still attaches it, after the toast.
					members = (List) msg.obj;
					if (members.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.NoDataException),
								Toast.LENGTH_SHORT).show();
					}
					pullDownView.getListView().setAdapter(adapter);
				}
				// 异常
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

				

				// Runs for every status, so the pull-down view leaves its loading state and the
				// list becomes visible even after an error.
				pullDownView.notifyDidLoad();
				pullDownView.setVisibility(View.VISIBLE);

				break;
			case 1: {

				if (msg.arg1 == 200) {
					List teams = (List) msg.obj;
					if (teams.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.NoDataException),
								Toast.LENGTH_SHORT).show();
					} else {
                        // Appends under the same lock that fetchMorePage uses to read the last
                        // entry.
                        synchronized (personsLock) {
                            persons.addAll(teams);
                        }
						// 更新界面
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

				pullDownView.notifyDidMore();
			}
				break;

			case 3:

				if (msg.arg1 == 200) {
					List<ActivitPersonInfo> teams = (List<ActivitPersonInfo>) msg.obj;

					// An empty refresh hides the list and shows the prompt text instead.
					if (teams.size() == 0) {
						pullDownView.setVisibility(View.GONE);
                        promptView.setTextColor(Color.BLACK);
						promptView.setText(getString(R.string.msg_no_trust_data));
						promptView.setVisibility(View.VISIBLE);

					} else {
						pullDownView.setVisibility(View.VISIBLE);
                        promptView.setVisibility(View.GONE);
                        // If the first load failed, no adapter exists yet, so refresh builds and
                        // attaches one over a copy of the fetched list. Otherwise the existing
                        // list is refilled in place and the adapter keeps its reference.
                        if (persons == null || adapter == null) {
                            synchronized (personsLock) {
                                persons = new ArrayList<ActivitPersonInfo>(teams);
                            }
                            adapter = new TeamMemberAdapter(MainExerciseMemberActivity.this, persons,
                                    R.layout.listview_records_team_member, pullDownView.getListView());
                            pullDownView.getListView().setAdapter(adapter);
                        } else {
                            synchronized (personsLock) {
                                persons.clear();
                                persons.addAll(teams);
                            }
                            // 更新界面
                            adapter.notifyDataSetChanged();
                        }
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
				
				// Ends the refresh state whatever the status.
				pullDownView.notifyDidRefresh();

				
				break;

			}
		}

	}

}
