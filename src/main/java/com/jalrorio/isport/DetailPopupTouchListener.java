/*
 * Dismisses the detail screen's bottom popup when a touch is released above the top of its
 * pop_layout panel, and consumes every touch on the popup view.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class DetailPopupTouchListener implements View.OnTouchListener{

	final MainSportDetailActivity.BottomPopupWindow popup;

	DetailPopupTouchListener(MainSportDetailActivity.BottomPopupWindow popup) {
	   this.popup=popup;	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
   	 
    	 // Holds the panel's top edge, which is compared with y below. For example, with top at
    	 // 600, a release at y 400 dismisses and one at 700 does not.
    	 int height=popup.contentView.findViewById(R.id.pop_layout).getTop();//pop_layout的上部
    	 int y=(int) event.getY();
    	 
    	 if(event.getAction() == MotionEvent.ACTION_UP){
             if(y<height){
            	 popup.dismiss();
             }
    	     
         } 
    	return true;
	}
	
}
