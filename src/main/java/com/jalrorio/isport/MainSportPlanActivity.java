/*
 * Shows a user's sport plans in two parts: a header of up to three plans from one query, and a
 * paged, pull-to-refresh list of all plans from another. All loading runs on one HandlerThread
 * through workHandler. StrongPlanLoader fetches the header plans, and once its result is handled,
 * PlanResultHandler posts PlanPageLoader(0) for the first list page; PlanPageLoader also serves
 * the "more" and refresh requests. Each loader reports back through resultHandler on the main
 * looper, with what naming the request and arg1 a status code. The handler then updates the views,
 * the plans list that planAdapter shows, and the local SportDatabase copies, and without a network
 * it reads stored records back instead of server results.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fxlt.sliplimitedlistview.widget.SlipTouchListener;
import com.jalrorio.isport.adapter.SportPlanAdapter;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.SportPlan;
import com.jalrorio.isport.bean.SportPlanList;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.SportPlanAlarmScheduler;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.text.util.common.SportTypes;

/**
 * Implements the SlipTouchListener callbacks so the list can take swipe gestures; both callbacks
 * are left empty at the end of the class.
 */
public class MainSportPlanActivity extends BaseActivity<Object> implements
		SlipTouchListener.DismissCallback, SlipTouchListener.SlipLimitedCallback {
	// 计划编辑结果标记
	public final int RESULT_PLAN_ADD = 1;
	/**
	 * These values are request codes, matched in onActivityResult: a successful return for
	 * RESULT_PLAN_ADD reloads both the header and the list, and one for RESULT_PLAN_DETAIL
	 * refreshes only the list.
	 */
	public final int RESULT_PLAN_DETAIL = 2;
	public final int RESULT_STRONG_PLAN = 4;

	// 左按钮
	Button leftButton;
	// 右按钮
	Button rightButton;
	// 消息提示
	TextView promptMessage;
	// 标题
	TextView titleText;

	// 下拉刷新控件
	private PullDownView pullDownView;
	/**
	 * The ListView taken from pullDownView; it carries the adapter, the swipe touch listener, its
	 * scroll listener and the item click listener.
	 */
	private ScrollOverListView planListView;

	// 左右滑动监听器
	private SlipTouchListener slipListener;

	// UI消息处理者
	private PlanResultHandler resultHandler;
	// 异步线程处理者
	Handler workHandler;

	/**
	 * Holds the three header slots; it is made visible on every successful header result, even one
	 * with no plans.
	 */
	private LinearLayout headLayout;

	/**
	 * Each slot container is shown or hidden by how many header plans arrive: one, two, or three
	 * and more.
	 */
	private LinearLayout firstPlanLayout;// 计划1容器
	private LinearLayout secondPlanLayout;// 计划2容器
	private LinearLayout thirdPlanLayout;// 计划3容器

	// 显示3个计划
	private ImageView firstTypeIcon;
	private TextView firstDays;
	private TextView firstSpeed;
	private TextView firstProgress;
	private TextView firstStartDate;
	private ImageView secondTypeIcon;
	private TextView secondDays;
	private TextView secondSpeed;
	private TextView secondProgress;
	private TextView secondStartDate;
	private ImageView thirdTypeIcon;
	private TextView thirdDays;
	private TextView thirdSpeed;
	private TextView thirdProgress;
	private TextView thirdStartDate;

	// 计划集合
	ArrayList<SportPlan> headPlans = new ArrayList<SportPlan>();
	/**
	 * Backing list of planAdapter, which is built with this same object, so the list is cleared
	 * and refilled in place and every change is followed by notifyDataSetChanged. fetchOlderPlans
	 * reads its last entry as the paging offset.
	 */
	ArrayList<SportPlan> plans = new ArrayList<SportPlan>();

	// 计划列表适配器
	SportPlanAdapter planAdapter = null;

	private int pageCount = 0;

	/**
	 * Builds the title bar and the list, then starts the first load: the header request goes to
	 * the worker thread and a progress dialog stays up until a result message closes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport_plan);

		titleText = (TextView) this.findViewById(R.id.TitleBar_Title);
		titleText.setText("计划");

		leftButton = (Button) this.findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new PlanFinishListener(this));

		rightButton = (Button) this.findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.selector_main_public);
		rightButton.setOnClickListener(new PlanAddListener(this));

		promptMessage = (TextView) findViewById(R.id.PromptMessage);
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true, 0);
		pullDownView.enableTopAnimation(true);
		planListView = pullDownView.getListView();

		// A cache color hint of 0 (transparent), no divider height and no fading edge keep the
		// rows drawn on the layout's own background while scrolling.
		planListView.setCacheColorHint(0);
		planListView.setDividerHeight(0);
		planListView.setFadingEdgeLength(0);
		pullDownView.notifyDidLoad(false);
		planListView.setVerticalScrollBarEnabled(true);

		headLayout = (LinearLayout) this.findViewById(R.id.sport_plan_head);

		// 用户计划布局初始化
		firstPlanLayout = (LinearLayout) this
				.findViewById(R.id.layout_sport_plan_first);
		secondPlanLayout = (LinearLayout) this
				.findViewById(R.id.layout_sport_plan_sencond);
		thirdPlanLayout = (LinearLayout) this
				.findViewById(R.id.layout_sport_plan_third);

		firstTypeIcon = (ImageView) this.findViewById(R.id.sport_first_type);
		firstDays = (TextView) this.findViewById(R.id.sport_first_days);
		firstSpeed = (TextView) this.findViewById(R.id.sport_first_speed);
		firstProgress = (TextView) this
				.findViewById(R.id.sport_first_progress);
		firstStartDate = (TextView) this
				.findViewById(R.id.sport_first_start_date);
		secondTypeIcon = (ImageView) this.findViewById(R.id.sport_sencond_type);
		secondDays = (TextView) this.findViewById(R.id.sport_sencond_days);
		secondSpeed = (TextView) this.findViewById(R.id.sport_sencond_speed);
		secondProgress = (TextView) this
				.findViewById(R.id.sport_sencond_progress);
		secondStartDate = (TextView) this
				.findViewById(R.id.sport_sencond_start_date);
		thirdTypeIcon = (ImageView) this.findViewById(R.id.sport_third_type);
		thirdDays = (TextView) this.findViewById(R.id.sport_third_days);
		thirdSpeed = (TextView) this.findViewById(R.id.sport_third_speed);
		thirdProgress = (TextView) this
				.findViewById(R.id.sport_third_progress);
		thirdStartDate = (TextView) this
				.findViewById(R.id.sport_third_start_date);

		// The adapter gets the plans field itself, which is why that list is changed in place and
		// never reassigned.
		planAdapter = new SportPlanAdapter(this, plans,
				R.layout.listview_sport_plan);
		planListView.setAdapter(planAdapter);
		pullDownView.setOnPullDownListener(new PlanRefreshListener(this));

		// 添加滑动
		slipListener = new SlipTouchListener(planListView, this, this);
		planListView.setOnTouchListener(slipListener);
		planListView.setOnScrollListener(slipListener.makeScrollListener());
		// 为列表对象添加单击事件
		planListView.setOnItemClickListener(new PlanItemClickListener(this));

		// 首次加载
		// UI事件处理者对象
		HandlerThread handlerThread = new HandlerThread("MainSportPlanActivity");
		handlerThread.start();
		// 初始化处理者对象
		resultHandler = new PlanResultHandler(Looper.getMainLooper());
		workHandler = new Handler(handlerThread.getLooper());
		// UI事件消息
		resultHandler.removeMessages(0);// 移除what为0的消息
		// 异步任务消息
		workHandler.post(new StrongPlanLoader());// 进行网络请求
		// 弹出风火轮
		showRoundProcessDialog();
	}

	/**
	 * 数据加载类
	 * 
	 */
	class PlanPageLoader extends Thread {
		/**
		 * Selects the request and is echoed as the message's what: 0 for the first page, 1 for
		 * older plans after the last one shown, 3 for refresh. Any other value fetches nothing and
		 * is reported as 403.
		 */
		private int pageType;

		PlanPageLoader(int pageType) {
			this.pageType = pageType;
		}

		// 线程要运行的对象
		public void run() {
			// Any exception, including the one fetchOlderPlans throws when plans is empty, is
			// reported as status 500 so it does not escape the worker thread.
			try {
				// Without a network no request is made and status 404 is sent; for what 0 the
				// handler then falls back to stored plans.
				if (isNetworkAvailable(getApplicationContext())) {
					List<SportPlan> plans = null;
					// 第一页
					if (pageType == 0) {
						plans = fetchFirstPage();
					}
					// 更多
					if (pageType == 1) {
						plans = fetchOlderPlans();
					}
					// 刷新
					if (pageType == 3) {
						plans = fetchRefreshedPlans();
					}
					// A null list, from a null SportPlanList or an unmatched pageType, is reported
					// as 403. The generic exception text goes under the key "error", and the
					// handler shows it in a toast.
					if (plans == null) {
						Message msg = resultHandler.obtainMessage(pageType,
								403, 0, null);
						Bundle data = new Bundle();
						data.putString("error", getString(R.string.Exception));
						msg.setData(data);
						resultHandler.sendMessage(msg);
					} else {
						// Status 200 carries the list itself in obj, and the handler casts it
						// back.
						Message msg = resultHandler.obtainMessage(pageType,
								200, 0, plans);
						resultHandler.sendMessage(msg);
					}
				} else {
					Message msg = resultHandler.obtainMessage(pageType,
							404, 0, null);
					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage(pageType,
						500, 0, null);
				resultHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Runs on the main looper and acts on loader messages. what is 0 for the first page, 1 for
	 * more, 3 for refresh and 4 for header plans. arg1 is 200 with a list in obj, 403 with text
	 * under "error" in the data Bundle, 404 for no network, or 500 for an exception. The status
	 * checks are separate ifs, but each message carries one status, so at most one of them runs.
	 */
	class PlanResultHandler extends Handler {
		List<DynamicInfo> dynamicInfos;

		/**
		 * 自定义构造函数
		 */
		public PlanResultHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Binds to the looper of the thread that creates it; onCreate uses the other constructor,
		 * with the main looper, instead.
		 */
		public PlanResultHandler() {

		}

		// 设置各种运动类型图片显示
		private void setSportIcon(ImageView iv, String name) {
			// 设置图标
			String typeName = SportTypes.normalize(name);
			// The normalized name is matched against three type names with walk, run and bike
			// icons; any other name leaves whatever image the view already shows.
			if (typeName.equals("走路")) {
				iv.setImageResource(R.drawable.sport_walk);
			} else if (typeName.equals("跑步")) {
				iv.setImageResource(R.drawable.sport_run);
			} else if (typeName.equals("骑行")) {
				iv.setImageResource(R.drawable.sport_bike);
			}
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A first page replaces both the stored copies and the shown list. Stored rows are
				// deleted and rewritten, records are added for plan ids not seen before, and then
				// plans is cleared and refilled.
				if (msg.arg1 == 200) {
					List<SportPlan> plans = (ArrayList<SportPlan>) msg.obj;
					if (plans.size() == 0) {
						// An empty first page hides the list and shows the no-plans prompt in
						// black.
						pullDownView.setVisibility(View.GONE);
						promptMessage.setTextColor(Color.BLACK);
						promptMessage.setText("您还没有运动计划");
						promptMessage.setVisibility(View.VISIBLE);
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptMessage.setVisibility(View.GONE);
						// Deleting before updateLocalPlans keeps the stored list equal to this
						// page, with no rows left from an earlier load.
						clearPendingPlans();
						updateLocalPlans(plans);
						saveNewPlansLocally(plans);
						// The first page is loaded again after an add or a delete: it replaces the
						// list, as the stored copy above is replaced.
						MainSportPlanActivity.this.plans.clear();
						// 将接收到的新计划添加到计划容器中
						MainSportPlanActivity.this.plans.addAll(plans);
						// 根据数量判断是否显示更多按钮
						if (MainSportPlanActivity.this.plans.size() % 10 == 0) {
							// Pages hold 10 plans, so the remainder decides the flag: 10 plans
							// give remainder 0 and notifyDidLoad(false), while 7 give remainder 7
							// and notifyDidLoad(true).
							pullDownView.notifyDidLoad(false);
						} else {
							pullDownView.notifyDidLoad(true);
						}
						planAdapter.notifyDataSetChanged();
					}
				}
				// On 403 and 500 the shown list stays as it was; only the toast appears.
				if (msg.arg1 == 403) {
					Bundle bundle = msg.getData();
					String error = bundle.getString("error");
					Toast.makeText(getApplicationContext(), error,
							Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					// Offline, the first page falls back to plans from getAllPlans,
					// which replace the list. With none stored, only the network toast is shown.
					ArrayList<SportPlanRecord> offlinePlans = SportDatabase
							.getInstance(MainSportPlanActivity.this)
							.getAllPlans(
									AppSession.currentUser.getUser()
											.getUserId().toString());
					if (offlinePlans.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.NetworkException),
								Toast.LENGTH_SHORT).show();
					} else {
						MainSportPlanActivity.this.plans.clear();
						// loadAllPlans appends to plans, so the clear just before it makes the
						// stored plans replace the list rather than extend it.
						loadAllPlans(0, offlinePlans);
						// 根据数量判断是否显示更多按钮
						if (MainSportPlanActivity.this.plans.size() % 10 == 0) {
							pullDownView.notifyDidLoad(false);
						} else {
							pullDownView.notifyDidLoad(true);
						}
						planAdapter.notifyDataSetChanged();
					}
				}
				// The dialog closes for every status of the first-page result, since this is the
				// last step of the startup load.
				closeDialog();
				break;
			// 更多
			case 1:
				// Older plans are appended after the existing ones and only get records through
				// saveNewPlansLocally. Unlike the first page and refresh, the stored list is not
				// rewritten here.
				if (msg.arg1 == 200) {
					List<SportPlan> plans = (List<SportPlan>) msg.obj;
					if (plans.size() == 0) {
						// 提示没有更多数据
						pullDownView.notifyDidMore(true);// 拉到底部没有更多
					} else {
						saveNewPlansLocally(plans);
						// 将接收到的新计划添加到计划容器中
						MainSportPlanActivity.this.plans.addAll(plans);
						// 一页显示10条计划; notifyDidMore(true) means "no more", as above
						if (MainSportPlanActivity.this.plans.size() % 10 != 0) {
							// Worked example: 10 shown plus 10 fetched gives 20, remainder 0, so
							// more may follow; 10 plus 4 gives 14, remainder 4, so the list
							// reports that nothing more is left.
							pullDownView.notifyDidMore(true);
						} else {
							pullDownView.notifyDidMore(false);
						}
						planAdapter.notifyDataSetChanged();
					}
				}
				if (msg.arg1 == 403) {
					Bundle bundle = msg.getData();
					String error = bundle.getString("error");
					Toast.makeText(getApplicationContext(), error,
							Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				// "More" has no offline fallback; only a network toast is shown and the list is
				// kept.
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;
			// 刷新
			case 3:
				// Refresh handles data as the first page does, with two differences: its empty
				// case shows msg_no_trust_data in light gray, and it ends with notifyDidRefresh
				// instead of notifyDidLoad.
				if (msg.arg1 == 200) {
					List<SportPlan> plans = (ArrayList<SportPlan>) msg.obj;
					if (plans.size() == 0) {
						pullDownView.setVisibility(View.GONE);
						promptMessage.setTextColor(Color.LTGRAY);
						promptMessage.setText(getString(R.string.msg_no_trust_data));
						promptMessage.setVisibility(View.VISIBLE);
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptMessage.setVisibility(View.GONE);
						clearPendingPlans();
						updateLocalPlans(plans);
						saveNewPlansLocally(plans);
						// Refresh replaces the list, as case 0 does.
						MainSportPlanActivity.this.plans.clear();
						MainSportPlanActivity.this.plans.addAll(plans);
						// 根据数量判断是否显示更多按钮
						if (MainSportPlanActivity.this.plans.size() % 10 == 0) {
							// This is the same multiple-of-10 test as the first page: 20 plans
							// give false and 13 give true.
							pullDownView.notifyDidRefresh(false);
						} else {
							pullDownView.notifyDidRefresh(true);
						}
						planAdapter.notifyDataSetChanged();
					}
				}
				if (msg.arg1 == 403) {
					Bundle bundle = msg.getData();
					String error = bundle.getString("error");
					Toast.makeText(getApplicationContext(), error,
							Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				// Refresh has no stored fallback, so the list shown stays as it was.
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;
			// Header result. On success, and on a 404 with stored header plans, it fills the slots
			// and then posts PlanPageLoader(0). On 403, 500, or a 404 with nothing stored, it
			// closes the dialog and loads no list.
			case 4:
				if (msg.arg1 == 200) {
					List<SportPlan> plans = (ArrayList<SportPlan>) msg.obj;
					// With no header plans the head area is still shown, and neither the stored
					// header plans nor the slot texts change.
					if (plans.size() == 0) {
						headLayout.setVisibility(View.VISIBLE);
					} else {
						headLayout.setVisibility(View.VISIBLE);
						// Stored header plans are deleted and rewritten so the offline copy
						// matches this response.
						clearLocalPlans();
						savePlansLocally(plans);
						// The slot count follows the list size: one plan fills slot one, two fill
						// slots one and two, and three or more fill all three. Plans after the
						// third are not shown, so five plans show entries 0, 1 and 2.
						if (plans.size() == 1) {
							setSportIcon(firstTypeIcon, plans.get(0)
									.getSportTypeName());
							// Days get "天" and speed gets "km/h" appended as units.
							firstDays.setText(plans.get(0).getPlanDays() + "天");
							firstSpeed.setText(plans.get(0).getMeanVelocity()
									+ "km/h");
							// cpRate is multiplied by 100 and passed to roundToString with 1
							// before "%" is added, so a rate of 0.25 goes in as 25.0.
							firstProgress.setText(TimeFormatUtils
									.roundToString(
											plans.get(0).getCpRate()
													.doubleValue() * 100, 1)
									+ "%");
							// Start times are converted from the "yyyy-MM-dd hh:mm:ss" pattern to
							// "yyyy-MM-dd", so only the date part is shown.
							firstStartDate.setText(TimeFormatUtils
									.convertDateFormat(plans.get(0)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
							firstPlanLayout.setVisibility(View.VISIBLE);
							secondPlanLayout.setVisibility(View.GONE);
							thirdPlanLayout.setVisibility(View.GONE);
						} else if (plans.size() == 2) {
							setSportIcon(firstTypeIcon, plans.get(0)
									.getSportTypeName());
							firstDays.setText(plans.get(0).getPlanDays() + "天");
							firstSpeed.setText(plans.get(0).getMeanVelocity()
									+ "km/h");
							firstProgress.setText(TimeFormatUtils
									.roundToString(
											plans.get(0).getCpRate()
													.doubleValue() * 100, 1)
									+ "%");
							firstStartDate.setText(TimeFormatUtils
									.convertDateFormat(plans.get(0)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
							setSportIcon(secondTypeIcon, plans.get(1)
									.getSportTypeName());
							secondDays.setText(plans.get(1).getPlanDays() + "天");
							secondSpeed.setText(plans.get(1).getMeanVelocity()
									+ "km/h");
							secondProgress.setText(TimeFormatUtils
									.roundToString(
											plans.get(1).getCpRate()
													.doubleValue() * 100, 1)
									+ "%");
							secondStartDate.setText(TimeFormatUtils
									.convertDateFormat(plans.get(1)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
							firstPlanLayout.setVisibility(View.VISIBLE);
							secondPlanLayout.setVisibility(View.VISIBLE);
							thirdPlanLayout.setVisibility(View.GONE);
						} else {
							setSportIcon(firstTypeIcon, plans.get(0)
									.getSportTypeName());
							firstDays.setText(plans.get(0).getPlanDays() + "天");
							firstSpeed.setText(plans.get(0).getMeanVelocity()
									+ "km/h");
							firstProgress.setText(TimeFormatUtils
									.roundToString(
											plans.get(0).getCpRate()
													.doubleValue() * 100, 1)
									+ "%");
							firstStartDate.setText(TimeFormatUtils
									.convertDateFormat(plans.get(0)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							setSportIcon(secondTypeIcon, plans.get(1)
									.getSportTypeName());
							secondDays.setText(plans.get(1).getPlanDays() + "天");
							secondSpeed.setText(plans.get(1).getMeanVelocity()
									+ "km/h");
							secondProgress.setText(TimeFormatUtils
									.roundToString(
											plans.get(1).getCpRate()
													.doubleValue() * 100, 1)
									+ "%");
							secondStartDate.setText(TimeFormatUtils
									.convertDateFormat(plans.get(1)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							setSportIcon(thirdTypeIcon, plans.get(2)
									.getSportTypeName());
							thirdDays.setText(plans.get(2).getPlanDays() + "天");
							thirdSpeed
									.setText(plans.get(2).getMeanVelocity() + "km/h");
							thirdProgress.setText(TimeFormatUtils
									.roundToString(
											plans.get(2).getCpRate()
													.doubleValue() * 100, 1)
									+ "%");
							thirdStartDate.setText(TimeFormatUtils
									.convertDateFormat(plans.get(2)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
							firstPlanLayout.setVisibility(View.VISIBLE);
							secondPlanLayout.setVisibility(View.VISIBLE);
							thirdPlanLayout.setVisibility(View.VISIBLE);
						}
					}
					// Posting here chains the list load after the header, so startup always
					// handles the header first and page 0 second.
					workHandler.post(new PlanPageLoader(0));
				}
				if (msg.arg1 == 403) {
					Bundle bundle = msg.getData();
					String error = bundle.getString("error");
					Toast.makeText(getApplicationContext(), error,
							Toast.LENGTH_LONG).show();
					// On these failures the dialog is closed here, because no list load follows.
					closeDialog();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
					closeDialog();
				}
				if (msg.arg1 == 404) {
					// The offline header uses getStrongPlans, not the getAllPlans query used for the
					// list.
					ArrayList<SportPlanRecord> offlinePlans = SportDatabase
							.getInstance(MainSportPlanActivity.this)
							.getStrongPlans(
									AppSession.currentUser.getUser()
											.getUserId().toString());
					// With nothing stored, the handler stops here: no slot changes and no list
					// page is requested.
					if (offlinePlans.size() == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.NetworkException),
								Toast.LENGTH_SHORT).show();
						closeDialog();
						break;
					} else {
						// loadHeadPlans appends, so headPlans is cleared first to hold only these
						// stored records.
						headPlans.clear();
						loadHeadPlans(0, offlinePlans);
						// This is the same one, two, three-or-more split as the online branch,
						// taken from headPlans. Slots beyond the count are hidden, and the others
						// keep their current visibility.
						if (headPlans.size() == 1) {
							setSportIcon(firstTypeIcon, headPlans.get(0)
									.getSportTypeName());
							firstDays.setText(headPlans.get(0).getPlanDays()
									+ "天");
							firstSpeed.setText(headPlans.get(0)
									.getMeanVelocity() + "km/h");
							firstProgress.setText(TimeFormatUtils
									.roundToString(headPlans.get(0).getCpRate()
											.doubleValue() * 100, 1)
									+ "%");
							firstStartDate.setText(TimeFormatUtils
									.convertDateFormat(headPlans.get(0)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							secondPlanLayout.setVisibility(View.GONE);
							thirdPlanLayout.setVisibility(View.GONE);
						} else if (headPlans.size() == 2) {
							setSportIcon(firstTypeIcon, headPlans.get(0)
									.getSportTypeName());
							firstDays.setText(headPlans.get(0).getPlanDays()
									+ "天");
							firstSpeed.setText(headPlans.get(0)
									.getMeanVelocity() + "km/h");
							firstProgress.setText(TimeFormatUtils
									.roundToString(headPlans.get(0).getCpRate()
											.doubleValue() * 100, 1)
									+ "%");
							firstStartDate.setText(TimeFormatUtils
									.convertDateFormat(headPlans.get(0)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							setSportIcon(secondTypeIcon, headPlans.get(1)
									.getSportTypeName());
							secondDays.setText(headPlans.get(1).getPlanDays()
									+ "天");
							secondSpeed.setText(headPlans.get(1)
									.getMeanVelocity() + "km/h");
							secondProgress.setText(TimeFormatUtils
									.roundToString(headPlans.get(1).getCpRate()
											.doubleValue() * 100, 1)
									+ "%");
							secondStartDate.setText(TimeFormatUtils
									.convertDateFormat(headPlans.get(1)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							thirdPlanLayout.setVisibility(View.GONE);
						} else {
							setSportIcon(firstTypeIcon, headPlans.get(0)
									.getSportTypeName());
							firstDays.setText(headPlans.get(0).getPlanDays()
									+ "天");
							firstSpeed.setText(headPlans.get(0)
									.getMeanVelocity() + "km/h");
							firstProgress.setText(TimeFormatUtils
									.roundToString(headPlans.get(0).getCpRate()
											.doubleValue() * 100, 1)
									+ "%");
							firstStartDate.setText(TimeFormatUtils
									.convertDateFormat(headPlans.get(0)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							setSportIcon(secondTypeIcon, headPlans.get(1)
									.getSportTypeName());
							secondDays.setText(headPlans.get(1).getPlanDays()
									+ "天");
							secondSpeed.setText(headPlans.get(1)
									.getMeanVelocity() + "km/h");
							secondProgress.setText(TimeFormatUtils
									.roundToString(headPlans.get(1).getCpRate()
											.doubleValue() * 100, 1)
									+ "%");
							secondStartDate.setText(TimeFormatUtils
									.convertDateFormat(headPlans.get(1)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

							setSportIcon(thirdTypeIcon, headPlans.get(2)
									.getSportTypeName());
							thirdDays.setText(headPlans.get(2).getPlanDays()
									+ "天");
							thirdSpeed.setText(headPlans.get(2)
									.getMeanVelocity() + "km/h");
							thirdProgress.setText(TimeFormatUtils
									.roundToString(headPlans.get(2).getCpRate()
											.doubleValue() * 100, 1)
									+ "%");
							thirdStartDate.setText(TimeFormatUtils
									.convertDateFormat(headPlans.get(2)
											.getStartTime(),
											"yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));

						}
					}
					// As online, the first list page is requested next. While the network is still
					// down it reports 404, and case 0 answers that from stored plans.
					workHandler.post(new PlanPageLoader(0));
				}
				break;
			}
		}

	}

	/**
	 * @Title: fetchFirstPage
	 * @Description: 第一页
	 * @return List<SportPlan> 返回类型
	 */
	private List<SportPlan> fetchFirstPage() {
		// Requests the newest page for the user in AppSession: offset id 0, offset type 1 and page
		// size 10. A null SportPlanList gives null, which PlanPageLoader reports as 403.
		List<SportPlan> plans = null;
		String userID;
		HashMap<String, String> param;
		int sportPlanId = 0;
		int offsetType = 1;
		int pageSizeNum = 10;
		param = new HashMap<String, String>();
		userID = AppSession.currentUser.getUser().getUserId().toString();
		param.put("userID", userID);
		param.put("offsetid", sportPlanId + "");
		param.put("offsettype", offsetType + "");
		param.put("pagesizenum", pageSizeNum + "");
		ApiClient apiClient = new ApiClient();
		SportPlanList sportPlanList = apiClient.findListSportPlan(param);
		if (sportPlanList != null) {
			plans = sportPlanList.getSportPlanList();
		}
		return plans;
	}

	/**
	 * @Title: fetchOlderPlans
	 * @Description: 获取更多数据
	 * @return List<SportPlan> 返回类型
	 */
	private List<SportPlan> fetchOlderPlans() throws Exception {
		// Pages backwards from the last plan shown: its sportPlanId is the offset id, the offset
		// type is -1, and 10 plans make a page. With plans empty, get(-1) throws
		// IndexOutOfBoundsException, which PlanPageLoader turns into status 500.
		List<SportPlan> plans = null;
		HashMap<String, String> param = null;
		// 得到集合中最晚的信息
		SportPlan m = this.plans.get(this.plans.size() - 1);
		int offsetType = -1;
		int pageSizeNum = 10;
		param = new HashMap<String, String>();
		String userID = AppSession.currentUser.getUser().getUserId().toString();
		param.put("userID", userID);
		param.put("offsetid", m.getSportPlanId().toString());
		param.put("offsettype", offsetType + "");
		param.put("pagesizenum", pageSizeNum + "");
		ApiClient apiClient = new ApiClient();
		SportPlanList sportPlanList = apiClient.findListSportPlan(param);
		if (sportPlanList != null) {
			plans = sportPlanList.getSportPlanList();
		}
		return plans;
	}

	/**
	 * @Title: fetchRefreshedPlans
	 * @Description: 刷新数据
	 * @return List<SportPlan> 返回类型
	 */
	private List<SportPlan> fetchRefreshedPlans() throws Exception {
		// Sends the same parameters as fetchFirstPage (offset 0, type 1, size 10), so a refresh
		// reloads the newest page and is not limited to newer items.
		List<SportPlan> plans = null;
		HashMap<String, String> param = null;
		int sportPlanId = 0;
		int offsetType = 1;
		int pageSizeNum = 10;
		param = new HashMap<String, String>();
		String userID = AppSession.currentUser.getUser().getUserId().toString();
		param.put("userID", userID);
		param.put("offsetid", sportPlanId + "");
		param.put("offsettype", offsetType + "");
		param.put("pagesizenum", pageSizeNum + "");
		ApiClient apiClient = new ApiClient();
		SportPlanList sportPlanList = apiClient.findListSportPlan(param);
		if (sportPlanList != null) {
			plans = sportPlanList.getSportPlanList();
		}
		return plans;
	}

	/**
	 * @Title: clearLocalPlans
	 * @Description: 清除实时计划
	 * @return void 返回类型
	 */
	private void clearLocalPlans() {
		// Deletes every stored header plan; case 4 calls it just before savePlansLocally writes
		// the new set.
		SportDatabase.getInstance(this).deleteStrongPlans();
	}

	/**
	 * @Title: clearStrongPlanById
	 * @Description: 清除某条实时计划
	 * @param planId
	 *            void 返回类型
	 */
	public void clearStrongPlanById(String planId) {
		// The record is deleted only if it is present. Either way, posting StrongPlanLoader
		// reloads the header and then the list.
		if (SportDatabase.getInstance(this).getStrongPlan(planId) != null) {
			SportDatabase.getInstance(this).deleteStrongPlan(planId);
		}

		workHandler.post(new StrongPlanLoader());
	}

	/**
	 * @Title: savePlansLocally
	 * @Description: 保存多条实时计划信息
	 * @param strongPlans
	 *            void 返回类型
	 */
	private void savePlansLocally(List<SportPlan> strongPlans) {
		// Copies each header plan into a SportPlanRecord and saves it with saveStrongPlan. Boxed
		// numbers are turned into strings with toString, so each such field must be non-null.
		// loadHeadPlans parses these strings back.
		DataAccess dataAccess = null;
		SportPlanRecord planRecord = null;
		SportPlan sportPlan = null;
		int totalPlans = strongPlans.size();
		for (int i = 0; i < totalPlans; i++) {
			dataAccess = SportDatabase.getInstance(this);
			planRecord = new SportPlanRecord();
			sportPlan = strongPlans.get(i);
			planRecord.setUserId(sportPlan.getUserId().toString());
			planRecord.setSportPlanId(sportPlan.getSportPlanId().toString());
			planRecord.setPlanType(sportPlan.getPlanType().toString());
			planRecord.setSportTypeName(sportPlan.getSportTypeName());
			planRecord.setPlanTarget(sportPlan.getPlanTarget().toString());

			planRecord.setStartTime(sportPlan.getStartTime());

			planRecord.setEndTime(sportPlan.getEndTime());
			planRecord.setPlanDays(sportPlan.getPlanDays().toString());
			planRecord.setCpDays(sportPlan.getCpDays().toString());
			planRecord.setCpRate(sportPlan.getCpRate().toString());
			planRecord.setIsWarm(sportPlan.getIsWarm().toString());
			planRecord.setWarmTime(sportPlan.getWarmTime());
			planRecord.setTimeLength(sportPlan.getTimeLength().toString());
			planRecord.setSportDistance(sportPlan.getSportDistance().toString());
			planRecord.setActivityCombustion(sportPlan.getActivitCombustion()
					.toString());
			planRecord.setMeanVelocity(sportPlan.getMeanVelocity().toString());

			dataAccess.saveStrongPlan(planRecord);
		}
	}

	/**
	 * @Title: loadHeadPlans
	 * @Description: 加载本地保存的实时计划
	 * @param offset
	 */
	private void loadHeadPlans(int offset,
			ArrayList<SportPlanRecord> offlinePlans) {
		// Rebuilds SportPlan objects from stored header records, starting at offset (the handler
		// passes 0), and appends them to headPlans. A numeric string that does not parse makes
		// Integer.valueOf or Double.valueOf throw NumberFormatException.
		ArrayList<SportPlanRecord> allPlans = offlinePlans;
		SportPlanRecord refPlan = null;
		SportPlan sportPlan = null;
		int totalPlans = allPlans.size();
		for (int i = offset; i < totalPlans; i++) {
			sportPlan = new SportPlan();
			refPlan = allPlans.get(i);

			sportPlan.setUserId(Integer.valueOf(refPlan.getUserId()));
			sportPlan.setSportPlanId(Integer.valueOf(refPlan.getSportPlanId()));
			sportPlan.setPlanType(Integer.valueOf(refPlan.getPlanType()));
			sportPlan.setSportTypeName(refPlan.getSportTypeName());
			sportPlan.setPlanTarget(Integer.valueOf(refPlan.getPlanTarget()));
			sportPlan.setStartTime(refPlan.getStartTime());
			sportPlan.setEndTime(refPlan.getEndTime());
			sportPlan.setPlanDays(Integer.parseInt(refPlan.getPlanDays()));
			sportPlan.setCpDays(Integer.valueOf(refPlan.getCpDays()));
			sportPlan.setCpRate(Double.valueOf(refPlan.getCpRate()));
			sportPlan.setIsWarm(Integer.valueOf(refPlan.getIsWarm()));
			sportPlan.setWarmTime(refPlan.getWarmTime());
			sportPlan.setTimeLength(Integer.valueOf(refPlan.getTimeLength()));
			sportPlan.setSportDistance(Double.valueOf(refPlan
					.getSportDistance()));
			sportPlan.setActivitCombustion(Double.valueOf(refPlan
					.getActivityCombustion()));

			// A blank stored mean velocity is read as 0.0, because Double.valueOf throws on an
			// empty string.
			if (refPlan.getMeanVelocity().equals("")) {
				sportPlan.setMeanVelocity(0.0);
			} else {
				sportPlan.setMeanVelocity(Double.valueOf(refPlan.getMeanVelocity()));
			}
			headPlans.add(sportPlan);
		}
	}

	/**
	 * @Title: clearPendingPlans
	 * @Description: 清除本地计划列表
	 * @return void 返回类型
	 */
	private void clearPendingPlans() {
		// Called before updateLocalPlans on a first page or refresh, so the stored list is
		// rewritten from the new plans alone.
		SportDatabase.getInstance(this).deleteAllPlans();
	}

	/**
	 * @Title: updateLocalPlans
	 * @Description: 更新实时计划
	 * @param plans
	 *            void 返回类型
	 */
	private void updateLocalPlans(List<SportPlan> plans) {
		// Stores each plan of a first page or refresh with saveAllPlan, using the same
		// field-to-string copy as savePlansLocally, meanVelocity included.
		DataAccess dataAccess = null;
		SportPlanRecord planRecord = null;
		SportPlan sportPlan = null;
		int totalPlans = plans.size();
		for (int i = 0; i < totalPlans; i++) {
			dataAccess = SportDatabase.getInstance(this);
			planRecord = new SportPlanRecord();
			sportPlan = plans.get(i);
			planRecord.setUserId(sportPlan.getUserId().toString());
			planRecord.setSportPlanId(sportPlan.getSportPlanId().toString());
			planRecord.setPlanType(sportPlan.getPlanType().toString());
			planRecord.setSportTypeName(sportPlan.getSportTypeName());
			planRecord.setPlanTarget(sportPlan.getPlanTarget().toString());
			planRecord.setStartTime(sportPlan.getStartTime());
			planRecord.setEndTime(sportPlan.getEndTime());
			planRecord.setPlanDays(sportPlan.getPlanDays().toString());
			planRecord.setCpDays(sportPlan.getCpDays().toString());
			planRecord.setCpRate(sportPlan.getCpRate().toString());
			planRecord.setIsWarm(sportPlan.getIsWarm().toString());
			planRecord.setWarmTime(sportPlan.getWarmTime());
			planRecord.setTimeLength(sportPlan.getTimeLength().toString());
			planRecord.setSportDistance(sportPlan.getSportDistance().toString());
			planRecord.setActivityCombustion(sportPlan.getActivitCombustion()
					.toString());
			planRecord.setMeanVelocity(sportPlan.getMeanVelocity().toString());
			dataAccess.saveAllPlan(planRecord);
		}
	}

	/**
	 * @Title: loadAllPlans
	 * @Description: 加载所有计划
	 * @param offset
	 */
	private void loadAllPlans(int offset,
			ArrayList<SportPlanRecord> ofllinePlans) {
		// Rebuilds SportPlan objects from stored records from offset onward (0 from the handler)
		// and appends them to the plans field that the adapter shows. The caller clears plans
		// before this and calls notifyDataSetChanged after.
		ArrayList<SportPlanRecord> allPlans = ofllinePlans;
		SportPlanRecord refPlan = null;

		SportPlan sportPlan = null;

		int totalPlans = allPlans.size();
		for (int i = offset; i < totalPlans; i++) {
			sportPlan = new SportPlan();
			refPlan = allPlans.get(i);

			sportPlan.setUserId(Integer.valueOf(refPlan.getUserId()));
			sportPlan.setSportPlanId(Integer.valueOf(refPlan.getSportPlanId()));
			sportPlan.setPlanType(Integer.valueOf(refPlan.getPlanType()));
			sportPlan.setSportTypeName(refPlan.getSportTypeName());
			sportPlan.setPlanTarget(Integer.valueOf(refPlan.getPlanTarget()));
			sportPlan.setStartTime(refPlan.getStartTime());
			sportPlan.setEndTime(refPlan.getEndTime());
			sportPlan.setPlanDays(Integer.parseInt(refPlan.getPlanDays()));
			sportPlan.setCpDays(Integer.valueOf(refPlan.getCpDays()));
			sportPlan.setCpRate(Double.valueOf(refPlan.getCpRate()));
			sportPlan.setIsWarm(Integer.valueOf(refPlan.getIsWarm()));
			sportPlan.setWarmTime(refPlan.getWarmTime());
			sportPlan.setTimeLength(Integer.valueOf(refPlan.getTimeLength()));
			sportPlan.setSportDistance(Double.valueOf(refPlan
					.getSportDistance()));
			sportPlan.setActivitCombustion(Double.valueOf(refPlan
					.getActivityCombustion()));
			plans.add(sportPlan);
		}
	}

	/**
	 * @Title: saveNewPlansLocally
	 * @Description: 保存新接收到计划
	 * @param plans
	 *            void 返回类型
	 */
	private void saveNewPlansLocally(List<SportPlan> plans) {
		// Adds a record holding the plan's ids, type name, start and end times (as text and as
		// milliseconds) and warm settings. This happens only for plan ids that getAlarmPlan does
		// not already return, so existing records are left untouched.
		DataAccess dataAccess = null;
		SportPlanRecord planRecord = null;
		SportPlan sportPlan = null;
		int totalPlans = plans.size();

		for (int i = 0; i < totalPlans; i++) {
			planRecord = new SportPlanRecord();
			sportPlan = plans.get(i);

			planRecord.setUserId(sportPlan.getUserId().toString());
			planRecord.setSportPlanId(sportPlan.getSportPlanId().toString());

			planRecord.setSportTypeName(sportPlan.getSportTypeName());
			// A new scheduler is created for every plan; getTimeInMillis on what parseDateTime
			// returns fills the millisecond fields.
			SportPlanAlarmScheduler planScheduler = new SportPlanAlarmScheduler(
					this);

			planRecord.setStartTime(sportPlan.getStartTime());
			planRecord.setStartTimeInMillis(planScheduler.parseDateTime(
					sportPlan.getStartTime()).getTimeInMillis());

			planRecord.setEndTime(sportPlan.getEndTime());
			planRecord.setEndTimeInMillis(planScheduler.parseDateTime(
					sportPlan.getEndTime()).getTimeInMillis());
			planRecord.setIsWarm(sportPlan.getIsWarm().toString());
			planRecord.setWarmTime(sportPlan.getWarmTime());

			// The lookup by sportPlanId alone decides whether the record is saved.
			SportPlanRecord plan = SportDatabase.getInstance(this)
					.getAlarmPlan(sportPlan.getSportPlanId().toString());
			dataAccess = SportDatabase.getInstance(this);

			// 没有发现计划则保存计划信息
			if (plan == null) {
				dataAccess.saveSportPlan(planRecord);
			}
		}
	}

	/**
	 * 实时数据加载类
	 */
	class StrongPlanLoader extends Thread {
		// 线程要运行的对象
		public void run() {
			// Header loader: sends what 4 with 200 and the list, 403 with the server's error text,
			// 404 without network, or 500 on any exception.
			try {
				if (isNetworkAvailable(getApplicationContext())) {
					ArrayList<SportPlan> plans = null;
					String userID;
					HashMap<String, String> param;
					ApiClient api;

					// 获取计划信息
					param = new HashMap<String, String>();
					userID = AppSession.currentUser.getUser().getUserId()
							.toString();
					param.put("userID", userID);
					api = new ApiClient();
					// getSportPlanList is chained on the response, so a null response throws and
					// is reported as 500.
					plans = api.findStrongSportPlan(param).getSportPlanList();

					// 通知数据
					if (plans == null) {
						Log.d("abc", "没有");
						Bundle data = new Bundle();
						// To get the error text, findStrongSportPlan is called a second time with
						// the same parameters, and its getError result is sent under "error".
						data.putString("error", api.findStrongSportPlan(param)
								.getError());

						Message msg = resultHandler.obtainMessage(4,
								403, 0, null);
						msg.setData(data);
						resultHandler.sendMessage(msg);
					} else {
						Log.d("abc", "有");
						Message msg = resultHandler.obtainMessage(4, 200,
								0, plans);
						resultHandler.sendMessage(msg);
					}
				} else {
					Message msg = resultHandler.obtainMessage(4, 404,
							0, null);

					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage(4, 500, 0,
						null);
				resultHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is matched against the RESULT_* fields; only RESULT_OK returns start a
		// reload, and any other request code is ignored.
		switch (requestCode) {
		case RESULT_PLAN_ADD:
			if (resultCode == RESULT_OK) {
				// After an add, both header and list are reloaded, because handling the header
				// result posts PlanPageLoader(0).
				workHandler.post(new StrongPlanLoader());
			}
			break;
		case RESULT_PLAN_DETAIL:
			if (resultCode == RESULT_OK) {
				// After the detail screen only the list is refreshed (what 3), and the header
				// slots keep their values.
				workHandler.post(new PlanPageLoader(3));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the worker looper ends the HandlerThread started in onCreate; Looper.quit drops
		// any loaders still queued on it.
		workHandler.getLooper().quit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the activity finishes with the left-to-right slide animation, and
		// returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			super.overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Swipe limits reported by slipListener are ignored, so swiping changes neither plans nor the
	 * stored records.
	 */
	@Override
	public void onSlipLimited(AdapterView<?> parent, View view,
			int position, long id, boolean isSlip) {

	}

	/**
	 * Dismissed positions are ignored, and no row is removed from plans.
	 */
	@Override
	public void onDismiss(ListView listView, int[] reverseSortedPositions) {
	}

}
