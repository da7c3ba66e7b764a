/*
 * On message 2, starts, resumes or pauses the ChatClient sync thread held by ISportService. The
 * choice depends on network availability and on whether the current user ID is nonzero. Other
 * message codes are ignored.
 */
package com.jalrorio.isport.service;

import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.net2.ChatClient;
import com.jalrorio.isport.util.AppSession;

class SportServiceHandler extends Handler {
	public SportServiceHandler(ISportService isportservice){
		this.sportService = isportservice;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				// Any exception thrown inside is caught and dropped, such as one from a null
				// syncThread or user. The thread then stays as it was.
				try {
					if (!sportService.isNetworkConnected(sportService.context)) {//判断网络连接是否可用
						sportService.syncThread.setStopped(true);
					}else {
						if (AppSession.currentUser.getUser().getUserId()!=0) {//判断用户是否已经登录
							if (sportService.syncThread != null && sportService.syncThread.isAlive()) {//线程已经存在，激活线程
								sportService.syncThread.setStopped(false);
							}else {//开启线程
								// A thread that is missing or no longer alive is replaced. The new
								// ChatClient is set to not stopped, connected, then started, in
								// that order.
								sportService.syncThread = new ChatClient(sportService.context,sportService.handler);
								sportService.syncThread.setStopped(false);
								sportService.syncThread.connect();
								sportService.syncThread.start();
							}
						}else {//用户尚未登录
							sportService.syncThread.setStopped(true);
						}
					}
				} catch (Exception e) {
				}
				
				break;
	
			default:
				break;
		}
	}
	final ISportService sportService;
}
