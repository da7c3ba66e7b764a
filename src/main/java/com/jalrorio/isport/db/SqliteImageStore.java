/*
 * Keeps a url-to-location mapping in an SQLite table named image, on the writable database
 * obtained from SportDatabase. getInstance opens that database and creates the table on its first
 * call. It must therefore run before insert, update, delete or query, all of which use the shared
 * database field. Every public method is synchronized on the single instance, so calls from
 * different threads run one at a time.
 */
package com.jalrorio.isport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliteImageStore implements ImageStore {
	private static SqliteImageStore instance = new SqliteImageStore();
	private final String tableName = "image";

	private SQLiteDatabase database;

	private SqliteImageStore() {
		
	}

	public static synchronized SqliteImageStore getInstance(Context context) {
		// The null check makes the open and the table check happen once; later calls ignore the
		// context that is passed in.
		if (instance.database == null) {
			instance.database = SportDatabase.getInstance(context)
					.getWritableDatabase();
			instance.createTable();
		}
		return instance;
	}


	/**
	 * 插入一条记录
	 * @param key
	 * @param value
	 */
	@Override
	public synchronized void insert(String key, String value) {
		StringBuffer sb = new StringBuffer();
		// Null becomes empty and both values are trimmed, so a blank key or location is skipped
		// without error; for example, " a " is stored as "a".
		if(key==null) key="";
		key = key.trim();
		if(value==null) value="";
		value = value.trim();
		
		if(key.length()==0) return;
		if(value.length()==0) return;
		
		database.execSQL("begin transaction");
		// The third column gets the local time of the insert. A url that is already present
		// violates the primary key, and the resulting exception rolls back the transaction and is
		// rethrown.
		sb.append("insert into ").append(tableName).append("\n")
		  .append("values(?,?,datetime('now','localtime'))");

		try {
			database.execSQL(sb.toString(), new String[] { key, value });
			database.execSQL("commit transaction");
		} catch (RuntimeException e) {
			database.execSQL("rollback transaction");
			throw e;
		}
	}
	
	/**
	 * 根据主键更新一条记录
	 * @param key
	 * @param value
	 */
	@Override
	public synchronized void update(String key, String value) {
		StringBuffer sb = new StringBuffer();
		if(key==null) key="";
		key = key.trim();
		if(value==null) value="";
		value = value.trim();
		
		if(key.length()==0) return;
		if(value.length()==0) return;
		
		database.execSQL("begin transaction");
		sb.append("update ").append(tableName).append("\n")
		  .append("set location=? where url=?");

		// The location is bound first because it appears first in the SQL.
		database.execSQL(sb.toString(), new String[] {value, key });
		database.execSQL("commit transaction");
	}

	/**
	 * 根据主键删除一条记录
	 * @param key
	 */
	@Override
	public synchronized void delete(String key) {
		StringBuffer sb = new StringBuffer();
		
		if(key==null) key="";
		key = key.trim();
		
		if(key.length()==0) return;
		
		database.execSQL("begin transaction");
		sb.append("delete from ").append(tableName).append("\n")
		  .append("where url=?");

		database.execSQL(sb.toString(), new String[] { key });
		database.execSQL("commit transaction");
	}

	/**
	 * 根据主键，查询对应的Locatoin
	 * @param key
	 * @return
	 */
	@Override
	public synchronized String query(String key) {

		String location = null;
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		try {
			if(key==null) key="";
			key = key.trim();
			
			// Returns null both for a blank key and for a url with no row, so a null result does
			// not say which case occurred.
			if(key.length()==0) return null;
			
			sb.append("select location from ").append(tableName).append("\n")
					.append("where url=?");
			cursor = database.rawQuery(sb.toString(), new String[] { key });

			// Because url is the primary key, at most one row matches, and only the first is read.
			if (cursor.moveToFirst()) {
				location = cursor.getString(0);
				return location;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return location;
	}

	// ＊＊＊＊＊＊ private method ＊＊＊＊＊＊

	private synchronized void createTable() {
		StringBuffer sb = new StringBuffer();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select count(*) from sqlite_master where type='table' and name=?",
					new String[] { tableName });
			// count(*) always yields exactly one row, so moveToFirst needs no check. A count above
			// zero means the table exists, and creation is skipped.
			cursor.moveToFirst();

			if (cursor.getInt(0) > 0)
				return;

			sb.append("CREATE TABLE ").append(tableName).append(" (\n");
			sb.append("url varchar(1000) primary key,\n");
			sb.append("location varchar(1000),\n");
			sb.append("createTime datetime\n");
			sb.append(")");
			database.execSQL(sb.toString());

		} finally {
			if (cursor != null)
				cursor.close();
		}

	}
}
