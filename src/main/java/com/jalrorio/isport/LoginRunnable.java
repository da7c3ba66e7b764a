/*
 * Background step run after login. When the network check passes, it starts a RecordSyncThread for
 * the current user and blocks until that thread counts down the finish latch, then sends message
 * 100 to uiHandler. Without a network it sends 404 instead.
 */
package com.jalrorio.isport;

import android.os.Message;

import com.jalrorio.isport.net2.RecordSyncThread;
import com.jalrorio.isport.util.AppSession;

import java.util.concurrent.CountDownLatch;

class LoginRunnable implements Runnable {

	final LoginActivity activity;

	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if(activity.isNetworkAvailable(activity.getApplicationContext())) {
			CountDownLatch startLatch = new CountDownLatch(1);
			CountDownLatch finishLatch = new CountDownLatch(1);

			RecordSyncThread syncThread = new RecordSyncThread(
					activity.getApplicationContext(), "" + AppSession.currentUser.getUser().getUserId());
			syncThread.setStartLatch(startLatch);
			syncThread.setFinishLatch(finishLatch);
			syncThread.start();

			// The start latch is counted down only after start(), and the finish latch is awaited
			// next, so this code blocks and must run off the UI thread.
			startLatch.countDown();
			try {
				finishLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				Message message = activity.uiHandler.obtainMessage(100);
				activity.uiHandler.sendMessage(message);
			}
		} else {
			Message message = activity.uiHandler.obtainMessage(404);
			activity.uiHandler.sendMessage(message);
		}
	}
}
