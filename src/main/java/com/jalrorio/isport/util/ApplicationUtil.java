/*
 * Keeps one lazily created instance and a list of activities, so that all of them can be finished
 * together before the process exits. Adding an activity first drops entries that are already
 * finishing. finishAllAndExit then finishes every tracked activity and ends the process.
 */
package com.jalrorio.isport.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/*
 * 1.提供获取Application实例的方法
 * 2.管理应用中的Activity.
 */
public class ApplicationUtil extends Application {
	/** 
     * 防止创造本类多个实例.
     */  
	private ApplicationUtil(){}
    
    private static ApplicationUtil instance;  
    
    /** 
     * 提供公有的方法， 
     * 把ApplicationUtil做成单例的. 
     * @return  ApplicationUtil
     */  
    public static ApplicationUtil getInstance(){  
        if(instance==null){  
            instance = new ApplicationUtil();  
        } 
        return instance;  
    } 
	
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * 向应用程序中添加一个activity
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Walking backward lets remove(i) run without skipping the element that shifts into slot
        // i.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        // Duplicates are not checked, so adding the same activity twice keeps it twice.
        activities.add(activity);
    }
    /** 
     * 用于在程序推出时, 结束所有的activity。 
     */  
    public void finishAllAndExit(){  
        for(Activity activity : activities){  
            activity.finish();  
        }  
        // The exit follows finish in the same call, so activities do not get a later turn on the
        // main thread before the process ends.
        System.exit(0);  
    } 
  
}
