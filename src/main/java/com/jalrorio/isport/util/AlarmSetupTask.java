/*
 * Runs on the thread started by SportPlanAlarmScheduler.scheduleAll and reads the stored account.
 * When that account has a user ID, it schedules alarms for each of that user's alarm plans through
 * a new SportPlanAlarmScheduler on the same context. Without an account or an ID it only logs.
 */
package com.jalrorio.isport.util;

import android.util.Log;

import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.db.UserRecord;

import java.util.ArrayList;

class AlarmSetupTask implements Runnable {
	AlarmSetupTask(SportPlanAlarmScheduler planAlarmScheduler){
		super();
		this.scheduler = planAlarmScheduler;
	}
	@Override
	public void run() {
		//首先获取用户账号,若用户没登录,不开启通知功能
		UserRecord account = SportDatabase.getInstance(scheduler.context).getAccount();
		String userId = account == null ? null : account.getUserId();
		if (userId != null) {
			// All database access goes through the SportDatabase instance for the scheduler's
			// context, which is read directly from the scheduler's package-private field.
			ArrayList<SportPlanRecord> spList = SportDatabase.getInstance(scheduler.context).getAlarmPlans(userId);
			SportPlanAlarmScheduler sportPlanAlarmScheduler = new SportPlanAlarmScheduler(scheduler.context);
			for(int i = 0; i < spList.size();i++) {
				sportPlanAlarmScheduler.scheduleAlarms(spList.get(i));
			}
		} else {
			Log.i("通知", "未登录用户,不开启通知");
		}
	}
	final SportPlanAlarmScheduler scheduler;
}
