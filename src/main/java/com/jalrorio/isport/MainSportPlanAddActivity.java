/*
 * Creates a new sport plan or edits the reminder of an existing one, depending on the "Flag"
 * intent extra ("toAdd" or "toUpdate"). onCreate fills the form either from defaults or from the
 * serialized plan; in update mode it locks the type, date and target fields. Two popups let the
 * user pick a sport type and a daily distance or duration target, and onClick handles the target
 * choice. AddPlanRunnable and UpdatePlanRunnable send the form to the server through ApiClient,
 * mirror the result into SportDatabase and the alarm scheduler, and post a status code to
 * ResultHandler, which runs on the main looper to close the loading dialog and show errors. The
 * fields planType, planTarget, typeIndex, targetIndex, isWarm and sportTypeName are the form state
 * that all of these read and write.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.bean.SportPlan;
import com.jalrorio.isport.bean.SportPlanAdd;
import com.jalrorio.isport.bean.SportPlanList;
import com.jalrorio.isport.custom.DateTextView;
import com.jalrorio.isport.custom.TimeTextView;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.SportPlanAlarmScheduler;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Sharing of sharedPreferences, loadingDialog, isNetworkAvailable, networkExption and
 * dataReaderExption comes from the base class. The activity implements OnClickListener only to
 * receive taps on the fourteen target buttons of the target popup.
 */
