package com.jalrorio.isport.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainLockActivity, the lock screen shown during a sport. While it runs the system
 * keyguard is switched off, so when the screen wakes the user meets the app's own lock screen
 * (slide to unlock) instead of the system one.
 */
public class MainLockService extends Service {

	private KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("MainLockService");
		keyguardLock.disableKeyguard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The system keyguard comes back once the service is gone.
		keyguardLock.reenableKeyguard();
	}
}
