/*
 * Waits three seconds between two AppSession.ignoreMessage calls, then sends empty message 0 to
 * the owner activity's dialogHandler.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.util.AppSession;

class SleepTestRunnable implements Runnable {

	final SleepTestLauncher owner;
	SleepTestRunnable(final SleepTestLauncher owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			AppSession.ignoreMessage("睡眠3秒钟");
			Thread.sleep(3000);
			AppSession.ignoreMessage("结束睡眠");
		} catch (Exception ex) {
			
		}
		// This is outside the try, so message 0 is still sent when the sleep throws.
		owner.activity.dialogHandler.sendEmptyMessage(0);
	}

}
