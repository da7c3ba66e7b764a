/*
 * Timer task behind the start countdown. Each tick runs on the Timer thread and posts a
 * CountdownTick to the choose activity's UI thread, where the shared counter is changed.
 */
package com.jalrorio.isport;

import android.app.Dialog;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final MainSportChooseActivity activity;
	private final TextView view;
	private final Timer timer;
	private final Dialog dialog; 
	CountdownTask(MainSportChooseActivity activity, TextView view, Timer timer, Dialog dialog) {
		this.activity=activity;
		this.view=view;
		this.timer=timer;
		this.dialog=dialog;
	}
	
	/**
	 * CountdownTick decrements this on the UI thread on each tick, starting from 5.
	 */
	int countdown=5;
	@Override
	public void run() {
		activity.runOnUiThread(new CountdownTick(this, view, timer, dialog));
	}
}
