/*
 * Abstract base for fragment-hosting activities: it registers each instance with ApplicationUtil,
 * hooks error reporting into the analytics agent and reports resume and pause to it. It offers the
 * same loading dialog, toast helpers, network checks and directory delete as the plain activity
 * base, but keeps no preferences, screen size or exit counter. The inner adapter serves a fixed
 * list of fragments and titles to a ViewPager.
 */
package com.jalrorio.isport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.custom.PageIndicator;
import com.jalrorio.isport.util.ApplicationUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 各个Activity父类
 */
public abstract class BaseFragmentActivity<T> extends  FragmentActivity {
	/**
	 * Replaced by each showRoundProcessDialog call.
	 */
	Dialog loadingDialog;
	PageIndicator pageIndicator;
	ViewPager viewPager;
	BaseFragmentPagerAdapter pagerAdapter;

	public BaseFragmentActivity() {
		super();
		
	}
	
	protected void onCreate(Bundle savedInstanceState)  {
		
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		
		MobclickAgent.onError(this);
	} 
	
	/**
	 * 弹出转动加载Dialog
	 * @param msg
	 */
	public void showRoundProcessDialog(String msg){
		DialogBackKeyListener keyListener = new DialogBackKeyListener(this);
		
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.setOnKeyListener(keyListener);
		// Shown before setContentView so the custom layout replaces the one the alert installs
		// when shown.
		loadingDialog.show();
		loadingDialog.setContentView(R.layout.loading_process_dialog_anim);
		ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.loading_progressbar);
		TextView tv = (TextView)loadingDialog.findViewById(R.id.loading_msg);
		tv.setText(msg);
	}

	protected void onResume() {
		super.onResume();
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
	
	public void dataReaderExption(){
		Toast.makeText(getApplicationContext(),getString(R.string.DataReaderException),Toast.LENGTH_SHORT).show();
	}
	
	public void networkExption(){
		Toast.makeText(getApplicationContext(),getString(R.string.NetworkException),Toast.LENGTH_SHORT).show();
	}
	
	public void noDataExption(){
		Toast.makeText(getApplicationContext(),getString(R.string.NoDataException),Toast.LENGTH_SHORT).show();
	}
	
	  public boolean isNetworkAvailable(Context context)
	  {
	    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
	    if (connectivity == null)
	      return false;
	    NetworkInfo[] info = connectivity.getAllNetworkInfo();
	    if (info == null)
	      return false;
	    for (int i = 0; i < info.length; i++)
	    {
	      // True on the first connected network; false for a missing manager, a null list or no
	      // connected entry.
	      if (info[i].isConnected())
	        return true;
	    }
	    return false;
	  }

	  public static boolean isWifiAvailable(Context context)
	  {
	    
	      ConnectivityManager am = (ConnectivityManager)context.getSystemService("connectivity");
	      NetworkInfo wifiInfo = am.getNetworkInfo(1);
	      // Reports availability, not an active connection.
	      boolean isAvailable = wifiInfo.isAvailable();
	      if (isAvailable==true) {
			return true;
		}
	     
	      return false;
	  }
	  
	  /**
	   * Unlike the other base's version there is no try block, so exceptions reach the caller; the
	   * result reflects only plain files directly inside dirpath.
	   */
	  public static boolean deleteDir(String dirpath)   
	    {   
	        boolean flag = true;   
	        File dirFile = new File(dirpath);   
	        if (dirFile.exists())  
	        {   
	            File[] files = dirFile.listFiles();  
	            if(files != null){
		            for (int i = 0; i < files.length; i++)   
		            {   
		                if (files[i].isDirectory())   
		                {   
		                    deleteDir(files[i].getPath());   
		                    
		                }   
		                else if (!files[i].delete())   
		                {   
		                    flag = false;   
		                    
		                }   
		            }   
	            }
	        }  
	        else  
	        {   
	            // A missing path yields false and nothing is deleted.
	            flag = false;   
	        }  
	        // The directory is deleted only when flag is still true, and the returned value
	        // ignores whether that delete succeeded.
	        if (flag)  
	        { 
	            dirFile.delete();   
	        } 
	        return flag;  
	    } 
	
	/**
	 * Being an inner class, each instance is tied to its enclosing activity.
	 */
	public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;
		
		
		private List<String> titles;

		/**
		 * With this constructor both lists stay null, so getCount is 0 and getItem returns null.
		 */
		public BaseFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public BaseFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
			super(fm);
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int position) { 
			// An empty or null list yields null; otherwise an out-of-range position throws from
			// List.get.
			if(fragments == null || fragments.size() == 0)
				return null;
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles may be shorter than fragments: with three fragments and two titles, page 2
			// gets "".
			if(titles.size()>position){
				return titles.get(position);
			}
			return "";
		}

	}

}
