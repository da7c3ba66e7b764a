/*
 * Keeps process-wide session state in static fields: the current user, two counters, location
 * fields and a set of byte arrays. getCurrentUser loads the user lazily from the account row in
 * SportDatabase on first use and caches it; when no row exists it falls back to resetUser.
 * resetUser installs an empty user of type NOLONIN and rebuilds the byte arrays through
 * initKeyBytes. Until one of these paths has run, currentUser is null and the byte arrays are
 * unset.
 */
package com.jalrorio.isport.util;

import android.content.Context;
import android.location.LocationManager;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.UserRecord;

public class AppSession 
{
	public static int pendingCount = 0;
	public static int retryCount = 0;

	/**
	 * Cached user. While it is null, the next getCurrentUser call goes back to the database; once
	 * set, it is returned as is until something replaces it.
	 */
	public static User currentUser = null;
	
	public static byte[] tagBytes;
	public static byte[] code1Bytes;
	public static byte[] code2Bytes;
	public static byte[] code3Bytes;
	public static byte[] code4Bytes;
	public static byte[] code5Bytes;
	public static byte[] code6Bytes;
	public static byte[] code7Bytes;
	public static byte[] code8Bytes;
	public static byte[] randomKeyBytes;
	public static byte[] placeholderBytes;
	
	public static LocationManager locationManager = null; 
	public static boolean locationReady = false;
	
	
	
	/**
	 * Returns the cached user, building it from UserRecord on the first call. The user id, login
	 * type, weight and height are kept as strings in the record and read with Integer.parseInt, so
	 * a value it cannot read throws NumberFormatException out of this method. A missing record
	 * does not return null: resetUser supplies a logged-out user instead.
	 */
	public static User getCurrentUser(Context context){
		if (currentUser==null){
			SportDatabase sportDatabase = SportDatabase.getInstance(context);
			UserRecord userRecord = sportDatabase.getAccount();
			if (userRecord!=null) {
				// 获取用户信息
			    currentUser=new User(User.LoginType.LOGIN);
			    UserInfo user=new UserInfo();
				user.setUserId(Integer.parseInt(userRecord.getUserId()));
				user.setLoginType(Integer.parseInt(userRecord.getLoginType()));
				user.setUserAccount(userRecord.getUserAccount());
				user.setUserName(userRecord.getUserName());
				user.setUserSex(userRecord.getUserSex());
				user.setHeadPic(userRecord.getUserHead());
				user.setUserAge(userRecord.getUserAge());
				user.setUserWeight(Integer.parseInt(userRecord.getUserWeight()));
				user.setUserHeight(Integer.parseInt(userRecord.getUserHeight()));
				user.setUserMobile(userRecord.getUserMobile());
				user.setUserMail(userRecord.getUserMail());
				user.setUserLocation(userRecord.getUserLocation());
				user.setUserOrgName(userRecord.getUserOrgName());
				currentUser.setUser(user);
			}else{
				// 重新登录
				resetUser();
			}
		}
		return currentUser;
	}
	
	
    /**
     * Gives callers a non-null user with a blank UserInfo, so code after a failed or absent login
     * can still call getUser without a null check. It also re-runs initKeyBytes, so the random
     * array is regenerated on every reset.
     */
    public static void resetUser(){
    	currentUser=new User(User.LoginType.NOLONIN);
    	UserInfo user=new UserInfo();
    	currentUser.setUser(user);	
    	initKeyBytes();
    }
	
	public static void ignoreMessage(String message){
	}

	public static void initKeyBytes()
	{
		// Every array here is 8 bytes long. Only the leading positions are assigned, each from the
		// first byte of a one-character string. The remaining positions keep Java's default of
		// zero; here six of the eight are set.
		tagBytes = new byte[8];
		tagBytes[0]= "i".getBytes()[0];
		tagBytes[1]= "S".getBytes()[0];
		tagBytes[2]= "p".getBytes()[0];
		tagBytes[3]= "o".getBytes()[0];
		tagBytes[4]= "r".getBytes()[0];
		tagBytes[5]= "t".getBytes()[0];
		
		// code1Bytes through code8Bytes follow one pattern: bytes 0 to 2 come from three digit
		// characters that differ only in the last one, and bytes 3 to 7 stay zero.
		code1Bytes = new byte[8];
		code1Bytes[0]="0".getBytes()[0];
		code1Bytes[1]="0".getBytes()[0];
		code1Bytes[2]="1".getBytes()[0];
				
		code2Bytes = new byte[8];
		code2Bytes[0]="0".getBytes()[0];
		code2Bytes[1]="0".getBytes()[0];
		code2Bytes[2]="2".getBytes()[0];
		
		code3Bytes = new byte[8];
		code3Bytes[0]="0".getBytes()[0];
		code3Bytes[1]="0".getBytes()[0];
		code3Bytes[2]="3".getBytes()[0];
		
		code4Bytes = new byte[8];
		code4Bytes[0]="0".getBytes()[0];
		code4Bytes[1]="0".getBytes()[0];
		code4Bytes[2]="4".getBytes()[0];
		
		code5Bytes = new byte[8];
		code5Bytes[0]="0".getBytes()[0];
		code5Bytes[1]="0".getBytes()[0];
		code5Bytes[2]="5".getBytes()[0];
		
		code6Bytes = new byte[8];
		code6Bytes[0]="0".getBytes()[0];
		code6Bytes[1]="0".getBytes()[0];
		code6Bytes[2]="6".getBytes()[0];
		
		code7Bytes = new byte[8];
		code7Bytes[0]="0".getBytes()[0];
		code7Bytes[1]="0".getBytes()[0];
		code7Bytes[2]="7".getBytes()[0];
		
		code8Bytes = new byte[8];
		code8Bytes[0]="0".getBytes()[0];
		code8Bytes[1]="0".getBytes()[0];
		code8Bytes[2]="8".getBytes()[0];
		
		// The lengths passed to ByteUtil.randomBytes are 4 for randomKeyBytes and 0 for
		// placeholderBytes.
		randomKeyBytes = ByteUtil.randomBytes(4);
		placeholderBytes = ByteUtil.randomBytes(0);
	}

}
