/*
 * Holds app-wide static settings: storage directory paths resolved once when the class is first
 * loaded, logging hooks, HTTP status codes and mode numbers. The static block uses the external
 * storage root if it is mounted and a fixed internal path otherwise. It then builds the app root
 * and its picture and head-image subfolders, creating any that are missing. AsyncImageLoader and
 * LoadThread read headDir to store and find circular avatar files.
 */
package com.jalrorio.isport.util.map;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	/***手机存储根目录***/
    public static String sdcardRoot;
    
    /***项目根目录***/
    public static String appRootDir;
    
    /***图片存放目录***/
    public static String picDir;
    
    /***头像存放目录***/
    public static String headDir;
    
    public static boolean loggingEnabled;
    
    /**
     * All three logging hooks have empty bodies, so logged errors produce no output whatever
     * loggingEnabled holds.
     */
    public static void logInfo(String message) {
    }

    public static void logError(String message) {
    }

    public static void logErrorTagged(String tag, String message) {
    }

    static {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        	sdcardRoot = Environment.getExternalStorageDirectory().getPath();
        } else {
        	sdcardRoot = "/data/data";
        }
        appRootDir = sdcardRoot + "/com.example.blog";
        File file = new File(appRootDir);
        if (!file.exists()) {
            file.mkdir();
        }
        picDir = appRootDir + "/example_pic/";
        file = new File(picDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        headDir = appRootDir + "/example_head/";
        file = new File(headDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
	
	public static final int HTTP_OK = 200;
	
	public static final int HTTP_NOT_FOUND = 404;
	
	public static final int HTTP_SERVER_ERROR = 500;
	
	public static final int HTTP_UNAVAILABLE = 503;
	
	public static final int MODE_NONE = 0;
	
	public static final int MODE_ONE = 1;
	
	public static final int MODE_TWO = 2;
	
	public static final int MODE_THREE = 3;
	
	public static final float SCALE_PERCENT = 100.0F;
	
}
