package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps SportPlanRecord to and from its row by column name.
 */
public class SportPlanTable extends RecordMapper {

	public static final String ID = "id";
	/**
	 * "UserId" and "SportTypeName" start with a capital, unlike the other columns. SQLite column
	 * names ignore case, so either form works in SQL.
	 */
	public static final String USER_ID = "UserId";
	public static final String SPORT_PLAN_ID = "sportPlanId";
	public static final String PLAN_TYPE = "planType";
	public static final String PLAN_TARGET = "planTarget";
	public static final String SPORT_TYPE_NAME = "SportTypeName";
	public static final String START_TIME = "startTime";
	public static final String START_TIME_IN_MILLIS = "startTimeInMillis";
	public static final String END_TIME_IN_MILLIS = "endTimeInMillis";

	public static final String END_TIME = "endTime";
	public static final String CREATE_TIME = "createTime";
	public static final String IS_WARM = "isWarm";
	public static final String WARM_TIME = "warmTime";
	public static final String PLAN_DAYS = "planDays";
	public static final String CP_DAYS = "cpDays";
	public static final String TIME_LENGTH = "timeLength";
	public static final String SPORT_DISTANCE = "sportDistance";
	/**
	 * The stored column name is "activitCombustion". SQL written by hand must use that spelling,
	 * not the field name.
	 */
	public static final String ACTIVITY_COMBUSTION = "activitCombustion";
	public static final String MEAN_VELOCITY = "meanVelocity";

	public static final String CP_RATE = "cpRate";
	/**
	 * These two columns are optional on read, because fromCursor6 checks for them, and
	 * toContentValues does not write them.
	 */
	public static final String TD_SPORT_TIME_IN_MILLIS = "tdSportTimeInMillis";
	public static final String TD_ALERT_TIME_IN_MILLIS = "tdAlertTimeInMillis";


	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((SportPlanRecord) obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return fromCursor6(cursor);
	}

