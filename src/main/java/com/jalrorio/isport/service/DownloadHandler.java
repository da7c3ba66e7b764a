/*
 * Turns numbered messages into changes to notification 0 of the DownloadService passed in at
 * construction. Message 0 cancels the notification. Message 1 re-posts it, and once arg1 reaches
 * 100 it first becomes a tap-to-open completion notice and the service stops. Message 2 calls the
 * service's openApk.
 */
package com.jalrorio.isport.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.MainMeAboutActivity;

class DownloadHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 0:
			downloadService.notificationManager.cancel(0);
			break;
		case 1:
			// arg1 carries the percent; 100 or more is taken as finished, so any value past 100
			// also counts as done.
			if (msg.arg1 >= 100) {//下载完成
				//更改通知栏的显示内容
				downloadService.notification.flags = Notification.FLAG_AUTO_CANCEL;
				downloadService.notification.contentView = null;
				//点击通知栏触发的activity
				Intent intent = new Intent(downloadService.context, MainMeAboutActivity.class);
				intent.putExtra("completed", "yes");//标记下载已完成
				//PendingIntent代表一个动作，这里表示启动一个Activity
				PendingIntent pendingIntent = PendingIntent.getActivity(downloadService.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//更改通知栏文字内容
				downloadService.notification.setLatestEventInfo(downloadService.context,
						"下载完成", "文件已下载完毕", pendingIntent);
				// DownloadTask's do-while loop runs only while this flag is false, so setting it
				// before stopSelf ends that loop after its current chunk.
				downloadService.downloading = true;
				downloadService.stopSelf();
			}
			// This runs for every message 1, so the notification is re-posted on each progress
			// step as well as at completion.
			downloadService.notificationManager.notify(0, downloadService.notification);
			break;
		case 2:
			downloadService.openApk();
			break;
		default:
			break;
		}
    }
    
    
    DownloadHandler(DownloadService downloadservice){
		super();
		this.downloadService = downloadservice;
	}
    
    final DownloadService downloadService;
}
