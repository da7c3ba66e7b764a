/*
 * One countdown step on the UI thread. It decrements the task's counter and shows it, shows GO!
 * from zero, and on the step that goes below zero it cancels the timer, closes the dialog and
 * opens the sport detail screen.
 */
package com.jalrorio.isport;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Timer;

class CountdownTick implements Runnable{

	final CountdownTask task;
	private final TextView view;
	private final Timer timer;
	private final Dialog dialog; 
	CountdownTick(CountdownTask task, TextView view, Timer timer, Dialog dialog) {
		this.task=task;
		this.view=view;
		this.timer=timer;
		this.dialog=dialog;
	}
	
	@Override
	public void run() {
		task.countdown--;
		view.setText(task.countdown+"");
		// Starting from 5, the view reads 4, 3, 2, 1, then GO! at 0. The tick that reaches -1 also
		// shows GO! and leaves the screen.
		if(task.countdown<1){
			view.setText("GO!");
			if(task.countdown< 0 ) {
				// Once below zero the condition stays true, so without cancelling, every later
				// tick would start the detail activity again.
				timer.cancel();
				dialog.cancel();//删除dialog
				//页面跳转
				Intent intent=new Intent();
				intent.setClass(task.activity, MainSportDetailActivity.class);
				task.activity.startActivity(intent);
				task.activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			}
		}
	}
	
}
