/*
 * Converts ActivityRecord objects to and from rows of an activity table. The column names are kept
 * as the constants below, spelled as the table has them, and both directions use the same set.
 * readActivity builds a record from the cursor's current row, looking up each column index by
 * name. buildValues puts every field except the local id into ContentValues for an insert or
 * update. The two overrides satisfy the raw RecordMapper type by casting, or by returning Object.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class ActivityMapper extends RecordMapper{
	/**
	 * The local row key, which readActivity reads back but buildValues never writes.
	 */
	public static final String COL_ID = "id";
	public static final String COL_ACTIVITY_AREA = "activitArea";
	public static final String COL_ACTIVITY_DESCRIPTION = "activitDescription";
	public static final String COL_ACTIVITY_ID = "activitId";
	public static final String COL_ACTIVITY_NAME = "activitName";
	public static final String COL_ACTIVITY_PROVINCE="activitProvince";
	public static final String COL_DETAIL_ADDRESS ="detailAddress";
	public static final String COL_END_TIME = "endTime";
	public static final String COL_EXCHANGE_TIME = "exchangeTime";
	public static final String COL_FOUNDER_MEMBER ="founderMember";
	public static final String COL_IS_ATTEST = "isAttest";
	public static final String COL_IS_CANCEL = "isCancel";
	public static final String COL_IS_DELETE = "isDelete";
	public static final String COL_IS_END = "isEnd";
	public static final String COL_IS_JOIN = "isJoin";
	public static final String COL_IS_PASS = "isPass";
	public static final String COL_PARTIC_COUNT = "particCount";
	public static final String COL_PARTIC_PERSON = "particPerson";
	public static final String COL_RATING_FORM = "ratingForm";
	public static final String COL_SPORT_DISTANCE = "sportDistance";
	public static final String COL_SPORT_TYPE_NAME = "sportTypeName";
	public static final String COL_START_TIME = "startTime";
	public static final String COL_USER_ID = "userId";
	public static final String COL_USER_NAME = "userName";
	
	/**
	 * Takes Object because the class extends the raw RecordMapper; anything other than an
	 * ActivityRecord throws ClassCastException on the cast.
	 */
	@Override
	public ContentValues toValues(Object record) {
		return buildValues((ActivityRecord)record);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readActivity(cursor);
	}
			
	/**
	 * Reads only the row the cursor is on and does not move it, so the caller positions the cursor
	 * first and loops over rows itself.
	 */
	public ActivityRecord readActivity(Cursor cursor){
		// getColumnIndex gives -1 for a name missing from the query's projection, so the query
		// must select every column listed here.
		final int idIndex = cursor.getColumnIndex(COL_ID);
		final int activityAreaIndex = cursor.getColumnIndex(COL_ACTIVITY_AREA);
		final int activityDescriptionIndex = cursor.getColumnIndex(COL_ACTIVITY_DESCRIPTION);
		final int activityIdIndex = cursor.getColumnIndex(COL_ACTIVITY_ID);
		final int activityNameIndex = cursor.getColumnIndex(COL_ACTIVITY_NAME);
		final int activityProvinceIndex = cursor.getColumnIndex(COL_ACTIVITY_PROVINCE);
		final int detailAddressIndex = cursor.getColumnIndex(COL_DETAIL_ADDRESS);
		final int endTimeIndex = cursor.getColumnIndex(COL_END_TIME);
		final int exchangeTimeIndex = cursor.getColumnIndex(COL_EXCHANGE_TIME);
		final int founderMemberIndex = cursor.getColumnIndex(COL_FOUNDER_MEMBER);
		final int isAttestIndex = cursor.getColumnIndex(COL_IS_ATTEST);
		final int isCancelIndex = cursor.getColumnIndex(COL_IS_CANCEL);
		
		final int isDeleteIndex = cursor.getColumnIndex(COL_IS_DELETE);
		final int isEndIndex = cursor.getColumnIndex(COL_IS_END);
		final int isJoinIndex = cursor.getColumnIndex(COL_IS_JOIN);
		final int isPassIndex = cursor.getColumnIndex(COL_IS_PASS);
	
		final int particCountIndex = cursor.getColumnIndex(COL_PARTIC_COUNT);
		final int particPersonIndex = cursor.getColumnIndex(COL_PARTIC_PERSON);
		final int ratingFormIndex = cursor.getColumnIndex(COL_RATING_FORM);
		final int sportDistanceIndex = cursor.getColumnIndex(COL_SPORT_DISTANCE);
		final int sportTypeNameIndex = cursor.getColumnIndex(COL_SPORT_TYPE_NAME);
		final int startTimeIndex = cursor.getColumnIndex(COL_START_TIME);
		final int userIdIndex = cursor.getColumnIndex(COL_USER_ID);
		final int userNameIndex = cursor.getColumnIndex(COL_USER_NAME);
		
		// Text columns go through getString, flags and counts through getInt and the distance
		// through getDouble, matching the field types of ActivityRecord.
		ActivityRecord activity = new ActivityRecord();
		activity.setId(cursor.getInt(idIndex));
		activity.setActivityArea(cursor.getString(activityAreaIndex));
		activity.setActivityDescription(cursor.getString(activityDescriptionIndex));
		activity.setActivityId(cursor.getInt(activityIdIndex));
		activity.setActivityName(cursor.getString(activityNameIndex));
		activity.setActivityProvince(cursor.getString(activityProvinceIndex));
		activity.setDetailAddress(cursor.getString(detailAddressIndex));
		activity.setEndTime(cursor.getString(endTimeIndex));
		activity.setExchangeTime(cursor.getString(exchangeTimeIndex));
		activity.setFounderMember(cursor.getString(founderMemberIndex));
		activity.setIsAttest(cursor.getInt(isAttestIndex));
		activity.setIsCancel(cursor.getInt(isCancelIndex));
		
		activity.setIsDelete(cursor.getInt(isDeleteIndex));
		activity.setIsEnd(cursor.getInt(isEndIndex));
		activity.setIsJoin(cursor.getInt(isJoinIndex));
		activity.setIsPass(cursor.getInt(isPassIndex));
		
		activity.setParticCount(cursor.getInt(particCountIndex));
		activity.setParticPerson(cursor.getInt(particPersonIndex));
		activity.setRatingForm(cursor.getInt(ratingFormIndex));
		// The distance is the only value read as a double; every other number is an int.
		activity.setSportDistance(cursor.getDouble(sportDistanceIndex));
		activity.setSportTypeName(cursor.getString(sportTypeNameIndex));
		activity.setStartTime(cursor.getString(startTimeIndex));
		// userId is an int here, while UserRecord keeps its user id as a string.
		activity.setUserId(cursor.getInt(userIdIndex));
		activity.setUserName(cursor.getString(userNameIndex));
		return activity;
	}
	
	/**
	 * Builds a fresh ContentValues on each call, keyed by the same column constants, so
	 * readActivity can read the row back field for field.
	 */
	public ContentValues buildValues(ActivityRecord activity){
		ContentValues values = new ContentValues();
		// COL_ID is left out, so these values never set or change the row key.
		values.put(COL_ACTIVITY_AREA, activity.getActivityArea());
		values.put(COL_ACTIVITY_DESCRIPTION, activity.getActivityDescription());
		values.put(COL_ACTIVITY_ID, activity.getActivityId());
		values.put(COL_ACTIVITY_NAME, activity.getActivityName());
		values.put(COL_ACTIVITY_PROVINCE, activity.getActivityProvince());
		values.put(COL_DETAIL_ADDRESS, activity.getDetailAddress());
		values.put(COL_END_TIME, activity.getEndTime());
		values.put(COL_EXCHANGE_TIME, activity.getExchangeTime());
		values.put(COL_FOUNDER_MEMBER, activity.getFounderMember());
		// The int flags are stored as integers, so an isAttest of 1 is written as the integer 1
		// and comes back through getInt.
		values.put(COL_IS_ATTEST, activity.getIsAttest());
		values.put(COL_IS_CANCEL, activity.getIsCancel());
		values.put(COL_IS_DELETE, activity.getIsDelete());
		values.put(COL_IS_END, activity.getIsEnd());
		values.put(COL_IS_JOIN, activity.getIsJoin());
		values.put(COL_IS_PASS, activity.getIsPass());
		values.put(COL_PARTIC_COUNT, activity.getParticCount());
		values.put(COL_PARTIC_PERSON,activity.getParticPerson());
		values.put(COL_RATING_FORM, activity.getRatingForm());
		values.put(COL_SPORT_DISTANCE, activity.getSportDistance());
		values.put(COL_SPORT_TYPE_NAME, activity.getSportTypeName());
		values.put(COL_START_TIME, activity.getStartTime());
		values.put(COL_USER_ID, activity.getUserId());
		values.put(COL_USER_NAME, activity.getUserName());
		return values;
	}

}
