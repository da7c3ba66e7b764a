/*
 * Fetches the share platform list on a background thread and stores it on the grid view. It then
 * posts message 1 to that grid view through UIHandler, so the list is already assigned when the
 * handler runs.
 */
package com.jalrorio.isport.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

class PlatformListLoader extends Thread {

	private final Context context;
	final PlatformGridView gridView;
	
	PlatformListLoader(PlatformGridView gridView, Context context) {
		this.gridView = gridView;
		this.context = context;
	}
	
	public void run(){
		gridView.platformList = ShareSDK.getPlatformList(context);
		UIHandler.sendEmptyMessage(1, gridView);
	}
	
}
