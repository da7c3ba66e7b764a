/*
 * Holds app-wide int codes, sizes and flags, two shared mutable lists, and storage directory paths
 * that a static initializer computes and creates on disk the first time the class is used. The
 * root is external storage when it is mounted, otherwise "/data/data". The app directory is
 * created first and the subdirectories inside it afterwards, and each path string is then left in
 * a public static field. These fields are read directly by other classes; for example, ImageLoader
 * appends file names to dynamicDir.
 */
package com.jalrorio.isport.util;

import android.os.Environment;

import com.jalrorio.isport.bean.ActiveRecodeList;
import com.jalrorio.isport.bean.NearFriend;

import java.io.File;
import java.util.ArrayList;

public class AppConstants {
	
   public static final int MAX_PAGE_SIZE = 250;
   public static final int REQUEST_CODE_PICK = 101;
   public static final int HTTP_NON_AUTHORITATIVE = 203;
   public static final int HTTP_NO_CONTENT = 204;
   public static final int HTTP_RESET_CONTENT = 205;
   public static final int HTTP_PARTIAL_CONTENT = 206;
   public static final int HTTP_MULTI_STATUS = 207;
   public static final int HTTP_ALREADY_REPORTED = 208;
   public static final int HTTP_IM_USED = 209;
   public static final int HTTP_MULTIPLE_CHOICES = 210;
   public static final int HTTP_MOVED_PERMANENTLY = 211;
   public static final int HTTP_FOUND = 212;  
   public static final int STATE_IDLE  = 0;
   public static final int STATE_LOADING = 1;
   public static final int STATE_DONE = 2;
	  public static final int MODE_SINGLE = 1;
	 public static final float DEFAULT_SCALE = 100f;
	 /**
	  * RESULT_OK, RESULT_RETRY and RESULT_FAILED are the distinct values 0, 1 and 2, and are
	  * compared by number wherever they are used.
	  */
	 public static final int RESULT_OK = 0;
    public static final int RESULT_RETRY = 1;
    public static final int RESULT_FAILED = 2;
    public static final int HTTP_OK = 200;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_NOT_FOUND = 404;
   public static final int HTTP_CONFLICT = 409;
    public static final int ERROR_UNKNOWN = 999;
    public static final int TIMEOUT_MS = 1000;  
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static final int LEVEL_LOW = 3;
    public static final int LEVEL_HIGH = 4;
    
    public static final int THUMB_HEIGHT_PX = 280;
    public static final int IMAGE_MAX_PX = 300;
    public static final int AVATAR_WIDTH_PX = 260;
    public static final int AVATAR_HEIGHT_PX = 260;
    public static final int PHOTO_WIDTH_PX = 200;
    public static final int PHOTO_HEIGHT_PX = 200;
    public static final int ICON_SIZE_PX = 120;
    public static final int BANNER_HEIGHT_PX = 180;

    public static final int PAGE_CODE_A = 201;
    public static final int PAGE_CODE_B = 202;
    
    
    //active records global
    public static ArrayList<ActiveRecodeList> activeRecords = new ArrayList<ActiveRecodeList>();
    /**
     * These are single list instances held in static fields, so every class that reads or changes
     * them sees the same contents for as long as the process lives.
     */
    public static ArrayList<NearFriend> nearFriends = new ArrayList<NearFriend>();

    
    // Storage paths
    public static String storageRoot;
    /**
     * Each directory string below ends with '/', so callers can append a file name directly;
     * storageRoot is the only one without the trailing slash.
     */
    public static String appDir;
    public static String headDir;
    public static String chatDir;
    public static String tempDir;
	public static String dynamicDir;
	public static String sportLocusDir;
	public static String screenShotDir;
    
    static {
    	// When external storage is not mounted, everything falls back under "/data/data". The
    	// results of mkdir are ignored, so a path field is still set even if its directory could
    	// not be created.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    		storageRoot = Environment.getExternalStorageDirectory().getPath();
    	else
    		storageRoot = "/data/data";
    	
    	// The app directory must be created before the subdirectories, because File.mkdir creates
    	// only the last level and fails when the parent is missing.
    	appDir = storageRoot + "/com.jalrorio.isport/";
    	File appDirFile = new File(appDir);
    	if(!appDirFile.exists()){
    		appDirFile.mkdir();
    	}
    	// Because appDir already ends in '/', this string contains "//head/"; File treats the
    	// repeated separator as one.
    	headDir = appDir + "/head/";
    	File headDirFile = new File(headDir);
    	if(!headDirFile.exists()){
    		headDirFile.mkdir();
    	}
    	chatDir = appDir + "/chat/";
    	File chatDirFile = new File(chatDir);
    	if(!chatDirFile.exists()){
    		chatDirFile.mkdir();
    	}
    	tempDir = appDir + "/temp/";
    	File tempDirFile = new File(tempDir);
    	if(!tempDirFile.exists()){
    		tempDirFile.mkdir();
    	}
    	// Unlike the siblings, this path adds no leading slash, so the string has no double
    	// separator. ImageLoader builds cache files here as dynamicDir + encoded url + ".jpg".
    	dynamicDir = appDir + "dynamic/";
    	File dynamicDirFile = new File(dynamicDir);
    	if(!dynamicDirFile.exists()){
    		dynamicDirFile.mkdir();
    	}
    	sportLocusDir = appDir + "/sportLocus/";
    	File sportLocusDirFile = new File(sportLocusDir);
    	if(!sportLocusDirFile.exists()){
    		sportLocusDirFile.mkdir();
    	}
    	screenShotDir = appDir + "/screenShot/";
    	File screenShotDirFile = new File(screenShotDir);
    	if(!screenShotDirFile.exists()){
    		screenShotDirFile.mkdir();
    	}
    }
    
}
