/*
 * Each run sends a what 1 message to the map activity's handler, moving the label refresh off the
 * Timer thread.
 */
package com.jalrorio.isport;

import android.os.Message;

import java.util.TimerTask;

class MapTimerTask extends TimerTask{
	final MainSportDetail2DMapActivity activity;

	MapTimerTask(MainSportDetail2DMapActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		Message  message = new Message(); 
        message.what = 1; 
        activity.handler.sendMessage(message); 
       
	}

}
