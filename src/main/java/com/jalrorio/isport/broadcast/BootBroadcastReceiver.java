/*
 * On any broadcast it receives, builds a SportPlanAlarmScheduler for the context and calls
 * scheduleAll, so the plan alarms are scheduled again each time this receiver fires.
 */
package com.jalrorio.isport.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrorio.isport.util.SportPlanAlarmScheduler;

public class BootBroadcastReceiver extends BroadcastReceiver {
	public static Boolean booted = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		SportPlanAlarmScheduler scheduler = new SportPlanAlarmScheduler(context);
		scheduler.scheduleAll();
	}
}
