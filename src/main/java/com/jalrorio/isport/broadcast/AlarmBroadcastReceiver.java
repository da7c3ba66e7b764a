/*
 * Handles a sport-plan alarm broadcast. It reads the plan id, type name and alert time from the
 * intent extras, loads the plan from SportDatabase, and asks SportPlanAlarmScheduler whether to
 * skip. Otherwise it records the alert on the plan in the database. It then posts a custom-layout
 * notification that shows the type name and the alert time as HH:mm, plays a bundled sound and
 * opens the splash activity when tapped. onReceive must set the context and alertTime fields
 * before showNotification runs, because the notification reads both.
 */
package com.jalrorio.isport.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.jalrorio.isport.MainSplashActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.util.SportPlanAlarmScheduler;
import com.jalrorio.isport.util.TimeFormatUtils;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	
	Context context = null;
	private String alertTime;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		
		SportPlanAlarmScheduler scheduler = new SportPlanAlarmScheduler(context);
		String sportTypeName=intent.getStringExtra("sportTypeName");
		alertTime=intent.getStringExtra("sportAlertTime");
		String sportPlanId=intent.getStringExtra("sportPlanId");
		
		SportDatabase sportDatabase = SportDatabase.getInstance(context);
		SportPlanRecord sportPlan=sportDatabase.getAlarmPlan(sportPlanId);
		
		// Returns early, with no database write and no notification, when either scheduler check
		// returns true for the loaded plan and alert time.
		if(scheduler.isDoneToday(sportPlan) || scheduler.isAlarmDue(sportPlan ,alertTime)){
			return;
		}
		
		String planId=intent.getStringExtra("sportPlanId");
		SportDatabase db=SportDatabase.getInstance(context);
		db.setPlanAlertTime(planId);
		showNotification(sportTypeName);
	}
	
	private void showNotification(String sportTypeName){
		// 获取NotificationManager实例   
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);   
        // 实例化Notification   
        Notification notification = new Notification(R.drawable.ic_launcher,   
                "运动计划通知", System.currentTimeMillis());   
       
     // 定义Notification的各种属性

        RemoteViews contentView=new RemoteViews(context.getPackageName(),R.layout.notification_customized);
        contentView.setTextViewText(R.id.notifyTitleText, "运动计划通知");
        contentView.setTextViewText(R.id.notifyContentText, "您今天的"+sportTypeName+"计划还未开始");
        
        // Expects alertTime in yyyy-MM-dd HH:mm:ss and keeps only hours and minutes, so a value
        // whose time part is 07:30:00 is shown as 07:30.
        contentView.setTextViewText(R.id.notifyTime, TimeFormatUtils.convertDateFormat(alertTime,"yyyy-MM-dd HH:mm:ss", "HH:mm"));
        
        notification.contentView=contentView;
        
        notification.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后自动取消此通知
        notification.sound=Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.clock_alarm);
        
        // Launcher-style intent for MainSplashActivity. NEW_TASK is needed because a receiver's
        // context has no activity task to start into.
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setClass(context, MainSplashActivity.class);
        // Request code 0 and no flags. The notify call below also uses id 0, so each new plan
        // notification replaces the previous one instead of stacking.
        PendingIntent contentIntent= PendingIntent.getActivity(context, 0, intent	, 0);
        notification.contentIntent=contentIntent;
        // 把Notification传递给NotificationManager   
        notificationManager.notify(0,notification);
	}
}
