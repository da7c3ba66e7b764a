/*
 * Maps TotalStats to and from rows through the RecordMapper hooks, which delegate to readRecord
 * and toContentValues. readRecord copies all eleven columns of the cursor's current row into a new
 * object, and toContentValues writes every column except id.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class TotalStatsDao extends RecordMapper{
	/**
	 * These names must match the table's columns exactly, because the same constants serve both
	 * reading and writing.
	 */
	public static final String ID = "id";
	public static final String USER_ID = "UserId";
	public static final String TOTAL_DISTANCE = "TotalDistance";
	public static final String SPORT_COUNT = "SportCount";
	public static final String TIME_LENGTH = "TimeLength";
	public static final String LAST_DISTANCE = "LastDistance";
	public static final String LAST_TIME_LENGTH = "LastTimeLength";
	public static final String LAST_SPORT_TYPE_NAME = "LastSportTypeName";
	public static final String LAST_COMPLETE_TIME = "LastCompleteTime";
	public static final String LAST_SPORT_ID = "LastSportId";
	public static final String LAST_SPORT_KEY = "LastSportKey";
	
	/**
	 * The unchecked cast throws ClassCastException for any object that is not a TotalStats.
	 */
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((TotalStats)obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readRecord(cursor);
	}
	
	/**
	 * 读取用户总计
	 * @param cursor
	 * @return
	 */
	public TotalStats readRecord(Cursor cursor) {
		// Indexes are looked up by name, so the projection must include all eleven columns. The
		// cursor must already be on a row, since nothing here moves it.
		int indexId=cursor.getColumnIndex(ID);
		int indexUserId=cursor.getColumnIndex(USER_ID);
		int indexTotalDistance=cursor.getColumnIndex(TOTAL_DISTANCE);
		int indexSportCount=cursor.getColumnIndex(SPORT_COUNT);
		int indexTimeLength=cursor.getColumnIndex(TIME_LENGTH);
		int indexLastDistance=cursor.getColumnIndex(LAST_DISTANCE);
		int indexLastTimeLength=cursor.getColumnIndex(LAST_TIME_LENGTH);
		int indexLastSportTypeName=cursor.getColumnIndex(LAST_SPORT_TYPE_NAME);
		int indexLastCompleteTime=cursor.getColumnIndex(LAST_COMPLETE_TIME);
		int indexLastSportId=cursor.getColumnIndex(LAST_SPORT_ID);
		int indexLastSportKey=cursor.getColumnIndex(LAST_SPORT_KEY);
		
		// getString returns null for a NULL column, and that null replaces the empty-string
		// default of the new object.
		TotalStats stats=new TotalStats();
		stats.setId(cursor.getInt(indexId));
		stats.setUserId(cursor.getString(indexUserId));
		stats.setTotalDistance(cursor.getString(indexTotalDistance));
		stats.setSportCount(cursor.getString(indexSportCount));
		stats.setTimeLength(cursor.getString(indexTimeLength));
		stats.setLastDistance(cursor.getString(indexLastDistance));
		stats.setLastTimeLength(cursor.getString(indexLastTimeLength));
		stats.setLastSportTypeName(cursor.getString(indexLastSportTypeName));
		stats.setLastCompleteTime(cursor.getString(indexLastCompleteTime));
		stats.setLastSportId(cursor.getString(indexLastSportId));
		stats.setLastSportKey(cursor.getString(indexLastSportKey));
		
		return stats;
	}
	
	/**
	 * 将用户总计转换为ContentValues
	 * @param stats
	 * @return
	 */
	public ContentValues toContentValues(TotalStats stats){
		// Leaving id out means an update with these values never changes the key and an insert
		// never sets it.
		ContentValues values=new ContentValues();
		values.put(USER_ID, stats.getUserId());
		values.put(TOTAL_DISTANCE, stats.getTotalDistance());
		values.put(SPORT_COUNT, stats.getSportCount());
		values.put(TIME_LENGTH, stats.getTimeLength());
		values.put(LAST_DISTANCE, stats.getLastDistance());
		values.put(LAST_TIME_LENGTH, stats.getLastTimeLength());
		values.put(LAST_SPORT_TYPE_NAME, stats.getLastSportTypeName());
		values.put(LAST_COMPLETE_TIME , stats.getLastCompleteTime());
		values.put(LAST_SPORT_ID, stats.getLastSportId());
		values.put(LAST_SPORT_KEY, stats.getLastSportKey());
		return values;
	}
}
