/*
 * Shows the current user's saved sport records as a list grouped under month header rows, loading
 * them page by page from SportDatabase. onCreate builds the views and posts a LoadThread in mode 0
 * to a HandlerThread. loadFirstPage, loadMoreRecords or reloadRecords runs there, and the result
 * returns to UiHandler on the main looper as a message whose what is the mode and whose arg1 is
 * 200 or 500. recordCount and seenKeys carry over between loads: recordCount is the query offset,
 * and seenKeys keeps a month header from being added twice across pages. Tapping a record opens
 * MainRecordsDetailActivity, and an OK result from it triggers a full reload in mode 3.
 */
package com.jalrorio.isport;

import android.content.Intent;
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

import com.jalrorio.isport.adapter.SportRecordAdapter;
import com.jalrorio.isport.bean.ISportRecordItem;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.custom.listview.ScrollOverListView;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class MainRecordsActivity extends BaseActivity<Object> {
	/**
	 * 用于更新UI的Handler
	 */
	private UiHandler uiHandler;
	/**
	 * 用于工作的Handler
	 */
	Handler workHandler;
	/**
	 * 控件
	 */
	Button leftButton;
	Button rightButton;
	TextView titleText;
	private PullDownView pullDownView;
	private ScrollOverListView listView;
	TextView promptText;

	/**
	 * Request code for the detail screen; onActivityResult matches it to decide whether to reload
	 * the list.
	 */
	private final int REQUEST_DETAIL = 99;

	/**
	 * Backing list of the adapter, holding both month header items and record items in display
	 * order; in this class only UiHandler changes it, on the main thread.
	 */
	ArrayList<ISportRecordItem> records = new ArrayList<ISportRecordItem>();
	SportRecordAdapter adapter = null;

	/**
	 * 内存中已经包括的记录分组的关键字
	 */
	StringBuffer seenKeys = null;
	/**
	 * 内存中的记录数量
	 */
	int recordCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tab_records);
		// 设置标题栏
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new RecordsBackListener(this));
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText(this.getString(R.string.titlebar_records));
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		promptText = (TextView) findViewById(R.id.PromptMessage);
		// 实例化内容
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setAutoLoadMore(true, 0);
		pullDownView.setHeaderEnabled(false);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.line_horizontal_1));
		// The adapter wraps this same list object, so UiHandler only has to change records and
		// call notifyDataSetChanged.
		adapter = new SportRecordAdapter(this, records);
		listView.setAdapter(adapter);
		pullDownView.setOnPullDownListener(new RecordsRefreshListener(this));
		// 启动加载线程
		HandlerThread thread = new HandlerThread("MainRecordsActivity");
		thread.start();
		// Results must be handled on the main looper because UiHandler touches views; all loading
		// goes through workHandler, so loads run one at a time on the worker thread.
		uiHandler = new UiHandler(Looper.getMainLooper());
		workHandler = new Handler(thread.getLooper());
		uiHandler.removeMessages(0);
		// LoadThread is posted as a Runnable, so its run() executes on the HandlerThread's looper;
		// no separate thread is started.
		workHandler.post(new LoadThread(0));
		// Every UiHandler case calls closeDialog, on success or failure, so this dialog is
		// dismissed after the first load whatever its outcome.
		showRoundProcessDialog();
	}

	/**
	 * 加载第一页内容
	 * 
	 * @return 加载的数据
	 */
	private List<ISportRecordItem> loadFirstPage() {
		// recordCount is still 0 here on the first load, so the query starts at the first saved
		// record.
		ArrayList<SportRecord> sportRecords = SportDatabase.getInstance(this)
				.getSavedSportRecords(
						""
								+ AppSession.currentUser.getUser()
										.getUserId(), recordCount);
		// recordCount counts database rows only, never header items. It is passed to getSavedSportRecords
		// as the second argument.
		recordCount = sportRecords.size();
		ArrayList<ISportRecordItem> records = new ArrayList<ISportRecordItem>();
		// A fresh marker string means every month in this page gets its header.
		seenKeys = new StringBuffer();
		for (int i = 0; i < sportRecords.size(); i++) {
			// 得到数据
			SportRecord record = sportRecords.get(i);
			// 判断是否是需要设置分隔标题
			String key = record.getYearMonth();
			// For a month key K, the first record of that month appends "#K#" and adds a header
			// with that month's total distance and record count; later records of K find it and
			// add only their own item.
			if (seenKeys.toString().indexOf(key) < 0) {
				seenKeys.append("#" + key + "#");
				// 需要设置标题
				String distance = SportDatabase.getInstance(this).getMonthDistance(
						""
								+ AppSession.currentUser.getUser()
										.getUserId(), key);
				String sportCount = SportDatabase.getInstance(this)
						.getMonthRecordCount(
								""
										+ AppSession.currentUser.getUser()
												.getUserId(), key);
				ISportRecordItem item1 = new ISportRecordItem();
				item1.setIsTopView(1);
				// A non-numeric total from the database throws NumberFormatException, which
				// LoadThread turns into a 500 message.
				item1.setDistance(Double.parseDouble(distance));
				item1.setSportCount(Integer.parseInt(sportCount));
				item1.setSportTime(key);
				records.add(item1);
			}
			// 添加一条记录
			ISportRecordItem item1 = new ISportRecordItem();
			item1.setIsTopView(0);
			item1.setDistance(Double.parseDouble(record.getSportDistance()));
			item1.setSportCal(Double.parseDouble(record.getSportCal()));
			item1.setTimeLength(Integer.parseInt(record.getTimeLength()));
			item1.setSportTime(record.getCompleteTime());
			item1.setSportType(record.getSportTypeName());
			// sportId is stored as an int; ItemClickListener treats 0 as the signal to look the
			// record up by sportKey instead.
			item1.setSportId(Integer.parseInt(record.getSportId()));
			item1.setIsFull(record.getIsFull());
			item1.setSportKey(record.getSportKey());
			records.add(item1);
		}
		return records;
	}

	/**
	 * 重新加载所有的记录
	 * 
	 * @return 加载的数据
	 * @throws Exception
	 *             加载出现异常
	 */
	private List<ISportRecordItem> reloadRecords() throws Exception {
		// The pause runs on the worker looper, so it holds up later posted loads but not the UI.
		Thread.sleep(1000);
		// Resetting the offset makes the query start again from the first record; the old items
		// are replaced only when UiHandler case 3 receives the result.
		recordCount = 0;
		ArrayList<ISportRecordItem> records = new ArrayList<ISportRecordItem>();
		ArrayList<SportRecord> sportRecords = SportDatabase.getInstance(this)
				.getSavedSportRecords(
						""
								+ AppSession.currentUser.getUser()
										.getUserId(), recordCount);
		recordCount = sportRecords.size();
		seenKeys = null;
		seenKeys = new StringBuffer();
		for (int i = 0; i < sportRecords.size(); i++) {
			// 得到数据
			SportRecord record = sportRecords.get(i);
			// 判断是否是需要设置分隔标题
			String key = record.getYearMonth();
			if (seenKeys.toString().indexOf(key) < 0) {
				seenKeys.append("#" + key + "#");
				// 需要设置标题
				String distance = SportDatabase.getInstance(this).getMonthDistance(
						""
								+ AppSession.currentUser.getUser()
										.getUserId(), key);
				String sportCount = SportDatabase.getInstance(this)
						.getMonthRecordCount(
								""
										+ AppSession.currentUser.getUser()
												.getUserId(), key);
				ISportRecordItem item1 = new ISportRecordItem();
				item1.setIsTopView(1);
				item1.setDistance(Double.parseDouble(distance));
				item1.setSportCount(Integer.parseInt(sportCount));
				item1.setSportTime(key);
				records.add(item1);
			}
			// 添加一条记录
			ISportRecordItem item1 = new ISportRecordItem();
			item1.setIsTopView(0);
			item1.setDistance(Double.parseDouble(record.getSportDistance()));
			item1.setSportCal(Double.parseDouble(record.getSportCal()));
			item1.setTimeLength(Integer.parseInt(record.getTimeLength()));
			item1.setSportTime(record.getCompleteTime());
			item1.setSportType(record.getSportTypeName());
			item1.setSportId(Integer.parseInt(record.getSportId()));
			item1.setIsFull(record.getIsFull());
			item1.setSportKey(record.getSportKey());
			records.add(item1);
		}
		return records;
	}

	/**
	 * 加载更多内容
	 * 
	 * @return 加载的数据
	 * @throws Exception
	 *             加载出现异常
	 */
	private List<ISportRecordItem> loadMoreRecords() throws Exception {
		Thread.sleep(300);// 休眠300毫秒
		ArrayList<ISportRecordItem> records = new ArrayList<ISportRecordItem>();
		ArrayList<SportRecord> sportRecords = SportDatabase.getInstance(this)
				.getSavedSportRecords(
						""
								+ AppSession.currentUser.getUser()
										.getUserId(), recordCount);
		// The offset accumulates: after pages of 10 and 10 rows, recordCount is 20 and the next
		// query starts there.
		recordCount = recordCount + sportRecords.size();
		for (int i = 0; i < sportRecords.size(); i++) {
			// 得到数据
			SportRecord record = sportRecords.get(i);
			// 判断是否是需要设置分隔标题
			String key = record.getYearMonth();
			// seenKeys is not reset here, so a month whose header came on an earlier page gets no
			// second header, and its further records follow under the existing one; it relies on
			// an earlier first load or reload having created seenKeys.
			if (seenKeys.toString().indexOf(key) < 0) {
				seenKeys.append("#" + key + "#");
				// 需要设置标题
				String distance = SportDatabase.getInstance(this).getMonthDistance(
						""
								+ AppSession.currentUser.getUser()
										.getUserId(), key);
				String sportCount = SportDatabase.getInstance(this)
						.getMonthRecordCount(
								""
										+ AppSession.currentUser.getUser()
												.getUserId(), key);
				ISportRecordItem item1 = new ISportRecordItem();
				item1.setIsTopView(1);
				item1.setDistance(Double.parseDouble(distance));
				item1.setSportCount(Integer.parseInt(sportCount));
				item1.setSportTime(key);
				records.add(item1);
			}
			// 添加一条记录
			ISportRecordItem item1 = new ISportRecordItem();
			item1.setIsTopView(0);
			item1.setDistance(Double.parseDouble(record.getSportDistance()));
			item1.setSportCal(Double.parseDouble(record.getSportCal()));
			item1.setTimeLength(Integer.parseInt(record.getTimeLength()));
			item1.setSportTime(record.getCompleteTime());
			item1.setSportType(record.getSportTypeName());
			item1.setSportId(Integer.parseInt(record.getSportId()));
			item1.setIsFull(record.getIsFull());
			item1.setSportKey(record.getSportKey());
			records.add(item1);
		}
		return records;
	}

	/**
	 * 处理主线程更新UI
	 */
	class UiHandler extends Handler {
		public UiHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the LoadThread mode: 0 first page, 1 next page, 3 full reload.
			switch (msg.what) {
			case 0:
				// 填充数据，显示界面
				if (msg.arg1 == 200) {
					List<ISportRecordItem> data = (List<ISportRecordItem>) msg.obj;
					if (data.size() == 0) {
						pullDownView.setVisibility(View.GONE);
						promptText.setTextColor(Color.BLACK);
						promptText.setText("\u60a8\u8fd8\u6ca1\u6709\u8fd0\u52a8\u8bb0\u5f55");
						promptText.setVisibility(View.VISIBLE);
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptText.setVisibility(View.GONE);
						// 显示界面
						records.addAll(data);
						// data counts header rows too. Example: 9 records in one month give 10
						// items, so load-more is turned off; 10 records in one month give 11
						// items, so the recordCount rule below decides.
						if (data.size() < 11)// 如果小于11,说明没有下一页
						{
							pullDownView.setLoadMoreEnabled(false);// 禁止底部下拉加载
							pullDownView.notifyLoadFinished();
						} else {
							// Pages are counted in records (recordCount), not list rows: header rows
							// would turn load-more off for a full page.
							if (recordCount % 10 == 0) {
								pullDownView.setLoadMoreEnabled(true);
							} else {
								pullDownView.setLoadMoreEnabled(false);// 禁止底部下拉加载
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				// 显示出错信息
				if (msg.arg1 == 500) {
					pullDownView.notifyLoadFinished();
					Toast.makeText(getApplicationContext(),
							MainRecordsActivity.this.getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;
			case 1:
				// 填充数据，显示更多信息
				if (msg.arg1 == 200) {
					List<ISportRecordItem> data = (List<ISportRecordItem>) msg.obj;
					// An empty page appends nothing but still passes true to notifyMoreLoaded.
					if (data.size() == 0) {
						pullDownView.notifyMoreLoaded(true);
					} else {
						records.addAll(data);
						// Same rule as the first page: a full page of records may have more.
						if (recordCount % 10 == 0) {
							pullDownView.notifyMoreLoaded(true);
						} else {
							pullDownView.notifyMoreLoaded(false);
						}
					}
					adapter.notifyDataSetChanged();
				}
				// 显示出错信息
				if (msg.arg1 == 500) {
					// A failed page adds nothing to records and passes true, the same as an empty
					// page.
					pullDownView.notifyMoreLoaded(true);
					Toast.makeText(getApplicationContext(),
							MainRecordsActivity.this.getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;
			case 3:
				// 填充数据，重新显示界面
				if (msg.arg1 == 200) {
					List<ISportRecordItem> data = (List<ISportRecordItem>) msg.obj;
					// An empty reload result hides the list and shows a prompt, leaving records as
					// it was.
					if (data.size() == 0) {
						pullDownView.setVisibility(View.GONE);
						promptText.setTextColor(Color.BLACK);
						promptText.setText(MainRecordsActivity.this
								.getString(R.string.msg_no_trust_data));
						promptText.setVisibility(View.VISIBLE);
					} else {
						pullDownView.setVisibility(View.VISIBLE);
						promptText.setVisibility(View.GONE);
						// 显示界面
						records.clear();
						records.addAll(data);
						if (recordCount % 10 == 0) {
							pullDownView.notifyRefreshed(true);
						} else {
							pullDownView.notifyRefreshed(false);
						}
						adapter.notifyDataSetChanged();
					}
				}
				// 显示出错信息
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							MainRecordsActivity.this.getString(R.string.Exception),
							Toast.LENGTH_SHORT).show();
				}
				closeDialog();
				break;
			}
		}
	}

	/**
	 * 工作实现，新开线程加载数据
	 */
	class LoadThread extends Thread {
		private int mode;

		LoadThread(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			Message msg = null;
			// Stays null if a load throws, and is then sent as the obj of the 500 message.
			List<ISportRecordItem> data = null;
			try {
				// Only modes 0, 1 and 3 load data; the mode is also passed back as msg.what so
				// UiHandler picks the matching case.
				if (mode == 0) {
					// 第一次加载
					data = MainRecordsActivity.this.loadFirstPage();
				}
				if (mode == 1) {
					data = MainRecordsActivity.this.loadMoreRecords();// 加载更多
				}
				if (mode == 3) {
					data = MainRecordsActivity.this.reloadRecords();// 重新加载
				}
				// 传递正常界面数据
				msg = uiHandler.obtainMessage(mode, 200, 0, data);
				uiHandler.sendMessage(msg);
			} catch (Exception e) {
				// 传递错误信息
				msg = uiHandler.obtainMessage(mode, 500, 0, data);
				uiHandler.sendMessage(msg);
			}
		}
	}

	/***
	 * 监听项目点击事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long arg3) {
			// Header rows take list positions too, so position indexes records directly.
			ISportRecordItem item = records.get(position);
			if (item.getIsTopView() == 1) {
				return;
			}

			DataAccess access = SportDatabase.getInstance(MainRecordsActivity.this);
			SportRecord sportRecord = null;
			// A sportId of 0 falls back to a lookup by sportKey; any other id is looked up by id.
			if (item.getSportId() == 0) {
				sportRecord = access.getSportRecordByKey(item.getSportKey() + "");
			} else {
				sportRecord = access.getSportRecordById(item.getSportId() + "");
			}

			// 填充信息
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// MainRecordsDetailActivity receives the full SportRecord as a Serializable extra
			// under this key.
			bundle.putSerializable("ISportRecord", sportRecord);
			intent.setClass(MainRecordsActivity.this, MainRecordsDetailActivity.class);
			intent.putExtras(bundle);
			MainRecordsActivity.this.startActivityForResult(intent, REQUEST_DETAIL);
			MainRecordsActivity.this.overridePendingTransition(R.anim.in_righttoleft,
					R.anim.out_righttoleft);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the HandlerThread; loads posted but not yet run are dropped.
		workHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_DETAIL:// 查看界面返回，刷新页面
			// Only an OK result reloads; the reload runs in mode 3 and replaces the whole list.
			if (resultCode == RESULT_OK) {
				workHandler.post(new LoadThread(3));
			}
			break;
		}
	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes the activity with the left-to-right animation and returns true, so the
		// default back handling does not run as well.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			this.overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
