/*
 * Drives the sport tab. onCreate binds and starts the map service, starts a worker HandlerThread
 * and, when the network is up and a user with a nonzero ID is logged in, queues a feedback-count
 * fetch. That fetch runs on the worker thread and hands its result to a main-looper handler, which
 * broadcasts any positive count. onResume reads the user's saved records from the local database
 * to fill the totals, the latest-sport button and the new-sport button. isPaused and
 * sportMapService link onResume and onPause, which turn the service's location updates on and off.
 */
package com.jalrorio.isport;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrorio.isport.bean.FeedBackCount;
import com.jalrorio.isport.bean.MovementInfo;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;

import org.apache.http.HttpStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MainSportActivity extends BaseActivity<Object> {
	
	/**
	 * Runs on the worker HandlerThread's looper, which onDestroy quits.
	 */
	private Handler workerHandler;
	
	/**
	 * Built on the main looper, so the broadcast and the error callbacks run on the UI thread.
	 */
	private FeedBackCountHandler feedBackHandler;
    class FeedBackCountHandler extends Handler {
    	
    	public FeedBackCountHandler(Looper looper)
		{
			super(looper);
		}
    	
		@Override
		public void handleMessage(Message msg) {
			// SC_FORBIDDEN, which the fetch sets when the response carries an error, has no case
			// here, so such a result produces no broadcast or callback.
			switch (msg.what) {
			case HttpStatus.SC_OK: {
				
				int count = feedBackCount.getCount();
				if(count > 0){
					Intent intent = new Intent();
				    intent.setAction("android.intent.action.FeedBackCountReceiver");
				    Bundle bundle = new Bundle();
					bundle.putSerializable("FeedBackCount", count);
					intent.putExtras(bundle);
				    sendBroadcast(intent);
				}
				
				break;
			}
			case HttpStatus.SC_NOT_FOUND: {
				networkExption();
				break;
			}
			case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
				dataReaderExption();
				break;
			}
			}
		}
	}
    
    /**
     * Written on the worker thread and read in handleMessage; the read follows the write because
     * the message is only sent after the assignment.
     */
    FeedBackCount feedBackCount = null;
    class FeedBackCountFetchTask extends Thread {
       public void run() {
    	   // Posted to workerHandler as a Runnable and never started as a thread, so run executes
    	   // on the worker looper.
    	   if (!isNetworkAvailable(getApplicationContext())) {
				return;
			}
    	   Message selectMsg = feedBackHandler.obtainMessage();
			try {
				HashMap<String,String> queryParam =  new HashMap<String,String>();
				// The numeric user ID is turned into a string by concatenating it with an empty
				// string.
				queryParam.put("userID", AppSession.currentUser.getUser()
							.getUserId()
							+ "");
				
				feedBackCount = new ApiClient().getFeedbackCount(queryParam);
				if (null != feedBackCount.getError()) {
					selectMsg.what = HttpStatus.SC_FORBIDDEN;
				} else {
					feedBackCount.setCount(feedBackCount.getCount());
					selectMsg.what = HttpStatus.SC_OK;
				}
			} catch (Exception e) {
				// Any exception, including a null user in AppSession, becomes
				// SC_INTERNAL_SERVER_ERROR, which the handler routes to dataReaderExption.
				selectMsg.what = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			}
			feedBackHandler.sendMessage(selectMsg);
    	   
       }
    }

    private ServiceConnection sportServiceConnection = new SportServiceConnection(this);
    private TextView  titleView;
	private TextView sportRuleView;
	private TextView sportTimeView;
	private TextView sportNumberView;
	private TextView sportRecordsView;
	private Button   lastSportButton;
	private Button   newSportButton;
	
	ISportMapService sportMapService;
	
    public final int START_SPORT = 1;
	public final int LAST_SPORT = 2;
	/**
	 * Starts true and is cleared in onResume, so onPause will not call deactivate before the first
	 * resume.
	 */
	boolean isPaused = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport);
		titleView = (TextView)findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_sport));
			
		sportRuleView   = (TextView)findViewById(R.id.txt_sport_rule);
		sportTimeView   = (TextView)findViewById(R.id.txt_sport_time);
	    sportNumberView = (TextView)findViewById(R.id.txt_sport_number);
		
		sportRecordsView = (TextView)findViewById(R.id.txt_sport_records);
		lastSportButton  = (Button)findViewById(R.id.btn_sport_last);
		newSportButton	 = (Button)findViewById(R.id.btn_new_sport);
		
		Intent intent = new Intent(getApplicationContext(), ISportMapService.class); 
		intent.putExtra("isThreadRun", false);
		// The service is bound through the application context, so the unbind in onDestroy must
		// use that same context. startService also keeps the service running after the binding is
		// released.
		getApplicationContext().bindService(intent, sportServiceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
		
		HandlerThread workerThread = new HandlerThread("MainRecordsActivity");
		workerThread.start();
		
		feedBackHandler = new FeedBackCountHandler(Looper.getMainLooper());
		workerHandler = new Handler(workerThread.getLooper());
		feedBackHandler.removeMessages(0);
		// The short-circuit order checks currentUser for null before it is dereferenced.
		if (isNetworkAvailable(getApplicationContext())
				&& null != AppSession.currentUser
				&& AppSession.currentUser.getUser().getUserId() != 0) {
			workerHandler.post(new FeedBackCountFetchTask());
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Location updates are stopped only when SPORT_KEY is empty, meaning no sport is in
		// progress, so an ongoing session keeps tracking while the activity is in the background.
		if(sharedPreferences.getString("SPORT_KEY", "").equals("") &&
			sportMapService != null && isPaused == false )
			sportMapService.deactivate();
	}

	@Override
	protected void onDestroy() {
		getApplicationContext().unbindService(sportServiceConnection);
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		isPaused = false;
		// Location is reactivated on every resume, whatever the value of SPORT_KEY.
		if( sportMapService != null)
			sportMapService.activate(sportMapService.locationListener);
		
		// These four queries are all keyed by the user ID string. Their string results are parsed
		// below, so each must hold a valid number.
		SportRecord record = SportDatabase.getInstance(this).
				getLatestSavedSportRecord(AppSession.currentUser.getUser().getUserId() + "");
		
		String sportcount = SportDatabase.getInstance(this).
					getSavedRecordCount(AppSession.currentUser.getUser().getUserId() + "");
		
		String distance = SportDatabase.getInstance(this).
				getTotalDistance(AppSession.currentUser.getUser().getUserId() + "");
		
		String lengthTime = SportDatabase.getInstance(this).
				getTotalTimeLength(AppSession.currentUser.getUser().getUserId() + "");
		
		
		MovementInfo data = new MovementInfo();
		// Both branches fill in the totals. With no record, the single distance stays 0, which
		// hides the last-sport button below.
		if(record == null){
			data.setActivitDistance(Double.parseDouble(distance));
			data.setLengthTime(Integer.parseInt(lengthTime));
			data.setSportCount(Integer.parseInt(sportcount));
			data.setSingleDistance(0);
		}else {
			data.setActivitDistance(Double.parseDouble(distance));
			data.setLengthTime(Integer.parseInt(lengthTime));
			data.setSportCount(Integer.parseInt(sportcount));
			
			data.setSportTypeName(record.getSportTypeName());
			data.setCompleteTime(record.getCompleteTime());
			
			data.setSingleDistance(Double.parseDouble(record.getSportDistance()));
			data.setTimeLength(Integer.parseInt(record.getTimeLength()));
		}
		
		// The stored distance is in metres and is shown in kilometres; for example, 12345 m gives
		// 12.345 before rounding to two places.
		sportRuleView.setText(TimeFormatUtils.roundToString(data.getActivitDistance()/1000, 2));
		sportTimeView.setText(TimeFormatUtils.formatDurationQuote(data.getLengthTime()));
		sportNumberView.setText(data.getSportCount() + "");
	
		if( data.getSingleDistance() > 0 ){
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				// If the completion time does not match the pattern, the current time is used, so
				// the text reads as if the sport were just done.
				date = sfd.parse(data.getCompleteTime());
			} catch (ParseException e) {
				e.printStackTrace();
				date = new Date();
			}
			sportRecordsView.setText("您最近一次运动是在" + TimeFormatUtils.formatTimeAgo(date));
			lastSportButton.setVisibility(View.VISIBLE);
			
			// The names are compared with the Chinese words for walking, running and cycling. Any
			// other type falls back to the running icon.
			if( data.getSportTypeName().equals("走路"))
				lastSportButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.exercise_exercise_call_sport_walk, 0, R.drawable.arrow_sport, 0);
			else if(data.getSportTypeName().equals("跑步"))
				lastSportButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.exercise_exercise_call_sport_run, 0, R.drawable.arrow_sport, 0);
			else if(data.getSportTypeName().equals("骑行"))
				lastSportButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.exercies_exercise_call_sport_bike, 0, R.drawable.arrow_sport, 0);
			else {
				lastSportButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.exercise_exercise_call_sport_run, 0, R.drawable.arrow_sport, 0);
			}
			
			// For example, 1500 m is shown as 1.5 km with two decimals, while 850 m is shown as
			// metres with one decimal.
			if( data.getSingleDistance() >= 1000 )
				lastSportButton.setText(data.getSportTypeName() + "运动" + 
						TimeFormatUtils.roundToString((data.getSingleDistance()/1000), 2) + 
						"千米, " + "用时 " + 
						TimeFormatUtils.formatDurationChinese(data.getTimeLength()));
			else {
				lastSportButton.setText(data.getSportTypeName() + "运动" + 
						TimeFormatUtils.roundToString(data.getSingleDistance(), 1) + 
						"米, " + "用时 " + 
						TimeFormatUtils.formatDurationChinese(data.getTimeLength()));
			}
			
			lastSportButton.setOnClickListener(new OpenRecordDetailClickListener(this, record));
		}else {
			
			lastSportButton.setVisibility(View.GONE);
			sportRecordsView.setText("还没有运动哦，行动起来吧！");
		}
		
		// An empty SPORT_KEY means no session is in progress, so the button opens the sport
		// chooser; otherwise it opens the running session's detail.
		if(sharedPreferences.getString("SPORT_KEY", "").equals("")) {
			newSportButton.setText("新运动");
			newSportButton.setOnClickListener(new OpenSportChooseClickListener(this));
		}else {
			newSportButton.setText("运动进行中...");
			newSportButton.setOnClickListener(new OpenSportDetailClickListener(this));
		}
	}

}
