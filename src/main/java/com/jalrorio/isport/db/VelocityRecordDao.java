/*
 * Maps VelocityRecord to and from rows through the RecordMapper hooks. It reads the flag as an
 * integer and the mean velocity as a double, rather than as text.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class VelocityRecordDao extends RecordMapper{
	/**
	 * These column names start in lower case, unlike the columns of the other DAOs, and must match
	 * this table exactly.
	 */
	public static final String ID = "id";
	public static final String IS_FLAG = "isFlag";
	public static final String MEAN_VELOCITY = "meanVelocity";
	public static final String SPORT_LOCUS = "sportLocus";
	
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((VelocityRecord)obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readRecord(cursor);
	}
	
	/**
	 * 读取速度记录
	 * @param cursor
	 * @return
	 */
	public VelocityRecord readRecord(Cursor cursor) {
		int indexId=cursor.getColumnIndex(ID);
		int indexIsFlag=cursor.getColumnIndex(IS_FLAG);
		// The projection must contain all four columns, and the cursor must already be on a row.
		int indexMenaVelocity=cursor.getColumnIndex(MEAN_VELOCITY);
		int indexSportLocus=cursor.getColumnIndex(SPORT_LOCUS);
		
		
		VelocityRecord record=new VelocityRecord();
		record.setId(cursor.getInt(indexId));
		record.setIsFlag(cursor.getInt(indexIsFlag));
		record.setMeanVelocity(cursor.getDouble(indexMenaVelocity));
		record.setSportLocus(cursor.getString(indexSportLocus));
		
		
		return record;
	}
	
	/**
	 * 将速度记录转换为ContentValues
	 * @param record
	 * @return
	 */
	public ContentValues toContentValues(VelocityRecord record){
		// id is left out; the flag and the mean velocity go in as Integer and Double through the
		// matching put overloads.
		ContentValues values=new ContentValues();
		values.put(IS_FLAG, record.getIsFlag());
		values.put(MEAN_VELOCITY, record.getMeanVelocity());
		values.put(SPORT_LOCUS, record.getSportLocus());

		return values;
	}


}
