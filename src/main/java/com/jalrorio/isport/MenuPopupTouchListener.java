/*
 * Dismisses the detail screen's menu popup when a touch is released left of its pop_layout panel,
 * consuming every touch on the popup view.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class MenuPopupTouchListener implements View.OnTouchListener{

	final MainSportDetailActivity.MainMenuPopup popup;

	MenuPopupTouchListener(MainSportDetailActivity.MainMenuPopup popup) {
	   this.popup=popup;	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
   	 
    	 // Holds the left edge, which is compared with x. For example, with left at 200, a release
    	 // at x 120 dismisses.
    	 int height=popup.menuView.findViewById(R.id.pop_layout).getLeft();//pop_layout的左部
    	 int x=(int) event.getX();
    	 
    	 if(event.getAction() == MotionEvent.ACTION_UP){
             if(x<height){
            	 popup.dismiss();
             }
    	     
         } 
    	return true;
	}
	
}
