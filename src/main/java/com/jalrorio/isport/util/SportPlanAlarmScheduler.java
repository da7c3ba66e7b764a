/*
 * Turns stored sport plans into up to 30 daily AlarmManager alarms that fire
 * AlarmBroadcastReceiver, and cancels them again. Each alarm's request code is planId*31 plus a
 * day index from 1 to 30. Scheduling and cancelling for one plan therefore address the same slots,
 * and rescheduling replaces earlier alarms rather than adding more. It also answers whether a plan
 * was done today or its alarm is due, by comparing date and HH:mm strings in the default time
 * zone.
 */
package com.jalrorio.isport.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrorio.isport.bean.SportPlan;
import com.jalrorio.isport.broadcast.AlarmBroadcastReceiver;
import com.jalrorio.isport.db.SportPlanRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SportPlanAlarmScheduler {
	/**
	 * Used for system services and handed to AlarmSetupTask, which reads it directly.
	 */
	Context context;
	
	public SportPlanAlarmScheduler(Context ctx) {
		context = ctx;
	}
	
	/**
	 * Returns at once; the database reads and the scheduling happen on a new thread.
	 */
	public void scheduleAll() { 
		//启动定时设置闹钟的线程
		new Thread(new AlarmSetupTask(this)).start();
	}
	
	//判断是否完成当日运动
	public boolean isDoneToday(SportPlanRecord sportPlan) {
		// A null plan returns true. Otherwise the result is true only when the recorded sport time
		// falls on today's yyyy-MM-dd date, and a time of 0 gives false.
		boolean flag = true;
		if (sportPlan != null) {
			long sportPlanTdTime = sportPlan.getTdSportTimeInMillis();
			//若没执行运动,则直接返回false
			if(sportPlanTdTime == 0) {
				return false;
			} else {
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
				String currentDateString = formatter.format(date);
				String sportPlanTdDateString = formatter.format(new Date(sportPlanTdTime));
				flag = currentDateString.equals(sportPlanTdDateString);
			}
		}
		return flag;
	}
	
	//判断闹钟是否该执行了
	public boolean isAlarmDue(SportPlanRecord sportPlan, String preAlertMinutes) {
		// Returns false only when the current HH:mm equals the plan's warm time and the last alert
		// time is 0 or on another day. Every other case returns true, including a null plan. For
		// example, at 07:30 with warm time 07:30 and the last alert on the previous day, the
		// result is false.
		boolean flag = true;
		if (sportPlan != null) {
			long sportPlanTdTime = sportPlan.getTdAlertTimeInMillis();
			
			Date date = new Date(System.currentTimeMillis());
			
			//先判断当前时刻是否到了提醒时间(提醒时间)
			SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");
			String currentTimeString = formatter.format(date);
			String preAlertTime = sportPlan.getWarmTime();

			if (currentTimeString.equals(preAlertTime)) { //已到提醒时间,进一步判断是否还需要触发闹钟
				if(sportPlanTdTime == 0) {//闹钟从没执行过,说明是当天的第一次执行
					flag = false;
				} else {//闹钟本日已经执行过了
					formatter = new SimpleDateFormat ("yyyy-MM-dd");
					String currentDateString = formatter.format(date);
					String sportPlanTdDateString = formatter.format(new Date(sportPlanTdTime));
					flag = currentDateString.equals(sportPlanTdDateString);
				}
			}
		}
		return flag;
	}
	
	public void cancelAlarms(SportPlanRecord sportPlan) {
		//取消一个月之内的运动提醒
		for(int i = 1; i < 31; i++) {
			AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
			// Rebuilds the request codes 1 to 30 used by scheduleAlarms. The intent matches the
			// scheduled ones for cancel without their extras, since PendingIntent matching ignores
			// extras.
			int alarmNo = alarmRequestCode(sportPlan.getSportPlanId(), i);
			Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);		
			PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), alarmNo, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pi);
		}
	}
	
	/*定时设置闹钟
	 * */
	public void scheduleAlarms(SportPlanRecord sportPlan) {
		// Only the four timing fields are copied; the plan ID and type name are read from the
		// record directly below.
		SportPlan planCopy = new SportPlan();
		planCopy.setIsWarm(Integer.valueOf(sportPlan.getIsWarm()));
		planCopy.setWarmTime(sportPlan.getWarmTime());
		planCopy.setStartTime(sportPlan.getStartTime());
		planCopy.setEndTime(sportPlan.getEndTime());
		try {
			Calendar startTimeCal;
			Calendar endTimeCal;
			// Start and end are parsed as yyyy-MM-dd HH:mm:ss. A parse failure returns null, and
			// the exception that follows is caught below, leaving nothing scheduled.
			startTimeCal = parseDateTime(planCopy.getStartTime());
			endTimeCal = parseDateTime(planCopy.getEndTime());
			
			
			String beforeHour = planCopy.getWarmTime();
			String[] hoursAndMinutes = beforeHour.split(":");
			//将提醒时刻的时、分(分钟数加1)加到结束时间上
			endTimeCal.add(Calendar.HOUR_OF_DAY, Integer.valueOf(hoursAndMinutes[0]));
			// For example, an end of 00:00:00 on the last day with warm time 07:30 moves the
			// cut-off to 07:31 that day, so that day's 07:30 alarm still falls before it.
			endTimeCal.add(Calendar.MINUTE, Integer.valueOf(hoursAndMinutes[1]) + 1);
			
			//获取本机上的时间，和开始提醒时间比较
			Calendar currentTimeCal = Calendar.getInstance();
			//若本机时间不在设定的开始提醒时间段之间不予执行设置
			if((currentTimeCal.after(startTimeCal) && currentTimeCal.before(endTimeCal))) {
				
				//本地时间戳
				Date currentDate = new Date(System.currentTimeMillis());
				String currentDateString = new SimpleDateFormat ("yyyy-MM-dd").format(currentDate);
				
				// The first alarm is today's date at warmTime with seconds 00, even if that moment
				// has passed; AlarmManager fires a past RTC_WAKEUP time right away.
				Calendar alarmTimeCal = parseDateTime(new StringBuilder(String.valueOf(currentDateString)).append(" ").append(beforeHour).append(":00").toString());
				
				//计划一个月之内的运动提醒
				int j = 1;//计数器(从1开始)
				Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
				alarmIntent.putExtra("sportTypeName", sportPlan.getSportTypeName());
				alarmIntent.putExtra("sportPlanId", sportPlan.getSportPlanId());
				// Stops at the cut-off or after 30 alarms, whichever comes first.
				while(alarmTimeCal.before(endTimeCal)&&j<31) {
					AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
					//如果时间没有超过用户设定的提醒时间,则进行通知
					String alarmTimeString = formatDateTime(alarmTimeCal.getTimeInMillis());
					// One Intent is reused for every day. FLAG_UPDATE_CURRENT below stores this
					// iteration's sportAlertTime in the PendingIntent for this request code.
					alarmIntent.putExtra("sportPlanId", sportPlan.getSportPlanId());
					alarmIntent.putExtra("sportAlertTime", alarmTimeString);
					int alarmNo = alarmRequestCode(sportPlan.getSportPlanId(), j);
					PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), alarmNo, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					// Cancelling first drops any alarm already held under this request code before
					// the new time is set.
					am.cancel(pi);
					am.set(AlarmManager.RTC_WAKEUP, alarmTimeCal.getTimeInMillis(), pi);
					//增加天数
					alarmTimeCal.add(Calendar.DAY_OF_YEAR, 1);
					j++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null rather than the current time when the text does not match yyyy-MM-dd HH:mm:ss.
	 */
	public Calendar parseDateTime(String dateAndTimeStr) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date nU;
		try {
			nU = dateFormater.parse(dateAndTimeStr);
			cal.setTime(nU);
		} catch (ParseException e) {
			e.printStackTrace();
			cal = null;
		}
		return cal;
	}
	
	/**
	 * Works like parseDateTime for a yyyy-MM-dd string; the time of day comes out as midnight in
	 * the default zone.
	 */
	public Calendar parseDate(String dateAndTimeStr) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date nU;
		try {
			nU = dateFormater.parse(dateAndTimeStr);
			cal.setTime(nU);
		} catch (ParseException e) {
			e.printStackTrace();
			cal = null;
		}
		return cal;
	}

	private int alarmRequestCode(Object planId, int day) {
		// For example, plan 12 on day 3 gives 12*31+3 = 375. Because day stays within 1 to 30,
		// codes from different plans never collide. A plan ID that is not integer text throws
		// NumberFormatException.
		return Integer.parseInt(String.valueOf(planId)) * 31 + day;
	}

	private int buildRequestCode(Date scheduledTime, String prim) {
		SimpleDateFormat formt = new SimpleDateFormat("MMddmm");
		// Appends the time as month, day and minute, two digits each, to prim and parses the
		// result as an int.
		return	Integer.valueOf(new StringBuilder(String.valueOf(prim)).append(formt.format(scheduledTime)).toString());
	}
	
	private String formatDateTime(long timeInMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(timeInMillis));
	}
}
