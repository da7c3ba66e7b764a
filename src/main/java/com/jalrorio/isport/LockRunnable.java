/*
 * Runnable form of the lock action. When run, it starts MainLockActivity from the detail activity,
 * as LockOpenListener does on click.
 */
package com.jalrorio.isport;

import android.content.Intent;

class LockRunnable implements Runnable{

	final MainSportDetailActivity activity;

	LockRunnable(MainSportDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		//进入锁屏页
		Intent intent=new Intent();
		intent.setClass(activity, MainLockActivity.class);
		activity.startActivity(intent);
	}
	
}
