/*
 * Converts a record type T to ContentValues, and builds a T back from a cursor row.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class RecordMapper<T>{
	//将Record对象保存为键值对的形式以便保存到数据库
	public abstract ContentValues toValues(T record);
	
	public abstract T fromCursor(Cursor cursor);
}