	/**
	 * Every column except the two td ones must be in the cursor, as getColumnIndex returns -1 for
	 * a missing one. ID fills planId.
	 */
	public SportPlanRecord fromCursor6(Cursor cursor) {
		int rowId = cursor.getColumnIndex(ID);
		int userId = cursor.getColumnIndex(USER_ID);
		int sportPlanId = cursor.getColumnIndex(SPORT_PLAN_ID);
		int planType = cursor.getColumnIndex(PLAN_TYPE);
		int planTarget = cursor.getColumnIndex(PLAN_TARGET);
		int sportTypeName = cursor.getColumnIndex(SPORT_TYPE_NAME);
		int startTime = cursor.getColumnIndex(START_TIME);
		int endTime = cursor.getColumnIndex(END_TIME);
		int createTime = cursor.getColumnIndex(CREATE_TIME);
		int isWarm = cursor.getColumnIndex(IS_WARM);
		int warmTime = cursor.getColumnIndex(WARM_TIME);
		int planDays = cursor.getColumnIndex(PLAN_DAYS);
		int cpDays = cursor.getColumnIndex(CP_DAYS);
		int cpRate = cursor.getColumnIndex(CP_RATE);
		int timeLength = cursor.getColumnIndex(TIME_LENGTH);
		int sportDistance = cursor.getColumnIndex(SPORT_DISTANCE);
		int activitCombustion = cursor.getColumnIndex(ACTIVITY_COMBUSTION);
		int meanVelocity = cursor.getColumnIndex(MEAN_VELOCITY);
		int startTimeInMillis = cursor.getColumnIndex(START_TIME_IN_MILLIS);
		int endTimeInMillis = cursor.getColumnIndex(END_TIME_IN_MILLIS);
		int tdSportTimeInMillis = cursor.getColumnIndex(TD_SPORT_TIME_IN_MILLIS);
		int tdAlertTimeInMillis = cursor.getColumnIndex(TD_ALERT_TIME_IN_MILLIS);
		
		SportPlanRecord sportPlan2 = new SportPlanRecord();
		sportPlan2.setPlanId(cursor.getInt(rowId));
		sportPlan2.setUserId(cursor.getString(userId));
		sportPlan2.setSportPlanId(cursor.getString(sportPlanId));
		sportPlan2.setPlanType(cursor.getString(planType));
		sportPlan2.setPlanTarget(cursor.getString(planTarget));
		sportPlan2.setSportTypeName(cursor.getString(sportTypeName));
		sportPlan2.setStartTime(cursor.getString(startTime));
		sportPlan2.setEndTime(cursor.getString(endTime));
		sportPlan2.setCreateTime(cursor.getString(createTime));
		sportPlan2.setIsWarm(cursor.getString(isWarm));
		sportPlan2.setWarmTime(cursor.getString(warmTime));
		sportPlan2.setPlanDays(cursor.getString(planDays));
		sportPlan2.setCpDays(cursor.getString(cpDays));
		sportPlan2.setCpRate(cursor.getString(cpRate));
		sportPlan2.setTimeLength(cursor.getString(timeLength));
		sportPlan2.setSportDistance(cursor.getString(sportDistance));
		sportPlan2.setActivityCombustion(cursor.getString(activitCombustion));
		sportPlan2.setMeanVelocity(cursor.getString(meanVelocity));
		sportPlan2.setMeanVelocity(cursor.getString(meanVelocity));
		sportPlan2.setMeanVelocity(cursor.getString(meanVelocity));

		// When the cursor lacks the column, getColumnIndex gives -1 and the field keeps its
		// default 0. This lets a query that projects fewer columns still load.
		if (tdSportTimeInMillis != -1) {
			sportPlan2.setTdSportTimeInMillis(cursor.getLong(tdSportTimeInMillis));
		}
		if (tdAlertTimeInMillis != -1) {
			sportPlan2.setTdAlertTimeInMillis(cursor.getLong(tdAlertTimeInMillis));
		}

		

		return sportPlan2;
	}

	public ContentValues toContentValues(SportPlanRecord sportPlan2) {
		// ID is left out, so a plan never writes its own row key. Start and end are written both
		// as strings and as milliseconds.
		ContentValues ctValues = new ContentValues();
		ctValues.put(USER_ID, sportPlan2.getUserId());
		ctValues.put(SPORT_PLAN_ID, sportPlan2.getSportPlanId());
		ctValues.put(PLAN_TYPE, sportPlan2.getPlanType());
		ctValues.put(PLAN_TARGET, sportPlan2.getPlanTarget());
		ctValues.put(SPORT_TYPE_NAME, sportPlan2.getSportTypeName());
		ctValues.put(START_TIME, sportPlan2.getStartTime());
		ctValues.put(START_TIME_IN_MILLIS, sportPlan2.getStartTimeInMillis());
		ctValues.put(END_TIME, sportPlan2.getEndTime());
		ctValues.put(END_TIME_IN_MILLIS, sportPlan2.getEndTimeInMillis());
		ctValues.put(CREATE_TIME, sportPlan2.getCreateTime());
		ctValues.put(IS_WARM, sportPlan2.getIsWarm());
		ctValues.put(WARM_TIME, sportPlan2.getWarmTime());
		ctValues.put(PLAN_DAYS, sportPlan2.getPlanDays());
		ctValues.put(CP_DAYS, sportPlan2.getCpDays());
		ctValues.put(CP_RATE, sportPlan2.getCpRate());
		ctValues.put(TIME_LENGTH, sportPlan2.getTimeLength());
		ctValues.put(SPORT_DISTANCE, sportPlan2.getSportDistance());
		ctValues.put(ACTIVITY_COMBUSTION, sportPlan2.getActivityCombustion());
		ctValues.put(MEAN_VELOCITY, sportPlan2.getMeanVelocity());


		return ctValues;
	}
}
