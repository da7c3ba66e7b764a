/*
 * Maps ChatMessage to and from a database row by column name, as a RecordMapper whose callers
 * handle records as Object. toValues casts its argument to ChatMessage, so any other type throws
 * ClassCastException. fromCursor reads the cursor's current row through readChatMessage.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class ChatMessageTable extends RecordMapper {

	/**
	 * The id column is read into ChatMessage.setId but toContentValues never writes it.
	 */
	public static final String ID = "id";
	public static final String SESSION_ID = "sessionID";
	public static final String TYPE = "type";
	public static final String SRC_USER_ID = "srcuserID";
	public static final String DES_USER_ID = "desuserID";
	public static final String PICTURE = "picture";
	public static final String TEXT = "text";
	public static final String DATE_TIME = "dateTime";
	public static final String IS_IMG = "isImg";

	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((ChatMessage) obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readChatMessage(cursor);
	}

	/**
	 * Resolves every column index by name first, so the column order in the query does not matter,
	 * then copies the row the cursor sits on into a new ChatMessage. A NULL column yields a null
	 * field, which replaces the "" default.
	 */
	public ChatMessage readChatMessage(Cursor cursor) {
		int rowId = cursor.getColumnIndex(ID);
		int sessionId = cursor.getColumnIndex(SESSION_ID);
		int type = cursor.getColumnIndex(TYPE);
		int srcuserID = cursor.getColumnIndex(SRC_USER_ID);
		int desuserId = cursor.getColumnIndex(DES_USER_ID);
		int picture = cursor.getColumnIndex(PICTURE);
		int isImg = cursor.getColumnIndex(IS_IMG);
		int text = cursor.getColumnIndex(TEXT);
		int dateTime = cursor.getColumnIndex(DATE_TIME);
		ChatMessage cSession = new ChatMessage();
		cSession.setId(cursor.getInt(rowId));
		cSession.setSessionId(cursor.getString(sessionId));
		cSession.setType(cursor.getString(type));
		cSession.setSrcUserId(cursor.getString(srcuserID));
		cSession.setDesUserId(cursor.getString(desuserId));
		cSession.setPicture(cursor.getString(picture));
		cSession.setIsImg(cursor.getString(isImg));
		cSession.setText(cursor.getString(text));
		cSession.setDateTime(cursor.getString(dateTime));
		return cSession;
	}

	/**
	 * Writes the eight persisted fields under their column names. The id and the media, location
	 * and voice fields are left out.
	 */
	public ContentValues toContentValues(ChatMessage chatSession) {
		ContentValues ctValues = new ContentValues();
		ctValues.put(SESSION_ID, chatSession.getSessionId());
		ctValues.put(TYPE, chatSession.getType());
		ctValues.put(SRC_USER_ID, chatSession.getSrcUserId());
		ctValues.put(DES_USER_ID, chatSession.getDesUserId());
		ctValues.put(PICTURE, chatSession.getPicture());
		ctValues.put(IS_IMG, chatSession.getIsImg());
		ctValues.put(TEXT, chatSession.getText());
		ctValues.put(DATE_TIME, chatSession.getDateTime());
		return ctValues;
	}

}
