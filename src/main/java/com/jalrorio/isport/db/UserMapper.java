/*
 * Converts UserRecord objects to and from rows of a user table. readUser builds a record from the
 * cursor's current row, reading every column as text except the local id. buildValues writes the
 * same columns back, leaving out the id. The overrides take Object because the class extends the
 * raw RecordMapper, and they cast or return to match.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class UserMapper extends RecordMapper{
	
	public static final String COL_ID = "id";
	public static final String COL_USER_ID = "userId";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_LOGIN_NAME = "userLoginName";
	public static final String COL_PASSWORD = "userPassword";
	
	public static final String COL_ACCOUNT = "userAccount";
	public static final String COL_LOGIN_TYPE = "loginType";
	public static final String COL_HEAD = "userHead";
	public static final String COL_SEX = "userSex";
	
	public static final String COL_WEIGHT = "userWeight";
	public static final String COL_HEIGHT = "userHeight";
	public static final String COL_AGE = "userAge";
	public static final String COL_MOBILE = "userMobile";
	
	public static final String COL_MAIL = "userMail";
	public static final String COL_LOCATION = "userLocation";
	public static final String COL_ORG_NAME = "userOrgName";	

	/**
	 * Any record that is not a UserRecord throws ClassCastException on the cast.
	 */
	@Override
	public ContentValues toValues(Object record) {
		return buildValues((UserRecord)record);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readUser(cursor);
	}
	
	/**
	 * Reads only the current row; each name must be in the query's projection, since
	 * getColumnIndex returns -1 for a missing one.
	 */
	public UserRecord readUser(Cursor cursor){
		final int idIndex = cursor.getColumnIndex(COL_ID);
		final int userIdIndex = cursor.getColumnIndex(COL_USER_ID);
		final int userNameIndex = cursor.getColumnIndex(COL_USER_NAME);
		final int userLoginNameIndex = cursor.getColumnIndex(COL_LOGIN_NAME);
		final int userPasswordIndex = cursor.getColumnIndex(COL_PASSWORD);
		final int userAccountIndex = cursor.getColumnIndex(COL_ACCOUNT);
		final int loginTypeIndex = cursor.getColumnIndex(COL_LOGIN_TYPE);
		final int userHeadIndex = cursor.getColumnIndex(COL_HEAD);
		final int userSexIndex = cursor.getColumnIndex(COL_SEX);
		final int userWeightIndex = cursor.getColumnIndex(COL_WEIGHT);
		final int userHeightIndex = cursor.getColumnIndex(COL_HEIGHT);
		final int userAgeIndex = cursor.getColumnIndex(COL_AGE);
		final int userMobileIndex = cursor.getColumnIndex(COL_MOBILE);
		final int userMailIndex = cursor.getColumnIndex(COL_MAIL);
		final int userLocationIndex = cursor.getColumnIndex(COL_LOCATION);
		final int userOrgNameIndex = cursor.getColumnIndex(COL_ORG_NAME);
		
		UserRecord user = new UserRecord();
		// The id is the only int; user id, weight, height and age are all read as strings, so no
		// number parsing happens here.
		user.setId(cursor.getInt(idIndex));
		user.setUserId(cursor.getString(userIdIndex));
		user.setUserName(cursor.getString(userNameIndex));
		user.setUserLoginName(cursor.getString(userLoginNameIndex));
		user.setUserPassword(cursor.getString(userPasswordIndex));
		user.setUserAccount(cursor.getString(userAccountIndex));
		user.setLoginType(cursor.getString(loginTypeIndex));
		user.setUserHead(cursor.getString(userHeadIndex));
		user.setUserSex(cursor.getString(userSexIndex));
		user.setUserWeight(cursor.getString(userWeightIndex));
		user.setUserHeight(cursor.getString(userHeightIndex));
		user.setUserAge(cursor.getString(userAgeIndex));
		user.setUserMobile(cursor.getString(userMobileIndex));
		user.setUserMail(cursor.getString(userMailIndex));
		user.setUserLocation(cursor.getString(userLocationIndex));
		user.setUserOrgName(cursor.getString(userOrgNameIndex));
		
		return user;
	}
	
	/**
	 * Builds a new ContentValues on each call, keyed by the same constants readUser reads, so a
	 * record written here reads back field for field, id aside.
	 */
	public ContentValues buildValues(UserRecord user){
		ContentValues values = new ContentValues();
		// COL_ID is left out, so these values never set or change the row key.
		values.put(COL_USER_ID, user.getUserId());
		values.put(COL_USER_NAME, user.getUserName());
		values.put(COL_LOGIN_NAME, user.getUserLoginName());
		values.put(COL_PASSWORD, user.getUserPassword());
		values.put(COL_ACCOUNT, user.getUserAccount());
		values.put(COL_LOGIN_TYPE, user.getLoginType());
		values.put(COL_HEAD, user.getUserHead());
		values.put(COL_SEX, user.getUserSex());
		// The order of keys in ContentValues has no effect, so age coming before weight here does
		// not matter.
		values.put(COL_AGE, user.getUserAge());
		values.put(COL_WEIGHT, user.getUserWeight());
		values.put(COL_HEIGHT,user.getUserHeight());
		values.put(COL_MOBILE, user.getUserMobile());
		values.put(COL_MAIL, user.getUserMail());
		values.put(COL_LOCATION, user.getUserLocation());
		values.put(COL_ORG_NAME, user.getUserOrgName());
		return values;
	}

}
