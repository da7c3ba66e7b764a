package com.jalrorio.isport;

/**
 * Holds the splash screen for SleepTestRunnable, which sleeps 3 s on its own thread and then
 * sends message 0 to the splash's dialogHandler.
 */
class SleepTestLauncher {

	final MainSplashActivity activity;

	SleepTestLauncher(final MainSplashActivity activity) {
		this.activity = activity;
	}

	void start() {
		new Thread(new SleepTestRunnable(this)).start();
	}
}
