/*
 * Shows a long-duration toast from either a string or a string resource id.
 */
package com.jalrorio.isport.util.map;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(Context context,String CharSequence){
		Toast.makeText(context, CharSequence, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context,int resourceId){
		Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
	}
}
