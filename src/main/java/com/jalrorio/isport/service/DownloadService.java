/*
 * Started service that takes an APK URL from the "apkUrl" extra and reports the download in a
 * notification. onStart checks the URL and takes the file name from it. It then posts a
 * notification with a custom layout that opens MainMeAboutActivity, and runs downloadTask on a new
 * thread. DownloadTask and DownloadHandler are built with this service, and the package-private
 * fields (fileName, progress, notification, notificationViews, handler) are open to them. openApk
 * starts the package installer for the file saved under AppConstants.appDir.
 */
package com.jalrorio.isport.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jalrorio.isport.MainMeAboutActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.util.AppConstants;

import java.io.File;

public class DownloadService extends Service {
	
	// 异步下载任务
	private Runnable downloadTask = new DownloadTask(this);
	private Thread downloadThread;
	
	Context context = this;
	String fileName;
	private DownloadBinder binder = new DownloadBinder();
	Handler handler = new DownloadHandler(this);
	boolean downloading = false;
	String apkUrl;
	/**
	 * Both branches of onStart post under this id, so a later notify replaces the earlier
	 * notification rather than adding one.
	 */
	private static final int NOTIFY_ID = 0;
	private static final int NOTIFY_DOWNLOADING = 1;
	private static final int NOTIFY_FINISHED = 2;
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews notificationViews;
	int progress;
	
	public class DownloadBinder extends Binder {
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager)this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	} 

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A restarted service can get a null intent, so the URL is read only when an intent
		// exists.
		apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
		if (apkUrl == null || apkUrl.indexOf(".apk") <= 0) {
			
			CharSequence tickerText = "没有找到APK资源包";
			long when = System.currentTimeMillis();
			notification = new Notification(R.drawable.ic_launcher, tickerText, when);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
			// fileName is set only in the other branch, so this shows the name from an earlier
			// start, or null on the first start.
			views.setTextViewText(R.id.fileName, fileName);
			notification.contentView = views;
			
			Intent notificationIntent = new Intent(this, MainMeAboutActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			notificationManager.notify(NOTIFY_ID, notification);
		}else{
			fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl	.length());

			CharSequence tickerText = "开始下载";
			long when = System.currentTimeMillis();
			notification = new Notification(R.drawable.ic_launcher, tickerText, when);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
			notificationViews.setTextViewText(R.id.fileName, fileName);
			notification.contentView = notificationViews;
			
			Intent notificationIntent = new Intent(this, MainMeAboutActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			notificationManager.notify(NOTIFY_ID, notification);
			
			// The download starts only after the "start download" notification is posted.
			startDownload();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A new Thread is built on each call because a started Thread cannot be started again.
	 */
	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}


	/** 打开APK程序代码 */
	final void openApk() {
		// The path is joined by plain concatenation, so appDir must end with a separator.
		File file = new File(AppConstants.appDir + fileName);

		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the activity is started from a service context, not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),"application/vnd.android.package-archive");
			context.startActivity(intent);
		}

	}
}
