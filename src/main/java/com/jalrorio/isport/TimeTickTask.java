/*
 * Each run sends a what 1 message to the detail activity's messageHandler, so the time label is
 * updated there rather than on the Timer thread.
 */
package com.jalrorio.isport;

import android.os.Message;

import java.util.TimerTask;

class TimeTickTask extends TimerTask{

	final MainSportDetailActivity activity;

	TimeTickTask(MainSportDetailActivity activity) {
		this.activity=activity;
	};
	
	@Override
	public void run() {
			Message  message = new Message(); 
	        message.what = 1; 
	        activity.messageHandler.sendMessage(message); 
	       
	}

}
