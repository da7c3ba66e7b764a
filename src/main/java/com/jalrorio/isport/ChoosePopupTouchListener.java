/*
 * Dismisses the choose screen's menu popup when a touch is released left of the pop_layout panel,
 * and consumes every touch on the popup view.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class ChoosePopupTouchListener implements View.OnTouchListener{

	final MainSportChooseActivity.MainMenuPopup popup;

	ChoosePopupTouchListener(MainSportChooseActivity.MainMenuPopup popup) {
	   this.popup=popup;	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
   	 
    	 // Holds the panel's left edge, which is compared with x below. For example, with left at
    	 // 200, a release at x 150 dismisses and one at 250 does not.
    	 int height=popup.menuView.findViewById(R.id.pop_layout).getLeft();//pop_layout的左部
    	 int x=(int) event.getX();
    	 
    	 if(event.getAction() == MotionEvent.ACTION_UP){
             if(x<height){
            	 popup.dismiss();
             }
    	     
         } 
    	// Returning true consumes every event, including those that do not dismiss.
    	return true;
	
		
	}
}
