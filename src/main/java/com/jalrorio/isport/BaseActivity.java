/*
 * Abstract base for the app's activities: on create it registers the activity with
 * ApplicationUtil, stores the screen size in static fields, opens the private "ISPORT" preferences
 * and hooks error reporting into the analytics agent. Subclasses get a loading dialog, toast
 * helpers, network checks, a running-service check and a recursive directory delete. Every resume
 * may start ISportService and resets QUIT_NUM to 0, which pairs with onKeyDown: when SPORT_KEY is
 * empty, the first back press sets QUIT_NUM to 1 and shows a toast, and the next one before
 * another resume clears temp files, session fields and services, then exits all activities.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.service.ISportService;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/** 各个Activity父类
 */

public abstract class BaseActivity<T> extends Activity {
	
	/**
	 * The one loading dialog this activity tracks; each showRoundProcessDialog call replaces the
	 * reference, so closeDialog cancels only the newest.
	 */
	Dialog loadingDialog;
	Display display;
	
	//一些常用配置的配置信息《ISPORT,QUIT_NUM》《ISPORT,SPORT_KEY》
	public  SharedPreferences sharedPreferences = null; 
	
	//当前屏幕的最大宽度和高度
	public static int screenWidth;
	/**
	 * Static, so all instances share them and the last activity created sets the values every
	 * other one reads.
	 */
	public static int screenHeight;

	public BaseActivity() {
		super();
	}
	
	protected void onCreate(Bundle savedInstanceState)  {
		
		super.onCreate(savedInstanceState);
		//添加一个Activity到Activities
	
		ApplicationUtil.getInstance().addActivity(this);
		
		display = getWindowManager().getDefaultDisplay(); 
   		//得到当前屏幕的宽度
		screenWidth = display.getWidth(); 
		//得到当前屏幕的高度
		screenHeight = display.getHeight(); 
		
		// Opened only here, so onResume and onKeyDown depend on onCreate having run first.
		sharedPreferences = this.getSharedPreferences("ISPORT", Context.MODE_PRIVATE);
		
		MobclickAgent.onError(this);
	
	} 
	
