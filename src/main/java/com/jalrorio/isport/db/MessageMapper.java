/*
 * Converts ChatMessage objects to and from rows of a message table. Several columns are paired
 * with ChatMessage properties of other names: desHeadPic with thumbnail, desUserName with
 * audioPath, msgSum with voiceLength and userId with location. readMessage and buildValues use the
 * same pairs, so a value written through one comes back through the other. Every column except the
 * id is read and written as text.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageMapper extends RecordMapper{
	
	public static final String COL_ID = "id";
	public static final String COL_TYPE = "type";
	public static final String COL_SESSION_ID = "sessionID";

	public static final String COL_SRC_USER_ID = "srcuserID";
	public static final String COL_SRC_HEAD_PIC = "srcHeadPic";
	public static final String COL_SRC_USER_NAME = "srcUserName";

	public static final String COL_DES_USER_ID = "desuserID";	
	public static final String COL_DES_HEAD_PIC = "desHeadPic";	
	public static final String COL_DES_USER_NAME = "desUserName";

	public static final String COL_PICTURE = "picture";
	public static final String COL_TEXT = "text";
	public static final String COL_DATE_TIME = "dateTime";
	public static final String COL_IS_IMG = "isImg";
	public static final String COL_MSG_SUM = "msgSum";
	public static final String COL_USER_ID = "userId";

	/**
	 * Casts to ChatMessage; any other record type throws ClassCastException.
	 */
	@Override
	public ContentValues toValues(Object record) {
		return buildValues((ChatMessage)record);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readMessage(cursor);
	}
	
	/**
	 * Reads the cursor's current row without moving it; each column name must be in the query's
	 * projection, since a missing one gives index -1.
	 */
	public ChatMessage readMessage(Cursor cursor){
		final int idIndex = cursor.getColumnIndex(COL_ID);
		final int sessionIDIndex = cursor.getColumnIndex(COL_SESSION_ID);
		final int typeIndex = cursor.getColumnIndex(COL_TYPE);
		final int srcUserIdIndex = cursor.getColumnIndex(COL_SRC_USER_ID);
		final int desUserIdIndex = cursor.getColumnIndex(COL_DES_USER_ID);
		final int desUserNameIndex = cursor.getColumnIndex(COL_DES_USER_NAME);
		final int desHeadPicIndex = cursor.getColumnIndex(COL_DES_HEAD_PIC);
		final int srcHeadPicIndex = cursor.getColumnIndex(COL_SRC_HEAD_PIC);
		final int srcUserNameIndex = cursor.getColumnIndex(COL_SRC_USER_NAME);
		final int pictureIndex = cursor.getColumnIndex(COL_PICTURE);
		final int isImgIndex = cursor.getColumnIndex(COL_IS_IMG);
		int textIndex = cursor.getColumnIndex(COL_TEXT);
		int dateTimeIndex = cursor.getColumnIndex(COL_DATE_TIME);
		int msgSumIndex = cursor.getColumnIndex(COL_MSG_SUM);
		int userIdIndex = cursor.getColumnIndex(COL_USER_ID);
		
		final ChatMessage chatMessage = new ChatMessage();
		// The id is the only column read as an int; every other column goes through getString.
		chatMessage.setId(cursor.getInt(idIndex));
		chatMessage.setSessionId(cursor.getString(sessionIDIndex));
		chatMessage.setType(cursor.getString(typeIndex));
		
		chatMessage.setSrcUserId(cursor.getString(srcUserIdIndex));
		chatMessage.setDesUserId(cursor.getString(desUserIdIndex));
		
		// The destination and source head picture and name columns go into thumbnail, audioPath,
		// attachment and fileName, the same pairs that buildValues writes.
		chatMessage.setThumbnail(cursor.getString(desHeadPicIndex));
		chatMessage.setAudioPath(cursor.getString(desUserNameIndex));
		chatMessage.setAttachment(cursor.getString(srcHeadPicIndex));
		chatMessage.setFileName(cursor.getString(srcUserNameIndex));
		
		chatMessage.setPicture(cursor.getString(pictureIndex));
		chatMessage.setIsImg(cursor.getString(isImgIndex));
		
		chatMessage.setText(cursor.getString(textIndex));	
		chatMessage.setDateTime(cursor.getString(dateTimeIndex));
		chatMessage.setVoiceLength(cursor.getString(msgSumIndex));
		chatMessage.setLocation(cursor.getString(userIdIndex));
		return chatMessage;
	}
	
	/**
	 * COL_ID is never put, so these values leave the row key alone.
	 */
	public ContentValues buildValues(ChatMessage chatMessage){
		ContentValues values = new ContentValues();
		values.put(COL_SESSION_ID,chatMessage.getSessionId());
		values.put(COL_TYPE,chatMessage.getType());
		
		values.put(COL_SRC_USER_ID,chatMessage.getSrcUserId());
		values.put(COL_DES_USER_ID, chatMessage.getDesUserId());
		
		values.put(COL_DES_USER_NAME, chatMessage.getAudioPath());
		values.put(COL_DES_HEAD_PIC, chatMessage.getThumbnail());
		values.put(COL_SRC_HEAD_PIC, chatMessage.getAttachment());
		values.put(COL_SRC_USER_NAME, chatMessage.getFileName());
		
		values.put(COL_PICTURE,chatMessage.getPicture());
		values.put(COL_IS_IMG,chatMessage.getIsImg());
		
		values.put(COL_TEXT,chatMessage.getText());
		values.put(COL_DATE_TIME,chatMessage.getDateTime());
		// msgSum holds whatever voiceLength carries, and userId holds the location property.
		values.put(COL_MSG_SUM, chatMessage.getVoiceLength());
		values.put(COL_USER_ID, chatMessage.getLocation());
		return values;
	}

}