public class MainSportPlanAddActivity extends BaseActivity<Object>
implements View.OnClickListener {

	private TextView titleText;
	private Button leftButton, rightButton;
	/**
	 * Static, so one popup is shared by every instance of this activity; onDestroy clears it only
	 * when it still wraps this instance's typePopupView.
	 */
	static PopupWindow typePopup;
	View typePopupView;
	Button walkButton;
	Button runButton;
	Button bikeButton;
	
	static PopupWindow targetPopup;
	View targetPopupView;
	
	private Button km3Button;
	private Button km5Button;
	private Button km8Button;
	private Button km10Button;
	private Button km20Button;
	private Button km40Button;
	private Button km60Button;
	private Button km100Button;
	private Button hour1Button;
	private Button hour2Button;
	private Button hour3Button;
	private Button hour4Button;
	private Button hour5Button;
	private Button hour6Button;
	/**
	 * Built during field initialization, while all fourteen button fields are still null, so the
	 * array starts as fourteen nulls; showTargetPopup fills each slot from the popup view, and the
	 * named fields themselves stay null.
	 */
	private Button[] targetButtons = { km3Button, km5Button, km8Button, km10Button,
			km20Button, km40Button, km60Button, km100Button,
			hour1Button, hour2Button, hour3Button,
			hour4Button, hour5Button, hour6Button };
	/**
	 * Paired by position with targetButtons and with the targetIndex values set in onClick:
	 * positions 0 to 7 are the kilometre targets 3 through 100, and positions 8 to 13 are the hour
	 * targets 1 through 6.
	 */
	private int[] targetIds = { R.id.btn_target_km_3, R.id.btn_target_km_5,
			R.id.btn_target_km_8, R.id.btn_target_km_10,
			R.id.btn_target_km_20, R.id.btn_target_km_40,
			R.id.btn_target_km_60, R.id.btn_target_km_100,
			R.id.btn_target_hour_1, R.id.btn_target_hour_2,
			R.id.btn_target_hour_3, R.id.btn_target_hour_4,
			R.id.btn_target_hour_5, R.id.btn_target_hour_6 };

	/**
	 * Status codes carried in Message.what from the worker threads to ResultHandler, which
	 * compares them only against these constants.
	 */
	private static final int SUCCESS = 200;
	private static final int FAILED = 403;// 内容返回异常
	private static final int EXCEPTION_NETWORK = 404;// 网络连接异常提示
	private static final int EXCEPTION_DATAREADER = 500;// 服务异常

	private ResultHandler resultHandler;
	Handler workHandler;

	Calendar startCalendar, endCalendar;
	private RelativeLayout planTypeLayout;
	TextView targetText;
	TextView planTypeText;
	DateTextView startDateView;
	DateTextView endDateView;
	
	private TimeTextView alertTimeView;
	ImageButton alertSwitch;
	ImageView alertLine;
	RelativeLayout noticeTimeLayout;
	/**
	 * Selects which button in the type popup gets the check mark: 0 is run, 1 is walk, anything
	 * else is bike. The default 0 matches the default "跑步" label.
	 */
	int typeIndex = 0;
	/**
	 * 1 means a kilometres-per-day target and 2 an hours-per-day target; it is sent as the
	 * "planType" parameter and picks the unit suffix of the target label.
	 */
	private int planType = 1;

	/**
	 * 1 means reminders are on and 0 means off. It starts from the stored preference, and in
	 * update mode the plan's own value overrides it.
	 */
	int isWarm = 1;
	
	String sportTypeName = "跑步";

	private String planTarget = "5";
	/**
	 * The default target "5" with planType 1 is position 1 in targetIds (btn_target_km_5), so the
	 * popup marks 5 km until the user picks another target.
	 */
	private int targetIndex = 1; 
	
	/**
	 * onCreate calls equals on this value, so the starting intent has to supply the "Flag" extra.
	 */
	String flag = "";
	private SportPlan sportPlan = null;
	/**
	 * Set only when the plan being edited already had reminders on. UpdatePlanRunnable uses it to
	 * decide whether there are alarms to cancel when reminders are switched off.
	 */
	private String warmTime = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tab_sport_plan_add);

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new AddFinishListener(this));
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText(getString(R.string.titlebar_plan_call));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.mark);
		rightButton.setOnClickListener(new SportPlanSaveListener(this));

		flag = getIntent().getStringExtra("Flag");
		
		// In update mode the plan to edit arrives as the serialized "SportPlanDetail" extra.
		if(flag.equals("toUpdate")){
			sportPlan = (SportPlan)getIntent().getSerializableExtra("SportPlanDetail");
		}
		
		planTypeText = (TextView) findViewById(R.id.textView_plan_type);
		planTypeText.setText("跑步");
		planTypeLayout = (RelativeLayout) findViewById(R.id.layout_sport_plan_type);
		planTypeLayout.setOnClickListener(new PlanAddPopupOpenListener(this));

		startDateView = (DateTextView) findViewById(R.id.plan_start_Date);
		startDateView.setDialogTitle("计划开始时间");
		endDateView = (DateTextView) findViewById(R.id.plan_end_Date);
		endDateView.setDialogTitle("计划结束时间");

		alertTimeView = (TimeTextView) findViewById(R.id.plan_alert_Time);
		alertTimeView.setDialogTitle("计划提醒时间");


		targetText = (TextView) findViewById(R.id.textView_plan_target_pop);
		targetText.setOnClickListener(new PlanAddSecondPopupOpenListener(this));
		
		alertLine = (ImageView)findViewById(R.id.line_alert_bottom);
		noticeTimeLayout = (RelativeLayout)findViewById(R.id.layout_plan_notice_time);
		alertSwitch = (ImageButton) findViewById(R.id.imageButton_alert_set);
		// The preference defaults to true, so reminders start switched on when the user has never
		// set it.
		boolean checked = sharedPreferences.getBoolean("SportPlanAlertSet",
				true);
		if (!checked) {
			isWarm = 0;
			alertSwitch.setImageResource(R.drawable.main_off);
			alertLine.setVisibility(View.GONE);
			noticeTimeLayout.setVisibility(View.GONE);
		} else {
			isWarm = 1;
			alertSwitch.setImageResource(R.drawable.main_on);
			alertLine.setVisibility(View.VISIBLE);
			noticeTimeLayout.setVisibility(View.VISIBLE);
		}
		alertSwitch.setOnClickListener(new AlertToggleListener(this));
		// If the flag is "toUpdate" but no plan came with it, neither this branch nor the "toAdd"
		// branch runs, and the form keeps only what the layout and the lines above set.
		if(flag.equals("toUpdate") && sportPlan != null){
			titleText.setText(getString(R.string.titlebar_plan_update));
			
			planTypeLayout.setClickable(false);
			// Any sport name other than "走路" or "跑步" is shown as "骑行".
			sportTypeName = sportPlan.getSportTypeName();
			if(sportTypeName.equals("走路")){
				planTypeText.setText("走路");
			}
			else if(sportTypeName.equals("跑步")) {
				planTypeText.setText("跑步");
			}
			else{
				planTypeText.setText("骑行");
			}
			
			// The server's "yyyy-MM-dd hh:mm:ss" timestamps are cut down to their date part for
			// display.
			startDateView.setText(TimeFormatUtils.convertDateFormat(sportPlan.getStartTime(), "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
			endDateView.setText(TimeFormatUtils.convertDateFormat(sportPlan.getEndTime(), "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
			startDateView.setEnabled(false);
			endDateView.setEnabled(false);
			targetText.setClickable(false);
			findViewById(R.id.imageView_right_arrow_start).setVisibility(View.INVISIBLE);
			findViewById(R.id.imageView_right_arrow_end).setVisibility(View.INVISIBLE);
			findViewById(R.id.imageView_right_arrow_target2).setVisibility(View.INVISIBLE);
			findViewById(R.id.imageView_right_arrow_target).setVisibility(View.INVISIBLE);
			planTypeText.setOnClickListener(null);
			// A plan type other than 1 or 2 leaves the target label as the layout defines it.
			if(sportPlan.getPlanType() == 1){
				targetText.setText(sportPlan.getPlanTarget() + "公里/天");
			}
			else if(sportPlan.getPlanType() == 2) {
				targetText.setText(sportPlan.getPlanTarget() + "小时/天");
			}
			if(sportPlan.getIsWarm() == 1){
				isWarm = 1;
				alertSwitch.setImageResource(R.drawable.main_on);
				alertLine.setVisibility(View.VISIBLE);
				noticeTimeLayout.setVisibility(View.VISIBLE);
				warmTime = sportPlan.getWarmTime();
				
				// A local alarm record with the same plan id takes precedence for the displayed
				// reminder time; the server's warmTime is used only when no local record exists.
				SportPlanRecord oldPlan = SportDatabase.getInstance(this).getAlarmPlan(sportPlan.getSportPlanId().toString());
				if(oldPlan != null){
					alertTimeView.setText(oldPlan.getWarmTime());
				}
				else{
					alertTimeView.setText(sportPlan.getWarmTime());
				}
			}
			else if(sportPlan.getIsWarm() == 0){
				isWarm = 0;
				alertSwitch.setImageResource(R.drawable.main_off);
				alertLine.setVisibility(View.GONE);
				noticeTimeLayout.setVisibility(View.GONE);
			}
		}
		else if(flag.equals("toAdd")){
			// Add mode fills in the default dates, the default target label "5公里/天" and a reminder
			// time of 18:00.
			setDefaultDates();
			
			if(planType == 1){
				targetText.setText(planTarget + "公里/天");
			}
			else if(planType == 2){
				targetText.setText(planTarget + "小时/天");
			}
			alertTimeView.setText("18:00");
		}
		

		// 开启一个线程处理耗时操作
		HandlerThread planAddThread = new HandlerThread(
				"MainSportPlanAddActivity");
		// start() has to come before getLooper(), because HandlerThread.getLooper returns null for
		// a thread that is not yet alive.
		planAddThread.start();

		// 需要在主线程中修改界面，内部使用了主线程的Looper。
		resultHandler = new ResultHandler(Looper.getMainLooper());

		// 工作线程的Handler
		workHandler = new Handler(planAddThread.getLooper());

		resultHandler.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the worker looper ends its thread together with the activity; messages or
		// runnables still queued on workHandler are dropped.
		workHandler.getLooper().quit();
		// Because the popup fields are static, each one is cleared only when it holds this
		// instance's content view, which leaves another live instance's popup untouched.
		if(typePopup != null && typePopup.getContentView() == typePopupView){
			typePopup = null;
		}
		if(targetPopup != null && targetPopup.getContentView() == targetPopupView){
			targetPopup = null;
		}
	}

	
	
	/**
	 * 初始化日期，默认开始时间为今天，结束时间为一个月后。
	 * 
	 */
	private void setDefaultDates() {
		Calendar sCal = Calendar.getInstance();// 当前时间
		Calendar eCal = Calendar.getInstance();
		
		// Calendar.add clamps the day of month. For example, day 31 followed by a 30-day month
		// gives day 30 as the end date.
		eCal.add(Calendar.MONTH, 1);// 默认设置为1个月
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		startDateView.setText(sdf.format(sCal.getTime()));
		endDateView.setText(sdf.format(eCal.getTime()));
		
	}

	final void showTypePopup(){
		// The content view is inflated once per activity instance and reused on later openings.
		if(typePopupView == null){
			typePopupView = getLayoutInflater().inflate(R.layout.tab_sport_plan_type_pop,null);
		}
		
		if(typePopup == null){
			typePopup = new PopupWindow(typePopupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		
		typePopup.setAnimationStyle(R.style.PopupAnimation);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		LinearLayout popLayout = (LinearLayout) typePopupView.findViewById(R.id.layout_target_pop);
		// An alpha of 110 out of 255 makes the popup's panel about 43% opaque.
		popLayout.getBackground().setAlpha(110);
		
		// A transparent background drawable is set so that touches outside the popup and the back
		// key dismiss it.
		ColorDrawable dw = new ColorDrawable(0);
		typePopup.setBackgroundDrawable(dw);
		typePopup.update();
		
		walkButton = (Button) typePopupView.findViewById(R.id.btn_type_walk);
		runButton = (Button) typePopupView.findViewById(R.id.btn_type_run);
		bikeButton = (Button) typePopupView.findViewById(R.id.btn_type_bike);
		// Listeners are rebound each time the popup is shown, because the button fields are looked
		// up again from typePopupView on each call.
		runButton.setOnClickListener(new RunTypeSelectListener(this));
		walkButton.setOnClickListener(new WalkTypeSelectListener(this));
		bikeButton.setOnClickListener(new RideTypeSelectListener(this));
		
		if(typeIndex == 0){
			runButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_added_press, 0);
		}
		else if(typeIndex == 1){
			walkButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_added_press, 0);
		}
		else{
			bikeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_added_press, 0);
		}
	}
	
	final void showTargetPopup(){
		if(targetPopupView == null){
			targetPopupView = getLayoutInflater().inflate(R.layout.tab_sport_plan_add_pop,null);
		}
		
		if(targetPopup == null){
			targetPopup = new PopupWindow(targetPopupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		targetPopup.setAnimationStyle(R.style.PopupAnimation);
		targetPopup.setFocusable(true);
		targetPopup.setOutsideTouchable(true);
		LinearLayout popLayout = (LinearLayout) targetPopupView.findViewById(R.id.layout_target_pop);
		popLayout.getBackground().setAlpha(110);
		
		ColorDrawable dw = new ColorDrawable(0);
		targetPopup.setBackgroundDrawable(dw);
		
		targetPopup.update();
		// Both arrays hold 14 entries, so slot i of targetButtons always receives the button whose
		// id is targetIds[i].
		for (int i = 0; i < targetButtons.length; i++) {
			targetButtons[i] = (Button) targetPopupView.findViewById(targetIds[i]);
		}
		for (int i = 0; i < targetButtons.length; i++) {
			targetButtons[i].setOnClickListener(this);
		}
		// The bound 13 is the last index of the 14-entry arrays; only the button at targetIndex
		// gets the check mark.
		for(int i=0; i<=13; i++){
			if( targetIndex == i ){
				targetButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_added_press, 0);
			}
		}
	}



	@Override
	public void onClick(View v) {
		// Each case sets three things: targetIndex to the button's position in targetIds,
		// planTarget to the number as a string, and planType to the unit. It then closes the popup
		// and refreshes the label. For example, btn_target_hour_3 gives targetIndex 10, planTarget
		// "3", planType 2 and the label "3小时/天".
		switch (v.getId()) {
		case R.id.btn_target_km_3:
			targetIndex = 0;
			planTarget = "3";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_5:
			targetIndex = 1;
			planTarget = "5";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_8:
			targetIndex = 2;
			planTarget = "8";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_10:
			targetIndex = 3;
			planTarget = "10";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_20:
			targetIndex = 4;
			planTarget = "20";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_40:
			targetIndex = 5;
			planTarget = "40";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_60:
			targetIndex = 6;
			planTarget = "60";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_km_100:
			targetIndex = 7;
			planTarget = "100";
			planType = 1;
			targetPopup.dismiss();
			targetText.setText(planTarget + "公里/天");
			break;
		case R.id.btn_target_hour_1:
			targetIndex = 8;
			planTarget = "1";
			planType = 2;
			targetPopup.dismiss();
			targetText.setText(planTarget + "小时/天");
			break;
		case R.id.btn_target_hour_2:
			targetIndex = 9;
			planTarget = "2";
			planType = 2;
			targetPopup.dismiss();
			targetText.setText(planTarget + "小时/天");
			break;
		case R.id.btn_target_hour_3:
			targetIndex = 10;
			planTarget = "3";
			planType = 2;
			targetPopup.dismiss();
			targetText.setText(planTarget + "小时/天");
			break;
		case R.id.btn_target_hour_4:
			targetIndex = 11;
			planTarget = "4";
			planType = 2;
			targetPopup.dismiss();
			targetText.setText(planTarget + "小时/天");
			break;
		case R.id.btn_target_hour_5:
			targetIndex = 12;
			planTarget = "5";
			planType = 2;
			targetPopup.dismiss();
			targetText.setText(planTarget + "小时/天");
			break;
		case R.id.btn_target_hour_6:
			targetIndex = 13;
			planTarget = "6";
			planType = 2;
			targetPopup.dismiss();
			targetText.setText(planTarget + "小时/天");
			break;
		default:
			break;
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key is consumed here, and the slide-out animation is applied after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
    		Intent intent = new Intent();
	    	// The caller is told the screen closed normally, even when nothing was saved.
	    	setResult(Activity.RESULT_OK, intent);
        	this.finish();
        	this.finish();
        	overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    } 

	/**
	 * Reads the form views and fields from its own thread. It checks connectivity before building
	 * any request.
	 */
	class AddPlanRunnable extends Thread {

		@Override
		public void run() {

			if (!isNetworkAvailable(getApplicationContext())) {
				Message netWorkMsg = resultHandler.obtainMessage();
				netWorkMsg.what = EXCEPTION_NETWORK;
				resultHandler.sendMessage(netWorkMsg);
				return;
			}

			Message msg = resultHandler.obtainMessage();

			HashMap<String, String> addParam = new HashMap<String, String>();
			try {
				
				// These keys are the parameters sent to addSportPlan. A missing session user
				// throws here, and the exception is reported as EXCEPTION_DATAREADER.
				addParam.put("userID",AppSession.currentUser.getUser().getUserId().toString() );
				addParam.put("startTime",startDateView.getText().toString());
				addParam.put("endTime", endDateView.getText().toString());
				addParam.put("sportTypeName", sportTypeName);
				addParam.put("isWarm", String.valueOf(isWarm));
				addParam.put("warmTime",alertTimeView.getText().toString());
				addParam.put("planType",String.valueOf(planType));
				addParam.put("planTarget", planTarget);

				// A blocking server call, which is why this runs off the main thread.
				SportPlanList spList = new ApiClient().addSportPlan(addParam);

				SportPlanAdd spAdd = spList.getNewSportPlan();
				// A server error or a missing new plan is reported as FAILED, with the error code
				// in the "error" bundle entry; ResultHandler only shows text for "10004".
				if (spAdd == null || spList.getError() != null) {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("error", spList.getError());
					msg.what = FAILED;
					msg.setData(resultBundle);
					resultHandler.sendMessage(msg);
				} else {
					//add local data
					SportPlanRecord dbSportPlan = new SportPlanRecord();
					dbSportPlan.setUserId(spAdd.getUserId().toString());
					dbSportPlan.setSportPlanId(spAdd.getSportPlanId().toString());
					dbSportPlan.setStartTime(spAdd.getStartTime().toString());
					
					SportPlanAlarmScheduler alarmScheduler = new SportPlanAlarmScheduler(MainSportPlanAddActivity.this);
					// parseDateTime turns the server's timestamp string into a Calendar; its
					// milliseconds are stored next to the text form.
					dbSportPlan.setStartTimeInMillis(alarmScheduler.parseDateTime(spAdd.getStartTime().toString()).getTimeInMillis());
					dbSportPlan.setEndTime(spAdd.getEndTime().toString());
					dbSportPlan.setEndTimeInMillis(alarmScheduler.parseDateTime(spAdd.getEndTime().toString()).getTimeInMillis());
					dbSportPlan.setSportTypeName(spAdd.getSportTypeName());
					dbSportPlan.setIsWarm(spAdd.getIsWarm().toString());
					dbSportPlan.setWarmTime(spAdd.getWarmTime().toString());
					// Alarms are scheduled only after the local insert succeeds. A failed insert
					// is reported as EXCEPTION_DATAREADER even though the server call has already
					// returned a new plan.
					boolean success = SportDatabase.getInstance(MainSportPlanAddActivity.this).saveSportPlan(dbSportPlan);
					if(success){
						//添加到系统闹钟
						alarmScheduler.scheduleAlarms(dbSportPlan);
						Toast.makeText(getApplicationContext(), "保存本地计划成功!", Toast.LENGTH_LONG).show();
						msg.obj = spAdd;
						msg.what = SUCCESS;
						resultHandler.sendMessage(msg);
					}
					else{
						msg.what = EXCEPTION_DATAREADER;
						resultHandler.sendMessage(msg);
					}
					
				}

			} catch (Exception e) {
				Message err = resultHandler.obtainMessage();
				err.what = EXCEPTION_DATAREADER;
				resultHandler.sendMessage(err);
			}
		}
	}
	
	/**
	 * Sends only the reminder fields and the plan id; dates, type and target are not sent, which
	 * matches the fields that onCreate locks in update mode.
	 */
	class UpdatePlanRunnable extends Thread {

		@Override
		public void run() {

			if (!isNetworkAvailable(getApplicationContext())) {
				Message netWorkMsg = resultHandler.obtainMessage();
				netWorkMsg.what = EXCEPTION_NETWORK;
				resultHandler.sendMessage(netWorkMsg);
				return;
			}

			Message msg = resultHandler.obtainMessage();

			HashMap<String, String> updateParam = new HashMap<String, String>();
			try {
				
				updateParam.put("userID",AppSession.currentUser.getUser().getUserId().toString() );
				updateParam.put("isWarm", String.valueOf(isWarm));
				updateParam.put("warmTime",alertTimeView.getText().toString());
				updateParam.put("sportPlanId",sportPlan.getSportPlanId().toString());

				SportPlanList upPlanList = new ApiClient().updateSportPlan(updateParam);

				SportPlan upPlan = upPlanList.getSportPlan();
				if (upPlan == null || upPlanList.getError() != null ) {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("error", upPlanList.getError());
					msg.what = FAILED;
					msg.setData(resultBundle);
					resultHandler.sendMessage(msg);
				} else {
					
					// result OK
					//add local data
					SportPlanRecord dbSportPlan = new SportPlanRecord();
					dbSportPlan.setUserId(upPlan.getUserId().toString());
					dbSportPlan.setSportPlanId(upPlan.getSportPlanId().toString());
					dbSportPlan.setSportTypeName(upPlan.getSportTypeName());
					SportPlanAlarmScheduler alarmScheduler = new SportPlanAlarmScheduler(MainSportPlanAddActivity.this);
					dbSportPlan.setStartTime(upPlan.getStartTime().toString());
					dbSportPlan.setStartTimeInMillis(alarmScheduler.parseDateTime(upPlan.getStartTime()).getTimeInMillis());
					dbSportPlan.setEndTime(upPlan.getEndTime().toString());
					dbSportPlan.setEndTimeInMillis(alarmScheduler.parseDateTime(upPlan.getEndTime()).getTimeInMillis());
					dbSportPlan.setIsWarm(upPlan.getIsWarm().toString());
					dbSportPlan.setWarmTime(upPlan.getWarmTime().toString());
					// The stored value is reset to 0 on every successful update.
					dbSportPlan.setTdAlertTimeInMillis(0L);
					// The local record is updated when one already exists for this plan id and
					// inserted otherwise; the return values of both calls are ignored here.
					SportPlanRecord oldPlan = SportDatabase.getInstance(MainSportPlanAddActivity.this).getAlarmPlan( upPlan.getSportPlanId().toString() );
					// update or insert
					DataAccess data = SportDatabase.getInstance(MainSportPlanAddActivity.this);
					if(oldPlan != null){
						data.updateSportPlan(dbSportPlan);
					}
					else{
						data.saveSportPlan(dbSportPlan);
					}

					//添加到系统闹钟
					if(isWarm == 0){
						if(warmTime != null && !"".equals(warmTime))
							alarmScheduler.cancelAlarms(dbSportPlan);	//取消提醒
					}
					else{
						alarmScheduler.scheduleAlarms(dbSportPlan);
					}
					Toast.makeText(getApplicationContext(), "修改计划成功!", Toast.LENGTH_LONG).show();
					msg.obj = upPlan;
					msg.what = SUCCESS;
					resultHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				msg.what = EXCEPTION_DATAREADER;
				resultHandler.sendMessage(msg);
			}
			
		}
		
	}


	// 更新界面内容
	private class ResultHandler extends Handler {
		public ResultHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// 成功返回
			if (msg.what == SUCCESS) {
				loadingDialog.cancel();
				Object plan = msg.obj;
				
			} else if (msg.what == FAILED || msg.what == EXCEPTION_NETWORK
					|| msg.what == EXCEPTION_DATAREADER) {
				loadingDialog.cancel();
				if (msg.what == FAILED) {
					String error = msg.getData().getString("error");
					// 该时间段内已有计划
					if ("10004".equals(error)) {
						Toast.makeText(getApplicationContext(), "该时间段内已有计划，请重新设置~", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == EXCEPTION_NETWORK) {
					// Both error reporters come from the base class and are called on the main
					// looper this handler was built with.
					networkExption();
				} else if (msg.what == EXCEPTION_DATAREADER) {
					dataReaderExption();
				}
			}
		}
	}

	
}
