/*
 * Maps SportRecord objects to and from rows whose column names are the constants declared here.
 * fromCursor and toValues are the RecordMapper hooks, and they delegate to readRecord and
 * toContentValues. readRecord reads all 22 columns, and toContentValues writes all of them except
 * id. readKeyAndBlock and toBlockDataValues cover a narrower slice, so a caller can fetch or
 * update the block data without loading or rewriting the track and the other fields. Each read
 * method works on the cursor's current row and leaves positioning to the caller.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class SportRecordDao extends RecordMapper {
	/**
	 * These strings must match the table's column names exactly, because both reading and writing
	 * look columns up by them. Renaming one here without changing the schema affects both
	 * directions.
	 */
	public static final String ID = "id";
	public static final String USER_ID = "UserId";
	public static final String SPORT_TYPE_NAME = "SportTypeName";
	public static final String SPORT_LOCUS = "SportLocus";
	public static final String SPORT_BLOCK_DATA = "SportBlockData";
	public static final String SPORT_DISTANCE = "SportDistance";
	public static final String SPORT_ID = "SportId";
	public static final String SAVE_TIME = "SaveTime";
	public static final String COMPLETE_TIME = "CompleteTime";
	public static final String SPORT_VELOCITY = "SportVelocity";
	public static final String SPORT_PACE = "SportPace";
	public static final String SPORT_CAL = "SportCal";
	public static final String FEEL_FREQUENCY = "FeelFrequency";
	public static final String TIME_LENGTH = "TimeLength";
	public static final String SPORT_KEY = "SportKey";
	public static final String YEAR_MONTH = "YearMonth";
	public static final String IS_FULL = "IsFull";
	
	public static final String EXCEPTION_TIME = "ExceptionTime";
	public static final String EXCEPTION_DISTANCE = "ExceptionDistance";
	public static final String EXCEPTION_SPORT_LOCUS = "ExceptionSportLocus";
	public static final String SPEED_PERCENT = "SpeedPercent";
	public static final String IS_SAVED = "IsSaved";
	
	/**
	 * The cast is unchecked, so passing anything other than a SportRecord throws
	 * ClassCastException.
	 */
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((SportRecord)obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readRecord(cursor);
	}
	
	/**
	 * 读取运动记录
	 * @param cursor
	 * @return
	 */
	public SportRecord readRecord(Cursor cursor) {
		// Every index is resolved by name before any value is read, so the query must select all
		// 22 columns. Cursor.getColumnIndex returns -1 for a name that is not in the result.
		int indexId=cursor.getColumnIndex(ID);
		int indexUserId=cursor.getColumnIndex(USER_ID);
		int indexSportTypeName=cursor.getColumnIndex(SPORT_TYPE_NAME);
		int indexSportLocus=cursor.getColumnIndex(SPORT_LOCUS);
		int indexSportBlockData=cursor.getColumnIndex(SPORT_BLOCK_DATA);
		int indexSportDistance=cursor.getColumnIndex(SPORT_DISTANCE);
		int indexSportId=cursor.getColumnIndex(SPORT_ID);
		int indexSaveTime=cursor.getColumnIndex(SAVE_TIME);
		int indexCompleteTime=cursor.getColumnIndex(COMPLETE_TIME);
		int indexSportVelocity=cursor.getColumnIndex(SPORT_VELOCITY);
		int indexSportPace=cursor.getColumnIndex(SPORT_PACE);
		int indexSportCal=cursor.getColumnIndex(SPORT_CAL);
		int indexFeelFrequency=cursor.getColumnIndex(FEEL_FREQUENCY);
		int indexTimeLength=cursor.getColumnIndex(TIME_LENGTH);
		int indexSportKey=cursor.getColumnIndex(SPORT_KEY);
		int indexYearMonth=cursor.getColumnIndex(YEAR_MONTH);
		int indexIsFull=cursor.getColumnIndex(IS_FULL);
		int indexExceptionTime=cursor.getColumnIndex(EXCEPTION_TIME);
		int indexExceptionDistance=cursor.getColumnIndex(EXCEPTION_DISTANCE);
		int indexExceptionSportLocus=cursor.getColumnIndex(EXCEPTION_SPORT_LOCUS);
		int indexSpeedPercent=cursor.getColumnIndex(SPEED_PERCENT);
		int indexIsSaved=cursor.getColumnIndex(IS_SAVED);
		
		// A NULL column comes back from getString as null and replaces the empty-string default,
		// so fields of a record read here can be null.
		SportRecord sportRecord=new SportRecord();
		sportRecord.setId(cursor.getInt(indexId));
		sportRecord.setUserId(cursor.getString(indexUserId));
		sportRecord.setSportTypeName(cursor.getString(indexSportTypeName));
		sportRecord.setSportLocus(cursor.getString(indexSportLocus));
		sportRecord.setSportBlockData(cursor.getString(indexSportBlockData));
		sportRecord.setSportDistance(cursor.getString(indexSportDistance));
		sportRecord.setSportId(cursor.getString(indexSportId));
		sportRecord.setSaveTime(cursor.getString(indexSaveTime));
		sportRecord.setCompleteTime(cursor.getString(indexCompleteTime));
		sportRecord.setSportVelocity(cursor.getString(indexSportVelocity));
		sportRecord.setSportPace(cursor.getString(indexSportPace));
		sportRecord.setSportCal(cursor.getString(indexSportCal));
		sportRecord.setFeelFrequency(cursor.getString(indexFeelFrequency));
		sportRecord.setTimeLength(cursor.getString(indexTimeLength));
		sportRecord.setSportKey(cursor.getString(indexSportKey));
		sportRecord.setYearMonth(cursor.getString(indexYearMonth));
		sportRecord.setIsFull(cursor.getString(indexIsFull));
		sportRecord.setExceptionTime(cursor.getString(indexExceptionTime));
		sportRecord.setExceptionDistance(cursor.getString(indexExceptionDistance));
		sportRecord.setExceptionSportLocus(cursor.getString(indexExceptionSportLocus));
		sportRecord.setSpeedPercent(cursor.getString(indexSpeedPercent));
		sportRecord.setIsSaved(cursor.getString(indexIsSaved));
		
		return sportRecord;
	}
	
	/**
	 * 将运动记录转换为ContentValues
	 * @param sportRecord
	 * @return
	 */
	public ContentValues toContentValues(SportRecord sportRecord){
		// The id is not put, so these values never write the id column, whether used for an insert
		// or an update.
		ContentValues values=new ContentValues();
		values.put(USER_ID, sportRecord.getUserId());
		values.put(SPORT_TYPE_NAME, sportRecord.getSportTypeName());
		values.put(SPORT_LOCUS, sportRecord.getSportLocus());
		values.put(SPORT_BLOCK_DATA, sportRecord.getSportBlockData());
		values.put(SPORT_DISTANCE, sportRecord.getSportDistance());
		values.put(SPORT_ID , sportRecord.getSportId());
		values.put(SAVE_TIME, sportRecord.getSaveTime());
		values.put(COMPLETE_TIME, sportRecord.getCompleteTime());
		values.put(SPORT_VELOCITY, sportRecord.getSportVelocity());
		values.put(SPORT_PACE, sportRecord.getSportPace());
		values.put(SPORT_CAL, sportRecord.getSportCal());
		values.put(FEEL_FREQUENCY, sportRecord.getFeelFrequency());
		values.put(TIME_LENGTH, sportRecord.getTimeLength());
		values.put(SPORT_KEY, sportRecord.getSportKey());
		values.put(YEAR_MONTH, sportRecord.getYearMonth());
		values.put(IS_FULL, sportRecord.getIsFull());
		values.put(EXCEPTION_TIME, sportRecord.getExceptionTime());
		values.put(EXCEPTION_DISTANCE, sportRecord.getExceptionDistance());
		values.put(EXCEPTION_SPORT_LOCUS, sportRecord.getExceptionSportLocus());
		values.put(SPEED_PERCENT, sportRecord.getSpeedPercent());
		values.put(IS_SAVED, sportRecord.getIsSaved());
		
		return values;
	}
	
	/**
	 * 读取运动记录的key和block
	 * @param cursor
	 * @return
	 */
	public SportRecord readKeyAndBlock(Cursor cursor) {
		// Only the block and key columns need to be in the projection here. The returned record
		// keeps id 0 and empty strings everywhere else, so writing it back with toContentValues
		// would store those empty values.
		int indexSportBlockData=cursor.getColumnIndex(SPORT_BLOCK_DATA);
		int indexSportKey=cursor.getColumnIndex(SPORT_KEY);
		
		SportRecord sportRecord=new SportRecord();
		sportRecord.setSportKey(cursor.getString(indexSportKey));
		sportRecord.setSportBlockData(cursor.getString(indexSportBlockData));
		
		return sportRecord;
	}
	
	/**
	 * Holds only the block data column, so an update with these values rewrites that one column
	 * and leaves every other column of the matched rows as it was.
	 */
	public ContentValues toBlockDataValues(SportRecord sportRecord){
		ContentValues values=new ContentValues();
		values.put(SPORT_BLOCK_DATA, sportRecord.getSportBlockData());
		return values;
	}
}
