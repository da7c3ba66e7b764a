/*
 * A started service that posts an ongoing plan-reminder notification with a custom layout each
 * time it is started. When it is destroyed, it asks to be started again. onBind returns null, so
 * it cannot be bound. The notification uses ID 0, so each start replaces the earlier one, and
 * tapping it opens the app's launch activity.
 */
package com.jalrorio.isport.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.jalrorio.isport.R;

public class MyAlarmService extends Service {
	
	/**
	 * Holds the service itself and serves as the Context for system services, resources and the
	 * package name.
	 */
	private Context context = this;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // This runs for each startService call, because the default onStartCommand below hands off
        // to onStart.
        showNotification();
	}
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	return super.onStartCommand(intent, flags, startId);
    }
	
    @Override
    public boolean onUnbind(Intent intent) {
    	return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
    	Intent intent = new Intent();
    	intent.setClass(this, MyAlarmService.class);
    	// Asks the system to start this service again as it is destroyed, so onStart runs and the
    	// notification is posted anew.
    	startService(intent);
    }
    
    
    private void showNotification() {  
    	Log.i("PushNotice111：","PushNotice11111");
    	NotificationManager mNotificationManager;  
    	Notification notification;  
	    int icon = R.drawable.ic_launcher;    //图标  
	    long when = System.currentTimeMillis();    //通知时间  
	    mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    notification = new Notification(icon,"运动计划通知", when);  
	      
	    //定义remoteViews  
	    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_customized); 
	      
        //设置标题和内容  
        remoteViews.setTextViewText(R.id.notifyTitleText, "运动计划通知");  
        remoteViews.setTextViewText(R.id.notifyContentText, "您今天的计划还未开始");  
	      
	    //设置remoteViews  
	    notification.contentView = remoteViews;  
	    // ONGOING_EVENT and NO_CLEAR keep the notice from being swiped or cleared by the user,
	    // while AUTO_CANCEL lets a tap dismiss it.
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;  
	    notification.flags |= Notification.FLAG_NO_CLEAR;  
	    notification.flags |= Notification.FLAG_SHOW_LIGHTS;  
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;  
	    // The sound is a raw resource in this package, addressed by a fixed numeric resource ID.
	    notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131099649");
	    notification.ledARGB = Color.BLUE;   
	    notification.ledOnMS = 5000;//闪光时间，毫秒  
	    // This intent starts the app's launcher activity. The flags open it in a new task or bring
	    // its existing task forward.
	    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
	    notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);  
	    // setLatestEventInfo replaces contentView with the standard layout, so the custom view is
	    // assigned again on the next line.
	    notification.setLatestEventInfo(context, "运动计划通知", "您今天的计划还未开始", notification.contentIntent);  
	    notification.contentView = remoteViews;
	    mNotificationManager.notify(0, notification);  
    }
}
