/*
 * Connects the pull-down list to MainDiscoverActivity. A pull to refresh posts LoadThread(3) and a
 * load-more request posts LoadThread(1), and both are queued on loadHandler.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class DiscoverPullListener implements PullDownView.PullDownListener{
  
   DiscoverPullListener(MainDiscoverActivity activity){
      this.activity = activity;
   }
   final MainDiscoverActivity activity; 

@Override
public void onRefresh() {
	activity.loadHandler.post(activity.new LoadThread(3));
}

@Override
public void onLoadMore() {
	activity.loadHandler.post(activity.new LoadThread(1));
}
}