	/**
	 * 弹出转动加载Dialog
	 * @param msg
	 */
	public void showRoundProcessDialog(String msg){
		HomeSearchKeyListener keyListener = new HomeSearchKeyListener(this);
		
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.setOnKeyListener(keyListener);
		// The content view is set after show() because the alert installs its own layout while
		// being shown, which would override a layout set earlier.
		loadingDialog.show();
		loadingDialog.setContentView(R.layout.loading_process_dialog_anim);
		ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.loading_progressbar);
		TextView tv = (TextView)loadingDialog.findViewById(R.id.loading_msg);
		tv.setText(msg);
	}
	
	/**
	 * 弹出默认的加载框
	 */
	public void showRoundProcessDialog(){
		showRoundProcessDialog("请等待");
	}
	
	/**
	 * 关闭加载Dialog
	 */
	public void closeDialog() {
		// The null check and reset mean a second closeDialog call, or one with no dialog shown,
		// does nothing.
		if (loadingDialog!=null){ 
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**************************activity生命周期*************************/
	
	protected void onResume() {
		super.onResume();
		// The user lookup and service start share one try block, so any exception skips only the
		// service start and the rest of onResume still runs.
		try {
			
			AppSession.getCurrentUser(getApplicationContext());
			if(isNetworkAvailable(getApplicationContext()) && AppSession.currentUser.getUser().getUserId() != 0){
				
				Intent startService = new Intent(getApplicationContext(),ISportService.class);
				startService(startService);
			}
		} catch (Exception e) {
			
		}
		
		// Resetting on every resume means returning to the screen restarts the two-press exit
		// count.
		SharedPreferences.Editor editor =  sharedPreferences.edit();
		editor.putInt("QUIT_NUM", 0);
		editor.commit();
		//友盟统计
		MobclickAgent.onResume(this);
		
		//用户活动识别
		MobclickAgent.setSessionContinueMillis(60000);
		
	}
	
	protected void onPause() {
		super.onPause();
		
		//用户痕迹统计 友盟
		MobclickAgent.onPause(this);
		
	}
	
	/***********************返回键处理 *************************************/
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back key is always consumed (result stays true), so the default back handling never
		// finishes the activity; with a non-empty SPORT_KEY a back press has no effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String share_key = sharedPreferences.getString("SPORT_KEY", "");
			int quit_num=sharedPreferences.getInt("QUIT_NUM", 0);
			
			// Testing 1 before 0 keeps the press that arms the exit from also exiting in the same
			// call.
			if(quit_num == 1){
				deleteDir(AppConstants.tempDir);
				ISportData.initAll();
				SharedPreferences.Editor sharedata = sharedPreferences.edit();
				sharedata.putString("SPORT_KEY","");
				sharedata.commit();
				
				// Static session state is cleared so nothing from the ended session survives into
				// a later start in the same process.
				AppSession.currentUser = null;
				AppSession.tagBytes=null;
		        AppSession.code1Bytes=null;
		        AppSession.code2Bytes=null;
		        AppSession.code3Bytes=null;
		        AppSession.code4Bytes=null;
		        AppSession.code5Bytes=null;
		        AppSession.randomKeyBytes=null;
		        AppSession.placeholderBytes=null;
		        
		        if(isServiceRunning(BaseActivity.this,ISportService.class.getName())){
					Intent intent = new Intent(BaseActivity.this,ISportService.class);
					stopService(intent);
				}
		        
		        if(isServiceRunning(BaseActivity.this,ISportMapService.class.getName())){
					Intent intent = new Intent(BaseActivity.this,ISportMapService.class);
					stopService(intent);
				}
				   
				System.gc();
				ApplicationUtil.getInstance().finishAllAndExit();
			
			}
			
			
			
			if(quit_num == 0){
				// Example: resume sets QUIT_NUM 0, first back press stores 1 and shows the quit
				// toast, second back press sees 1 and exits.
				if(share_key.equals("")){
					SharedPreferences.Editor sharedata = sharedPreferences.edit();
					sharedata.putInt("QUIT_NUM",1);
					sharedata.commit();
					Toast.makeText(getApplicationContext(),getString(R.string.app_quit),Toast.LENGTH_SHORT).show();
			 
				}
				
			}  
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**************************网络监测********************************/
	
	public void dataReaderExption(){
		Toast.makeText(getApplicationContext(),getString(R.string.DataReaderException),Toast.LENGTH_SHORT).show();
	}
	
	public void networkExption(){
		Toast.makeText(getApplicationContext(),getString(R.string.NetworkException),Toast.LENGTH_SHORT).show();
	}
	
	public void noDataExption(){
		Toast.makeText(getApplicationContext(),getString(R.string.NoDataException),Toast.LENGTH_SHORT).show();
	}
	
	public void showMsg(String msg){
		Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
	}
	
	  public boolean isNetworkAvailable(Context context)
	  {
	    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
	    if (connectivity == null)
	      return false;
	    NetworkInfo[] info = connectivity.getAllNetworkInfo();
	    if (info == null)
	      return false;
	    // Returns on the first connected network; false when there is no manager, no network list
	    // or no connected entry.
	    for (int i = 0; i < info.length; i++)
	    {
	      if (info[i].isConnected())
	        return true;
	    }
	    return false;
	  }

	  public static boolean isWifiAvailable(Context context)
	  {
	    
	      ConnectivityManager am = (ConnectivityManager)context.getSystemService("connectivity");
	      NetworkInfo wifiInfo = am.getNetworkInfo(1);
	      // Tests whether the network can be used, not whether it is connected, unlike
	      // isNetworkAvailable.
	      boolean isAvailable = wifiInfo.isAvailable();
	      if (isAvailable==true) {
			return true;
		}
	     
	      return false;
	  }
	  
	  /********************start of service**************************/
	   public boolean isServiceRunning(Context mContext,String className) {
	        boolean isRunning = false;
	        
	        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	       
	        // Only the first 300 running services are scanned; one beyond that limit is reported
	        // as not running.
	        List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(300);
	        if (serviceList.size()>0) {
	        	   for (int i = 0; i < serviceList.size(); i++) {
	                // Compares fully qualified class names, which is why callers pass
	                // Class.getName().
	                if (serviceList.get(i).service.getClassName().equals(className) == true) {
	                    isRunning = true;
	                    break;
	                }
	           }
	        }
	        return isRunning;
	    }
	  
	  public static boolean deleteDir(String dirpath)   
	    {   
	        boolean flag = true;   
	        try  
	        {  
	            File dirFile = new File(dirpath);   
	            if (!dirFile.exists())  
	            {   
	                // A missing path returns false without deleting anything.
	                return false;   
	            }  
	            File[] files = dirFile.listFiles();  
	            if(files != null){
		            for (int i = 0; i < files.length; i++)   
		            {   
		                if (files[i].isDirectory())   
		                {   
		                    // The nested call's result is not added to flag; only plain files in
		                    // this directory that fail to delete make it false.
		                    deleteDir(files[i].getPath());   
		                    
		                }   
		                else if (!files[i].delete())   
		                {   
		                    flag = false;   
		                    
		                }   
		            }   
	            }
	            if (flag == false)  
	            { 
	                return false;   
	            } 
	            // The directory is removed only when every plain file in it was deleted, and true
	            // is returned whatever this delete returns.
	            dirFile.delete();
	            return true;
	        }  
	          
	        catch (Exception e)  
	        {  
	            // Any exception returns flag as it stood at that point.
	            e.getStackTrace();   
	            return flag;  
	        }  
	    } 

}
