/*
 * Dialog key filter that swallows the HOME and SEARCH keys by returning true for them; action is
 * not checked, so both down and up events are consumed. Every other key returns false and gets
 * default handling.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HomeSearchKeyListener implements DialogInterface.OnKeyListener{
  
   HomeSearchKeyListener(BaseActivity activity){
      this.activity = activity;
   }
   final BaseActivity activity; 

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	 if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)  
     {  
         return true; //拦截事件  
     }  
     return false;  
	}

}
