/*
 * Runs the same steps as SplashDelayRunnable. It starts MainSportChooseActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes the splash activity held by the handler.
 */
package com.jalrorio.isport;

import android.content.Intent;

class SplashRedirectRunnable implements Runnable {

	final MainSplashActivity.SplashHandler splash;
	
	SplashRedirectRunnable(MainSplashActivity.SplashHandler splash) {
		this.splash = splash;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(splash.activity, MainSportChooseActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		splash.activity.startActivity(intent);
		splash.activity.finish();
	}

}
