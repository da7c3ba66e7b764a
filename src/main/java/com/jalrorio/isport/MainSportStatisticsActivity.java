/*
 * Shows the user's sport statistics, either as server web pages in a WebView or as a weekly rank
 * list, switched from a popup menu under the title bar. Rank work is split between two handlers:
 * jobs are posted to a HandlerThread's looper, and results return as messages to a main-looper
 * handler whose what code (200, 404, 500) selects success, no-network or error handling. A rank
 * load fetches and shows the list, then posts a second job that resolves each entry's head image
 * from a local store or a download queue. Each image result updates the matching rows through an
 * ACTION_LOAD_HEAD message.
 */
package com.jalrorio.isport;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrorio.isport.adapter.RankAdapter;
import com.jalrorio.isport.bean.RankInfo;
import com.jalrorio.isport.bean.ReturnBean;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.db.ImageStore;
import com.jalrorio.isport.db.SqliteImageStore;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.DownloadManager;
import com.jalrorio.isport.util.AppSession;

import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSportStatisticsActivity extends BaseActivity<Object>
{
	/**
	 * Action codes are stored under the "action" key of a message bundle; the what field instead
	 * carries the 200/404/500 status.
	 */
	private static final int ACTION_LOAD_RANK = 0;
	
	private static final int ACTION_SHOW_RANK = 1;
	
	private static final int ACTION_LOAD_HEAD = 2;
	
	private TextView titleView;

	private Button leftButton;

	private Button rightButton;

	private WebView webView;
	
	private PullDownView pullDownView;
	
	private RankAdapter adapter = null;
	
	/**
	 * Backs the adapter, so every change here must be followed by notifyDataSetChanged to refresh
	 * the list.
	 */
	private List<RankInfo> rankList = new ArrayList<RankInfo>();
	
	private LinearLayout rankPanel;
	
	private ImageView walkImage;
	
	private ImageView runImage;
	
	private ImageView bikeImage;
	
	/**
	 * Last rank type shown (1, 2 or 3 selects the walk, run or bike icon); loadRank(-1) reuses it.
	 */
	private int currentType = 1;

	private PopupWindow popupWindow;

	private ViewGroup titleBar;

	private ViewGroup popupView;

	private LayoutInflater inflater;
	
	private LinearLayout mainPanel;

	private LinearLayout findPanel;

	private LinearLayout myActivityPanel;

	private LinearLayout startActivityPanel;

	private LinearLayout searchPanel;

	ProgressBar loadingProgress;
	
	/**
	 * Bound to the main looper, so showRank and updateHeadPath run on the UI thread.
	 */
	private MessageHandler uiHandler;

	/**
	 * Bound to the HandlerThread created in onCreate; runnables posted here run one at a time off
	 * the UI thread.
	 */
	private MessageHandler workHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport_plan_statistics);
		
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText("统计");

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);

		leftButton.setOnClickListener(new StatisticsBackListener(this));
		
		inflater = LayoutInflater.from(this);

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(Button.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.staticright);
		rightButton.setOnClickListener(new StatisticsRefreshListener(this));

		webView = (WebView) findViewById(R.id.Sport_Statistics_WebView);
		webView.setVisibility(View.VISIBLE);
		
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		adapter = new RankAdapter(this, rankList);
		pullDownView.getListView().setDivider(getResources().getDrawable(R.drawable.lineh));
		pullDownView.getListView().setCacheColorHint(0);
		pullDownView.getListView().setDividerHeight(1);
		pullDownView.getListView().setFadingEdgeLength(0);
		pullDownView.getListView().setAlwaysDrawnWithCacheEnabled(true);
		pullDownView.getListView().setAdapter(adapter);
		pullDownView.setAutoLoad(true, 0);
		pullDownView.setLoading(true);
		
		pullDownView.setOnPullDownListener(new StatisticsPullListener(this));
		
		rankPanel = (LinearLayout) findViewById(R.id.Sport_Statistics_Rank);
		rankPanel.setVisibility(View.GONE);
		
		walkImage = (ImageView) findViewById(R.id.rank_walk);
		runImage = (ImageView) findViewById(R.id.rank_run);
		bikeImage = (ImageView) findViewById(R.id.rank_bike);
		
		walkImage.setOnClickListener(new StatisticsPeriodOneListener(this));
		runImage.setOnClickListener(new StatisticsPeriodTwoListener(this));
		bikeImage.setOnClickListener(new StatisticsPeriodThreeListener(this));
		
		// The first screen is the count-list page, the same page the popup's find entry loads.
		loadWebPage(webView, ApiClient.server("http://stats.example/adsport//findSportCountList.html?userID=") + AppSession.currentUser.getUser().getUserId());                          
		
		loadingProgress = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
		
		HandlerThread thread = new HandlerThread("MainSportStatisticsActivity");
		thread.start();
		uiHandler = new MessageHandler(Looper.getMainLooper());
		workHandler = new MessageHandler(thread.getLooper());
		uiHandler.removeMessages(ACTION_LOAD_RANK);
	}

	@Override
	protected void onDestroy()
	{
		// Quitting the worker looper ends its thread and drops any load jobs still queued on it.
		workHandler.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * The page is sized to the screen by combining a wide viewport with overview mode, and scripts
	 * are enabled for the stats pages.
	 */
	private void loadWebPage(WebView webView, String url)
	{
		webView.setBackgroundColor(0);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置界面自适应屏幕大小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 加载url
		webView.loadUrl(url);
		webView.setWebViewClient(new StatisticsWebViewClient(this));
		webView.setWebChromeClient(new StatisticsWebChromeClient(this));
	}
	
	/**
	 * A fresh popup view is inflated on every call, so the panel fields always point at the views
	 * of the popup now showing.
	 */
	final void showPopupMenu()
	{
		PopupClickListener clickListener = new PopupClickListener();
		if (titleBar == null)
		{
			titleBar = (ViewGroup) findViewById(R.id.titlebar_v1);
		}
		popupView = (ViewGroup) inflater.inflate(R.layout.popwindow_statics, null);
		// Any earlier popup is dismissed and its panel references cleared before the new one
		// replaces it.
		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
			mainPanel = null;
			searchPanel = null;
			findPanel = null;
			myActivityPanel = null;
			startActivityPanel = null;
		}
		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.FILL_PARENT, 450);
		// This later height of 100 replaces the 450 passed to the constructor.
		popupWindow.setHeight(100);
		// With focus, a background drawable and outside touch enabled, a touch outside the popup
		// closes it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		mainPanel = (LinearLayout)popupView
				.findViewById(R.id.popWindow_exercise_mainPanel);
		searchPanel = (LinearLayout)popupView
				.findViewById(R.id.popWindow_exercise_searchPanel);
		mainPanel.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
		findPanel = (LinearLayout)popupView
				.findViewById(R.id.popwindow_exercise_findPanel);
		myActivityPanel = (LinearLayout)popupView
				.findViewById(R.id.popwindow_exercise_myActivity);
		startActivityPanel = (LinearLayout)popupView
				.findViewById(R.id.popwindow_exercise_startActivity);

		findPanel.setOnClickListener(clickListener);
		myActivityPanel.setOnClickListener(clickListener);
		startActivityPanel.setOnClickListener(clickListener);

		popupWindow.update();
		popupWindow.showAsDropDown(titleBar);
	}
	
	/**
	 * Each panel swaps what is shown: the first two reload a web page and hide the ranks, the
	 * third hides the web view and reloads ranks for the current type.
	 */
	private class PopupClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (popupWindow != null)
			{
				if (v == findPanel)
				{
					webView.setVisibility(View.VISIBLE);
					rankPanel.setVisibility(View.GONE);
					loadWebPage(webView, ApiClient.server("http://stats.example/adsport//findSportCountList.html?userID=") + AppSession.currentUser.getUser().getUserId());
				}
				if (v == myActivityPanel)
				{
					webView.setVisibility(View.VISIBLE);
					rankPanel.setVisibility(View.GONE);
					loadWebPage(webView, ApiClient.server("http://stats.example/adsport//findSportScore.html?userID=") + AppSession.currentUser.getUser().getUserId());
				}
				if (v == startActivityPanel)
				{
					webView.setVisibility(View.GONE);
					rankPanel.setVisibility(View.VISIBLE);
					loadRank(-1);
				}				
			}
		}	
	}

	/**
	 * Clears the list, highlights the icon for the chosen type, shows the progress dialog and
	 * queues a fetch on the worker. For example, loadRank(-1) with currentType 2 highlights the
	 * run icon and fetches type 2; a type outside 1 to 3 leaves the icons unchanged but is still
	 * fetched and stored.
	 */
	void loadRank(int rankType)
	{ 
		// Emptying the list first keeps rows of the previous type from showing while the fetch
		// runs.
		rankList.clear();
		adapter.notifyDataSetChanged();
		
		if (rankType == -1)
		{
			rankType = currentType;
		}
		if (rankType == 1)
		{
			walkImage.setImageResource(R.drawable.sport_walk);
			runImage.setImageResource(R.drawable.sport_run_gray);
			bikeImage.setImageResource(R.drawable.sport_bike_gray);
		} else if (rankType == 2)
		{
			walkImage.setImageResource(R.drawable.sport_walk_gray);
			runImage.setImageResource(R.drawable.sport_run);
			bikeImage.setImageResource(R.drawable.sport_bike_gray);
		} else if (rankType == 3)
		{
			walkImage.setImageResource(R.drawable.sport_walk_gray);
			runImage.setImageResource(R.drawable.sport_run_gray);
			bikeImage.setImageResource(R.drawable.sport_bike);
		}
		DataLoadThread loadThread = new DataLoadThread(ACTION_LOAD_RANK);
		loadThread.rankType = rankType;
		currentType = rankType;
		
		showRoundProcessDialog();

		workHandler.post(loadThread);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) // 如果返回键按下
		{
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * A null result, a null week rank list or an empty one gives the no-records message. In every
	 * case the pull-down loading states are reset and the dialog is closed.
	 */
	private synchronized void showRank(ReturnBean returnBean)
	{
		if (returnBean == null || returnBean.getWeekRank() == null || returnBean.getWeekRank().size() == 0)
		{
			showMsg("没有排名记录");	
		}else{
			rankList.clear();
			rankList.addAll(0, returnBean.getWeekRank());
			adapter.notifyDataSetChanged();
			// The head job gets its own copy of the list, so it iterates entries that later clears
			// of rankList do not touch.
			DataLoadThread headThread = new DataLoadThread(ACTION_SHOW_RANK);
			headThread.ranks = new ArrayList<RankInfo>(rankList);
			workHandler.post(headThread);
		}
		pullDownView.setLoading(false); 
		pullDownView.setLoadingMore(false);
		pullDownView.setRefreshing(false);
		closeDialog();	
	}
	
	/**
	 * Every row whose rank equals the one in the bundle gets the path, so duplicate ranks all
	 * receive it.
	 */
	private synchronized void updateHeadPath(Bundle bundle){
		RankInfo ri = (RankInfo) bundle.getSerializable("rank");
		String downPath = bundle.getString("down_path");
		
		for(RankInfo ritem: rankList){
			if(ritem.getRank() == ri.getRank()){
				ritem.setHeadPath(downPath);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A 200 message is dispatched by its "action" value; only ACTION_LOAD_RANK and
	 * ACTION_LOAD_HEAD are acted on.
	 */
	private class MessageHandler extends Handler
	{
		private MessageHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 200:
					Bundle dataBundle = msg.getData();
					int action = dataBundle.getInt("action");
					
					if(action == ACTION_LOAD_RANK){
						showRank((ReturnBean) dataBundle.getParcelable("data"));
					}else if(action == ACTION_LOAD_HEAD){
						updateHeadPath(dataBundle);
					}
					
					break;
				case 404:
					networkExption();
				    closeDialog();
					break;
				case 500:
					dataReaderExption();	
					closeDialog();
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
		
	/**
	 * It is posted to workHandler as a Runnable and never started, so run executes on the
	 * HandlerThread, not on a new thread.
	 */
	private class DataLoadThread extends Thread
	{
		private int action;

		private ApiClient dataService;
		
		private DownloadManager imageCache;
		
		private int rankType;	
		
		/**
		 * Filled by showRank with a copy of the list; only the head-download action reads it.
		 */
		private List<RankInfo> ranks = new ArrayList<RankInfo>();
		
		private DataLoadThread(int action)
		{
			this.dataService = new ApiClient();
			this.imageCache = DownloadManager.getInstance();
			this.action = action;
			this.rankType = 1;
		}

		@Override
		public void run()
		{
			// Message.obtain() gives no target; fetchRank or downloadHeads must set it to
			// uiHandler before the getTarget() call below.
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putInt("action", action);
			msg.setData(data);
			try
			{
				// With no network, a 404 is sent and neither fetch nor download runs.
				if (!isNetworkAvailable(MainSportStatisticsActivity.this))
				{
					msg.what = 404;
					uiHandler.sendMessage(msg);
				} else
				{
					if (action == ACTION_LOAD_RANK)
					{
						fetchRank(msg);
					}else if(action == ACTION_SHOW_RANK)
					{
						downloadHeads(msg);
					}
					
					// Any exception, including one thrown by the fetch, skips this success send
					// and reports 500 instead.
					Thread.sleep(500);
					msg.what = 200;
					msg.getTarget().sendMessage(msg);				
				}

			} catch (Exception ex)
			{
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
		
		private void fetchRank(Message msg){
			msg.setTarget(uiHandler);
			ReturnBean returnBean = dataService.getRankOfWeek(AppSession.currentUser, this.rankType);
			msg.getData().putParcelable("data", returnBean);
		}
		
		/**
		 * For each entry with a non-blank head URL, a stored path whose file exists is sent at
		 * once. An "Error" path, a blank path or a missing file has its store entry deleted, and
		 * the URL is then enqueued for download with the handler and a prepared message.
		 */
		private void downloadHeads(Message msg){
			msg.setTarget(uiHandler);
			ImageStore imageStore = SqliteImageStore.getInstance(MainSportStatisticsActivity.this);
			for(RankInfo rank: ranks){
				// An entry with a blank URL gets "Error" as its path at once, so its row is still
				// updated.
				String htmlUrl = StringUtils.trimToEmpty(rank.getHeadUrl());
				if(StringUtils.isNotBlank(htmlUrl)){
					String downPath = StringUtils.trimToEmpty(imageStore.query(htmlUrl));
					if("Error".equals(downPath)){
						imageStore.delete(htmlUrl);
					}else if(StringUtils.isBlank(downPath)){
						imageStore.delete(htmlUrl);
					}else{
						// The continue skips the enqueue below, since the image is already on
						// disk.
						File f = new File(downPath);
						if(f.exists()){
							msg = createImageMessage(rank);
							msg.getData().putString("down_path", downPath);
							uiHandler.sendMessage(msg);
							continue;
						}else{
							imageStore.delete(htmlUrl);
						}	
					}
					msg = createImageMessage(rank);
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("handler", uiHandler);
					m.put("msg", msg);
					m.put("url", htmlUrl);
					m.put("context", MainSportStatisticsActivity.this);
					imageCache.enqueue(htmlUrl, m);
				}else{
					msg = createImageMessage(rank);
					msg.getData().putString("down_path", "Error");
					uiHandler.sendMessage(msg);
				}
			}
			
		}
		
		/**
		 * Obtained from uiHandler, so the message's target is already set; with what 200 and
		 * ACTION_LOAD_HEAD it is routed to updateHeadPath.
		 */
		private Message createImageMessage(RankInfo rank){
			Message msg = uiHandler.obtainMessage();
			msg.what = 200;

			msg.setData(new Bundle());
			msg.getData().putSerializable("rank", rank);
			msg.getData().putInt("action", ACTION_LOAD_HEAD);
			return msg; 
		}

	}
}
