/*
 * Shows one sport plan in a header and pages through the plan's records from a server, using a
 * background HandlerThread for the network work. onCreate fills the header from the SportPlan
 * passed in the Intent, then posts a LoadPlansThread with type 0 to the worker looper. That task
 * picks the matching fetch method and sends the result to PlanHandler on the main looper, with the
 * message's what set to the type (0 initial, 1 more, 3 refresh) and arg1 to a status (200, 403,
 * 404, 500). PlanHandler changes the shared plans list and mirrors fresh first pages into the
 * local database, which it reads back when the first load finds no network. Both threads lock the
 * plans list, and pages hold ten items, so a list size that is a multiple of ten means more may
 * follow.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.SportPlanDetailAdapter;
import com.jalrorio.isport.bean.SportPlan;
import com.jalrorio.isport.bean.SportPlanList;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;
import lib.text.util.common.SportTypes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainSportPlanDetailActivity extends BaseActivity<Object> {

	/** 下拉刷新控件**/
	private PullDownView pullDownView;
	/** 下拉刷新listview**/
	private ScrollOverListView listView;
	private TextView planTypeText;
	private TextView planDays;
	private TextView planTarget;
	private TextView startDate;
	private TextView indexDay;
	private TextView progress;
	private TextView cpTime;
	private TextView cpKm;
	private TextView cpKcal;
	private ImageView sportTypeIcon;
	
	/**
	 * Request codes for onActivityResult; both trigger a refresh when the child activity returns
	 * RESULT_OK.
	 */
	public final int RESULT_PLAN_ADD = 1;
	public final int RESULT_PLAN_DETAIL = 2;
	
	public final int RESULT_PLAN_DETAIL_HEAD=5;

	/**
	 * Rows backing the adapter. PlanHandler writes it on the main thread and loadMorePlans reads
	 * its last item on the worker thread, so every access locks this list.
	 */
	ArrayList<SportPlan> plans = new ArrayList<SportPlan>();
	SportPlanDetailAdapter adapter = null;// 适配器

	/**
	 * The plan this screen describes; its id goes into every server request.
	 */
	SportPlan sportPlan;
	
	

	/** 标题 **/
	TextView title;
	/** 左边按钮 **/
	Button leftButton;

	Button rightButton;
	

	/** ui线程的handler,用于更新列表显示 */
	private PlanHandler uiHandler;
	/** 工作线程，用于加载数据 */
	Handler workerHandler;
	
	String text ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tab_sport_plan_detail);

		
		// The "LIST_ITEM" extra must hold a SportPlan, because the lines below use it without a
		// null check.
		sportPlan=(SportPlan) getIntent().getSerializableExtra("LIST_ITEM");
		
		// 获取标题
		title = (TextView) findViewById(R.id.TitleBar_Title);
		title.setText("计划详情");

		// 获取左边按钮
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);

		leftButton.setOnClickListener(new PlanDetailBackListener(
				MainSportPlanDetailActivity.this));

		// 获取右边按钮
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.selector_main_public);
		rightButton.setOnClickListener(new PlanDetailEditListener(MainSportPlanDetailActivity.this));


		pullDownView = (PullDownView) this.findViewById(R.id.pulldownview);
		pullDownView.enableAutoLoad(true, 0);
		pullDownView.setFooterEnabled(true);
		pullDownView.setLoadFinished(true);
		// 获取到listview
		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setVerticalScrollBarEnabled(true);

		planTypeText = (TextView) findViewById(R.id.sport_plan_type);
		planDays = (TextView) findViewById(R.id.sport_plan_days);
		planTarget = (TextView) findViewById(R.id.sport_plan_target);
		startDate = (TextView) findViewById(R.id.sport_plan_start_date);
		sportTypeIcon = (ImageView) findViewById(R.id.sport_first_type);
		
		setSportTypeIcon(sportTypeIcon, sportPlan.getSportTypeName());

		planTypeText.setText(sportPlan.getSportTypeName());
		planDays.setText(sportPlan.getPlanDays()+"天");
		// Plan type "1" is a distance target (km per day) and "2" a time target (hours per day);
		// any other value leaves the target text as the layout set it.
		String planType = sportPlan.getPlanType().toString();//计划类型
		
		if(planType.equals("1")){
			planTarget.setText(sportPlan.getPlanTarget()+"公里/天");
		}else if(planType.equals("2")){
			planTarget.setText(sportPlan.getPlanTarget()+"小时/天");
		}
		startDate.setText(TimeFormatUtils.convertDateFormat(sportPlan.getStartTime(), "yyyy-MM-dd hh:mm:ss","MM月dd日")
				+" - "
				+ TimeFormatUtils.convertDateFormat(sportPlan.getEndTime(), "yyyy-MM-dd hh:mm:ss", "MM月dd日"));
		
		indexDay = (TextView) findViewById(R.id.sport_plan_indexDay);
		// If the start time does not parse, the current time is used, so the day index is computed
		// from now.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date=null;
		try {
			 date = simpleDateFormat.parse(sportPlan.getStartTime());
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		indexDay.setText(TimeFormatUtils.daysSince(date));
		
		progress = (TextView) findViewById(R.id.sport_plan_progress);
		// The completion rate is multiplied by 100 before formatting, so a rate of 0.456 is shown
		// from 45.6 plus a percent sign.
		progress.setText(TimeFormatUtils.roundToString(sportPlan.getCpRate()*100,1)+"%");
		
		cpTime = (TextView) findViewById(R.id.sport_plan_cptime);
		cpTime.setText(TimeFormatUtils.formatDurationQuote(sportPlan.getTimeLength().intValue()));
		
		cpKm = (TextView) findViewById(R.id.sport_plan_cpkm);
		
		// Distances of 1000 or more are shown in km after dividing by 1000 (2500 gives 2.5 before
		// formatting); smaller ones stay in metres.
		if(sportPlan.getSportDistance()>=1000){
			cpKm.setText(TimeFormatUtils.roundToString(sportPlan.getSportDistance()/1000,2)+" km");
		}else{
			cpKm.setText(TimeFormatUtils.roundToString(sportPlan.getSportDistance(),2)+" m");
		}
		
		cpKcal = (TextView) findViewById(R.id.sport_plan_cpkcal);
		// Strictly above 1000 switches to kcal by dividing by 1000, so exactly 1000 is still shown
		// as 1000 cal.
		if(sportPlan.getActivitCombustion()>1000){
			cpKcal.setText(TimeFormatUtils.roundToString(sportPlan.getActivitCombustion()/1000,1)+" kcal");
		}else{
			cpKcal.setText(TimeFormatUtils.roundToString(sportPlan.getActivitCombustion(),1)+" cal");
		}

		adapter = new SportPlanDetailAdapter(this, plans, R.layout.listview_sport_plan_detail);
		// 给listview加入适配器，填充数据到listview中
		listView.setAdapter(adapter);
		// 设置下拉刷新监听器
		pullDownView.setOnPullDownListener(new PlanDetailPullListener(this));

		/**
		 * listview条目的点击事件
		 */
		listView.setOnItemClickListener(new PlanDetailItemClickListener(this));
		

		// 启动后台工作线程
		HandlerThread workThread = new HandlerThread(
				"MainSportPlanDetailActivity");
		// The worker thread's looper runs each posted LoadPlansThread in turn. The tasks run
		// through Handler.post as Runnables and are never started as separate threads, so loads
		// never overlap.
		workThread.start();
		// ui线程的handler
		uiHandler = new PlanHandler(Looper.getMainLooper());
		// 向工作线程新开一个消息队列,用于添加任务
		workerHandler = new Handler(workThread.getLooper());

		// 取消之前的初始化ui消息
		uiHandler.removeMessages(0);
		// The dialog stays open until PlanHandler calls closeDialog, which it does at the end of
		// cases 0, 1 and 3 whatever the status.
		showRoundProcessDialog();
		
		// 启动初始加载任务，type为0
		workerHandler.post(new LoadPlansThread(0));

		
	}

	/**
	 * The type name is normalized first; only walk ("走路"), run ("跑步") and cycling ("骑行") change
	 * the icon, and any other value keeps the layout's image.
	 */
	private void setSportTypeIcon(ImageView sportTypeIcon,String sportType) {
		String text = SportTypes.normalize(sportType);
		if(text.equals("走路")){
			sportTypeIcon.setImageResource(R.drawable.sport_walk);
		}else if(text.equals("跑步")){
			sportTypeIcon.setImageResource(R.drawable.sport_run);
		}else if(text.equals("骑行")){
			sportTypeIcon.setImageResource(R.drawable.sport_bike);
		}
	}

	/**
	 * 更新计划记录显示
	 */
	class PlanHandler extends Handler {

		/**
		 * Bound to the main looper so handleMessage can touch views even though messages are sent
		 * from the worker thread.
		 */
		public PlanHandler(Looper mainlooper) {
			super(mainlooper);
		}

		/**
		 * Binds to the looper of the thread that constructs it, which must have one.
		 */
		public PlanHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Holds the plans lock for the whole update so loadMorePlans on the worker cannot read
			// the list halfway through a change.
			synchronized (MainSportPlanDetailActivity.this.plans) {
			switch (msg.what) {
			// 初始化
			case 0:
				// 初始化加载
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					List<SportPlan> plans = (ArrayList<SportPlan>) msg.obj;

					if (plans.size() == 0) {
						// 没有数据
						pullDownView.setLoadFinished(true);
						pullDownView.setFooterText("还没有开始运动哦~");
					} else {
						// The stored plan details are deleted before the new page is saved, so the
						// database holds only the latest first page; reversing the order would
						// wipe the rows just saved.
						checkLocked();
						// 保存数据库
						savePlansToDb(plans);
						// 加入列表
						MainSportPlanDetailActivity.this.plans.addAll(plans);
						// A full page count (10, 20, ...) leaves loading open for a next page; a
						// count such as 13 means the last page arrived, so the footer is cleared.
						if (MainSportPlanDetailActivity.this.plans.size() % 10 == 0) {
							pullDownView.setLoadFinished(false);
						} else {
							pullDownView.setLoadFinished(true);
							pullDownView.setFooterText("");
						}

					}
					adapter.notifyDataSetChanged();
				}
				// The status checks are independent ifs; a message carries one arg1, so only one
				// branch runs.
				if (msg.arg1 == 403) {
					Bundle data = msg.getData();
					String error = data.getString("error");
					Toast.makeText(MainSportPlanDetailActivity.this.getApplicationContext(),
							error, Toast.LENGTH_LONG).show();
				}
				// 其他异常
				if (msg.arg1 == 500) {
					Toast.makeText(
							MainSportPlanDetailActivity.this.getApplicationContext(),
							MainSportPlanDetailActivity.this.getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				// 网络异常
				if (msg.arg1 == 404) {

					// With no network, the first load falls back to the cached records of the
					// logged-in user; an empty cache only shows the network error toast.
					ArrayList<SportPlanRecord> plans = SportDatabase.getInstance(
							MainSportPlanDetailActivity.this).getPlanDetails(AppSession.currentUser.getUser()
							.getUserId().toString());

					if (plans.size() == 0) {
						Toast.makeText(
								MainSportPlanDetailActivity.this.getApplicationContext(),
								MainSportPlanDetailActivity.this
										.getString(R.string.NetworkException),
								Toast.LENGTH_SHORT).show();
					} else {
						// 加载本地数据
						loadPlansFromDb(0, plans);
						// The same multiple-of-ten rule applies to cached rows, so ten cached rows
						// let the list ask for more.
						if (MainSportPlanDetailActivity.this.plans.size() % 10 == 0) {
							pullDownView.setLoadFinished(false);
						} else {
							pullDownView.setLoadFinished(true);
						}

						adapter.notifyDataSetChanged();
					}
				}
				// 关闭对话框
				closeDialog();
				break;

			// 加载更多
			case 1:
				// Load-more results are appended to the list, and setHasMore replaces the
				// load-finished flag used by the initial load.
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					List<SportPlan> plans = (List<SportPlan>) msg.obj;
					if (plans.size() == 0) {
						Toast.makeText(
								MainSportPlanDetailActivity.this.getApplicationContext(),
								"还没有运动计划哦", Toast.LENGTH_SHORT).show();
						pullDownView.setRefreshFinished(true);
						pullDownView.setFooterText("加载完毕");

					} else {

						MainSportPlanDetailActivity.this.plans.addAll(plans);
						if (MainSportPlanDetailActivity.this.plans.size() % 10 == 0) {

							pullDownView.setHasMore(true);
						} else {
							pullDownView.setHasMore(false);
							pullDownView.setFooterText("");
						}

					}
					adapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 403) {
					Bundle data = msg.getData();
					String error = data.getString("error");
					Toast.makeText(MainSportPlanDetailActivity.this.getApplicationContext(),
							error, Toast.LENGTH_LONG).show();
				}
				// 其他异常
				if (msg.arg1 == 500) {
					Toast.makeText(
							MainSportPlanDetailActivity.this.getApplicationContext(),
							MainSportPlanDetailActivity.this.getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				// 网络异常
				if (msg.arg1 == 404) {
					Toast.makeText(
							MainSportPlanDetailActivity.this.getApplicationContext(),
							MainSportPlanDetailActivity.this.getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;

			// 下拉刷新
			case 3:
				if (msg.arg1 == 200) {
					@SuppressWarnings("unchecked")
					List<SportPlan> plans = (ArrayList<SportPlan>) msg.obj;

					// A refresh empties the list before checking the result, so an empty response
					// leaves an empty list and a "no plans" footer.
					MainSportPlanDetailActivity.this.plans.clear();
					if (plans.size() == 0) {
						Toast.makeText(
								MainSportPlanDetailActivity.this.getApplicationContext(),
								"没有运动计划哦", Toast.LENGTH_SHORT).show();
						pullDownView.setRefreshFinished(true);
						pullDownView.setFooterText("没有运动计划");
					} else {
						// As in the initial load, the stored rows are cleared and replaced by the
						// refreshed first page.
						checkLocked();
						// 保存数据库
						savePlansToDb(plans);
						// 加入列表
						MainSportPlanDetailActivity.this.plans.addAll(plans);
						if (MainSportPlanDetailActivity.this.plans.size() % 10 == 0) {
							pullDownView.setRefreshFinished(false);
						} else {
							pullDownView.setRefreshFinished(true);
							pullDownView.setFooterText("");
						}
					}
					adapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 403) {
					Bundle data = msg.getData();
					String error = data.getString("error");
					Toast.makeText(MainSportPlanDetailActivity.this.getApplicationContext(),
							error, Toast.LENGTH_LONG).show();
				}
				// 其他异常
				if (msg.arg1 == 500) {
					Toast.makeText(
							MainSportPlanDetailActivity.this.getApplicationContext(),
							MainSportPlanDetailActivity.this
									.getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();

				}
				// 网络异常
				if (msg.arg1 == 404) {
					Toast.makeText(
							MainSportPlanDetailActivity.this.getApplicationContext(),
							MainSportPlanDetailActivity.this
									.getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;
			default:
				break;
			}
			}
		}
	}

	/**
	 * Runs one load on the worker looper. type selects the fetch method and is echoed back as the
	 * message's what, so PlanHandler knows which case to handle.
	 */
	class LoadPlansThread extends Thread {
		private int type;

		LoadPlansThread(int type) {

			this.type = type;
		}

		@Override
		public void run() {

			try {
				// The network check happens before any request, so an offline load sends 404
				// without calling the server.
				if (isNetworkAvailable(getApplicationContext())) {
					List<SportPlan> plans = null;

					if (type == 0) {
						plans = loadInitialPlans();
					}

					if (type == 1) {
						plans = loadMorePlans();
					}

					if (type == 3) {
						plans = refreshPlans();
					}

					// A null list (the server gave no SportPlanList, or the type is not 0, 1 or 3)
					// is reported as 403 with the generic exception text as its error.
					if (plans == null) {
						// 获取失败
						Message message = uiHandler.obtainMessage(type, 403,
								0, null);
						Bundle data = new Bundle();
						data.putString("error", getString(R.string.Exception));
						message.setData(data);
						uiHandler.sendMessage(message);
					} else {
						// 获取成功
						Message message = uiHandler.obtainMessage(type, 200,
								0, plans);
						uiHandler.sendMessage(message);
					}
				} else {
					// 网络异常
					Message message = uiHandler.obtainMessage(type, 404, 0,
							null);
					uiHandler.sendMessage(message);
				}

			} catch (Exception e) {
				// Any exception ends as status 500. This includes loadMorePlans on an empty list,
				// where get(-1) throws.
				Message message = uiHandler.obtainMessage(type, 500, 0, null);
				uiHandler.sendMessage(message);
			}

		}
	}

	/**
	 * 初始加载计划记录
	 */
	private List<SportPlan> loadInitialPlans() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", AppSession.currentUser.getUser().getUserId().toString());

		// Offset 0 with offsettype 1 and page size 10 requests the first page of records for this
		// plan.
		params.put("offsetid", "" + 0);
		params.put("offsettype", 1 + "");
		params.put("pagesizenum", 10 + "");
		params.put("sportPlanId", String.valueOf(sportPlan.getSportPlanId()));


		List<SportPlan> plans = null;
		ApiClient api = new ApiClient();
		SportPlanList planList = api.findOneSportPlanList(params);

		if (planList != null) {
			plans = planList.getSportMessageList();

		}
		return plans;

	}

	/**
	 * 下拉刷新
	 */
	private List<SportPlan> refreshPlans() throws Exception {

		// Sends the same parameters as loadInitialPlans, so a refresh fetches the first page
		// again; PlanHandler then replaces the list rather than appending.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", AppSession.currentUser.getUser().getUserId().toString());

		params.put("offsetid", "" + 0);
		params.put("offsettype", 1 + "");
		params.put("pagesizenum", 10 + "");
		params.put("sportPlanId", String.valueOf(sportPlan.getSportPlanId()));
		List<SportPlan> plans = null;
		ApiClient api = new ApiClient();
		SportPlanList planList = api.findOneSportPlanList(params);
		if (planList != null) {
			plans = planList.getSportMessageList();

		}
		return plans;

	}

	/**
	 * 加载更多
	 */
	private List<SportPlan> loadMorePlans() throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		// Local variable that shadows the field; the plan id sent as sportPlanId is read through
		// this.sportPlan below.
		SportPlan sportPlan;
		// Reads the last loaded item under the list lock; its id becomes the offset, with
		// offsettype -1, for the next ten records.
		synchronized (plans) {
			sportPlan = plans.get(plans.size() - 1);
		}

		params.put("userID", AppSession.currentUser.getUser().getUserId().toString());

		params.put("offsetid", sportPlan.getSportPlanId().toString());
		params.put("offsettype", -1 + "");
		params.put("pagesizenum", 10 + "");
		params.put("sportPlanId", String.valueOf(this.sportPlan.getSportPlanId()));
		List<SportPlan> plans = null;
		ApiClient api = new ApiClient();
		SportPlanList planList = api.findOneSportPlanList(params);
		if (planList != null) {
			plans = planList.getSportMessageList();
		}
		return plans;

	}

	/**
	 * 查看有没有锁
	 */
	private void checkLocked() {
		// Deletes every stored plan detail; called only just before savePlansToDb.
		SportDatabase.getInstance(this).deletePlanDetails();
	}

	/**
	 * 保存计划记录到数据库
	 */
	private void savePlansToDb(List<SportPlan> friends) {
		// Converts each plan to a string-field SportPlanRecord and saves them one by one;
		// loadPlansFromDb parses these same fields back.
		int size = friends.size();

		for (int i = 0; i < size; i++) {
			DataAccess helper = SportDatabase.getInstance(this);

			SportPlanRecord planRecord = new SportPlanRecord();
			SportPlan plan = friends.get(i);
			planRecord.setUserId(plan.getUserId().toString());
			planRecord.setSportPlanId(plan.getSportPlanId().toString());
			planRecord.setCreateTime(plan.getCreatTime().toString());
			planRecord.setTimeLength(plan.getTimeLength().toString());
			planRecord.setSportDistance(plan.getSportDistance().toString());
			planRecord.setActivityCombustion(plan.getActivitCombustion().toString());
			helper.savePlanDetail(planRecord);
		}

	}

	/**
	 * 从数据库中加载历史纪录，从指定位置开始
	 */
	private void loadPlansFromDb(final int RANK, ArrayList<SportPlanRecord> plans) {

		// Converts records from index RANK up to the end; PlanHandler passes 0, so every cached
		// record is appended to this.plans.
		for (int i = RANK, j = plans.size(); i < j; i++) {


			SportPlan plan = new SportPlan();
			SportPlanRecord planRecord = plans.get(i);
			// Values are parsed back with Integer.valueOf and Double.valueOf, so a stored field
			// that is not numeric throws NumberFormatException here.
			plan.setUserId(Integer.valueOf(planRecord.getUserId()));
			plan.setSportPlanId(Integer.valueOf(planRecord.getSportPlanId()));
			plan.setCreatTime(planRecord.getCreateTime());
			plan.setTimeLength(Integer.valueOf(planRecord.getTimeLength()));
			plan.setSportDistance(Double.valueOf(planRecord.getSportDistance()));
			plan.setActivitCombustion(Double.valueOf(planRecord
					.getActivityCombustion()));
			// 添加到队列中
			this.plans.add(plan);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// Both known request codes queue a type 3 refresh on the worker when the result is
		// RESULT_OK; other codes and results are ignored.
		switch (requestCode) {
		// 添加计划
		case RESULT_PLAN_ADD:
			if (resultCode == RESULT_OK) {
				workerHandler.post(new LoadPlansThread(3));
			}
			break;
		case RESULT_PLAN_DETAIL:
			if (resultCode == RESULT_OK) {
				workerHandler.post(new LoadPlansThread(3));
			}
			break;

		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes and sets the left-to-right transition in place of the default back
			// animation, and consumes the key.
			this.finish();

			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			return true;
		}
	return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the worker looper so its thread can end; tasks still queued and not yet run are
		// dropped.
		workerHandler.getLooper().quit();
	}

}
