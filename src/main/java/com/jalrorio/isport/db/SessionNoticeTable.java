/*
 * Maps SessionNotice to and from a database row by column name for RecordMapper. A read takes all
 * eleven columns, the id included, from the cursor's current row. A write puts the ten data
 * columns and leaves out the id. toValues casts its argument, so it accepts only a SessionNotice.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionNoticeTable extends RecordMapper {

	public static final String ID = "id";
	/**
	 * SESSION_ID and SRC_USER_ID use the same column strings as ChatMessageTable: "sessionID" and
	 * "srcuserID".
	 */
	public static final String SESSION_ID = "sessionID";
	public static final String SRC_USER_ID = "srcuserID";
	public static final String SRC_HEAD_PIC = "srcHeadPic";
	public static final String SRC_USER_NAME = "srcUserName";
	public static final String TEXT = "text";
	public static final String SRC_USER_SEX = "srcUserSex";
	public static final String DATE_TIME = "dateTime";
	public static final String INFO_TYPE = "infoType";
	public static final String STATUS = "status";
	/**
	 * The column string is "isread". Use this constant rather than the field name isRead when
	 * naming the column.
	 */
	public static final String IS_READ = "isread";

	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((SessionNotice) obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readSessionNotice(cursor);
	}

	/**
	 * Resolves every index by name first, then copies the current row, so the column order in the
	 * query does not matter. A NULL column yields a null field, which replaces the "" default.
	 */
	public SessionNotice readSessionNotice(Cursor cursor) {
		int rowId = cursor.getColumnIndex(ID);
		int sessionId = cursor.getColumnIndex(SESSION_ID);
		int srcUserId = cursor.getColumnIndex(SRC_USER_ID);
		int srcHeadPic = cursor.getColumnIndex(SRC_HEAD_PIC);
		int srcUserName = cursor.getColumnIndex(SRC_USER_NAME);
		int text = cursor.getColumnIndex(TEXT);
		int srcUserSex = cursor.getColumnIndex(SRC_USER_SEX);
		int dateTime = cursor.getColumnIndex(DATE_TIME);
		int infoType = cursor.getColumnIndex(INFO_TYPE);
		int status = cursor.getColumnIndex(STATUS);
		int isRead = cursor.getColumnIndex(IS_READ);
		SessionNotice info = new SessionNotice();
		info.setRowId(cursor.getInt(rowId));
		info.setSessionId(cursor.getString(sessionId));
		info.setSrcUserId(cursor.getString(srcUserId));
		info.setSrcHeadPic(cursor.getString(srcHeadPic));
		info.setSrcUserName(cursor.getString(srcUserName));
		info.setText(cursor.getString(text));
		info.setSrcUserSex(cursor.getString(srcUserSex));
		info.setDateTime(cursor.getString(dateTime));
		info.setInfoType(cursor.getString(infoType));
		info.setStatus(cursor.getString(status));
		info.setIsRead(cursor.getString(isRead));
		return info;
	}

	/**
	 * Leaves out the id, so the same values can feed an insert or an update without touching the
	 * row id.
	 */
	public ContentValues toContentValues(SessionNotice info) {
		ContentValues ctValues = new ContentValues();
		ctValues.put(SESSION_ID, info.getSessionId());
		ctValues.put(SRC_USER_ID, info.getSrcUserId());
		ctValues.put(SRC_HEAD_PIC, info.getSrcHeadPic());
		ctValues.put(SRC_USER_NAME, info.getSrcUserName());
		ctValues.put(TEXT, info.getText());
		ctValues.put(SRC_USER_SEX, info.getSrcUserSex());
		ctValues.put(DATE_TIME, info.getDateTime());
		ctValues.put(INFO_TYPE, info.getInfoType());
		ctValues.put(STATUS, info.getStatus());
		ctValues.put(IS_READ, info.getIsRead());
		return ctValues;
	}
}
