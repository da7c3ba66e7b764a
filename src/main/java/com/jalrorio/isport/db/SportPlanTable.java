/*
 * Converts sport plans between SportPlanRecord and a ContentValues or cursor row, as the
 * RecordMapper for plans. A read resolves 22 column indexes by name and copies the current row,
 * and only the two td columns are treated as possibly absent. A write puts 19 columns and leaves
 * out the id and both td columns. toValues and fromCursor only cast to SportPlanRecord or return
 * Object around the two typed methods.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps SportPlanRecord to and from its row by column name.
 */
public class SportPlanTable extends RecordMapper {

	public static final String ID = "id";
	/**
	 * USER_ID and SPORT_TYPE_NAME are the capitalised strings "UserId" and "SportTypeName", while
	 * the record's fields start lowercase. Queries should go through these constants.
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
	 * The column string is "activitCombustion", which differs from the field name
	 * activityCombustion. Only this constant gives the column name.
	 */
	public static final String ACTIVITY_COMBUSTION = "activitCombustion";
	public static final String MEAN_VELOCITY = "meanVelocity";

	public static final String CP_RATE = "cpRate";
	/**
	 * These two columns are optional on read, because readSportPlan checks for them, and
	 * toContentValues does not write them.
	 */
	public static final String TD_SPORT_TIME_IN_MILLIS = "tdSportTimeInMillis";
	public static final String TD_ALERT_TIME_IN_MILLIS = "tdAlertTimeInMillis";


	/**
	 * Casts obj to SportPlanRecord, so any other type throws ClassCastException.
	 */
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((SportPlanRecord) obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readSportPlan(cursor);
	}

	/**
	 * The cursor must already sit on a row. Indexes are resolved by name, so the column order in
	 * the query does not matter.
	 */
	public SportPlanRecord readSportPlan(Cursor cursor) {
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
		// Time columns are read with getLong, so millisecond timestamps beyond int range keep
		// their full value.
		int startTimeInMillis = cursor.getColumnIndex(START_TIME_IN_MILLIS);
		int endTimeInMillis = cursor.getColumnIndex(END_TIME_IN_MILLIS);
		int tdSportTimeInMillis = cursor.getColumnIndex(TD_SPORT_TIME_IN_MILLIS);
		int tdAlertTimeInMillis = cursor.getColumnIndex(TD_ALERT_TIME_IN_MILLIS);
		
		SportPlanRecord planRecord = new SportPlanRecord();
		// The row id goes into planId.
		planRecord.setPlanId(cursor.getInt(rowId));
		planRecord.setUserId(cursor.getString(userId));
		planRecord.setSportPlanId(cursor.getString(sportPlanId));
		planRecord.setPlanType(cursor.getString(planType));
		planRecord.setPlanTarget(cursor.getString(planTarget));
		planRecord.setSportTypeName(cursor.getString(sportTypeName));
		planRecord.setStartTime(cursor.getString(startTime));
		planRecord.setEndTime(cursor.getString(endTime));
		planRecord.setCreateTime(cursor.getString(createTime));
		planRecord.setIsWarm(cursor.getString(isWarm));
		planRecord.setWarmTime(cursor.getString(warmTime));
		planRecord.setPlanDays(cursor.getString(planDays));
		planRecord.setCpDays(cursor.getString(cpDays));
		planRecord.setCpRate(cursor.getString(cpRate));
		planRecord.setTimeLength(cursor.getString(timeLength));
		planRecord.setSportDistance(cursor.getString(sportDistance));
		planRecord.setActivityCombustion(cursor.getString(activitCombustion));
		planRecord.setMeanVelocity(cursor.getString(meanVelocity));
		planRecord.setStartTimeInMillis(cursor.getLong(startTimeInMillis));
		planRecord.setEndTimeInMillis(cursor.getLong(endTimeInMillis));

		// getColumnIndex returns -1 for a column the cursor lacks, and then the td field keeps its
		// default of 0. For example, a query selecting only the base columns yields
		// tdSportTimeInMillis == 0.
		if (tdSportTimeInMillis != -1) {
			planRecord.setTdSportTimeInMillis(cursor.getLong(tdSportTimeInMillis));
		}
		if (tdAlertTimeInMillis != -1) {
			planRecord.setTdAlertTimeInMillis(cursor.getLong(tdAlertTimeInMillis));
		}

		

		return planRecord;
	}

	/**
	 * Both millisecond values are put as Long. planId and the td times are not written, so an
	 * update built from these values leaves those columns unchanged.
	 */
	public ContentValues toContentValues(SportPlanRecord planRecord) {
		ContentValues ctValues = new ContentValues();
		ctValues.put(USER_ID, planRecord.getUserId());
		ctValues.put(SPORT_PLAN_ID, planRecord.getSportPlanId());
		ctValues.put(PLAN_TYPE, planRecord.getPlanType());
		ctValues.put(PLAN_TARGET, planRecord.getPlanTarget());
		ctValues.put(SPORT_TYPE_NAME, planRecord.getSportTypeName());
		ctValues.put(START_TIME, planRecord.getStartTime());
		ctValues.put(START_TIME_IN_MILLIS, planRecord.getStartTimeInMillis());
		ctValues.put(END_TIME, planRecord.getEndTime());
		ctValues.put(END_TIME_IN_MILLIS, planRecord.getEndTimeInMillis());
		ctValues.put(CREATE_TIME, planRecord.getCreateTime());
		ctValues.put(IS_WARM, planRecord.getIsWarm());
		ctValues.put(WARM_TIME, planRecord.getWarmTime());
		ctValues.put(PLAN_DAYS, planRecord.getPlanDays());
		ctValues.put(CP_DAYS, planRecord.getCpDays());
		ctValues.put(CP_RATE, planRecord.getCpRate());
		ctValues.put(TIME_LENGTH, planRecord.getTimeLength());
		ctValues.put(SPORT_DISTANCE, planRecord.getSportDistance());
		ctValues.put(ACTIVITY_COMBUSTION, planRecord.getActivityCombustion());
		ctValues.put(MEAN_VELOCITY, planRecord.getMeanVelocity());


		return ctValues;
	}
}
