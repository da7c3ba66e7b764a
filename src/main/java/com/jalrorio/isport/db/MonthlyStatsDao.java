/*
 * Maps MonthlyStats to and from rows through the RecordMapper hooks. fromCursor builds a new
 * object from the cursor's current row, and toValues turns one into ContentValues for an insert or
 * update.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class MonthlyStatsDao extends RecordMapper{
	public static final String ID = "id";
	public static final String USER_ID = "UserId";
	public static final String SPORT_DISTANCE = "SportDistance";
	public static final String YEAR_MONTH = "YearMonth";
	public static final String SPORT_COUNT = "SportCount";
	
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((MonthlyStats)obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readRecord(cursor);
	}
	
	/**
	 * 读取月统计记录
	 * @param cursor
	 * @return
	 */
	public MonthlyStats readRecord(Cursor cursor) {
		// Columns are looked up by name, so the query's projection must contain all five of them.
		// The cursor must already sit on a row, since this method never moves it.
		int indexId=cursor.getColumnIndex(ID);
		int indexUserId=cursor.getColumnIndex(USER_ID);
		int indexSportDistance=cursor.getColumnIndex(SPORT_DISTANCE);
		int indexSportCount=cursor.getColumnIndex(SPORT_COUNT);
		int indexYearMonth=cursor.getColumnIndex(YEAR_MONTH);
		
		MonthlyStats stats=new MonthlyStats();
		stats.setId(cursor.getInt(indexId));
		stats.setUserId(cursor.getString(indexUserId));
		stats.setSportDistance(cursor.getString(indexSportDistance));
		stats.setSportCount(cursor.getString(indexSportCount));
		stats.setYearMonth(cursor.getString(indexYearMonth));
		return stats;
	}
	
	/**
	 * 将月统计记录转换为ContentValues
	 * @param stats
	 * @return
	 */
	public ContentValues toContentValues(MonthlyStats stats){
		// The id column is left out, so these values never write the key, whether used for an
		// insert or an update.
		ContentValues values=new ContentValues();
		values.put(USER_ID, stats.getUserId());
		values.put(SPORT_DISTANCE, stats.getSportDistance());
		values.put(SPORT_COUNT, stats.getSportCount());
		values.put(YEAR_MONTH, stats.getYearMonth());
		return values;
	}
}
