/*
 * Key listener for the loading dialog: onKey consumes the Home and Search keys by returning true,
 * so the dialog never reacts to them, and passes every other key on by returning false.
 */
package com.jalrorio.isport.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

 /**
  * 屏蔽Home键和搜索键
  */
 class DialogKeyListener implements DialogInterface.OnKeyListener { 
		final DynamicListAdapter adapter;
		DialogKeyListener(final DynamicListAdapter adapter) {
			this.adapter = adapter;
		}
  	@Override 
  	public boolean onKey(final DialogInterface dialog, final int keyCode,final KeyEvent event) { 
  	    if (keyCode ==  KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) { 
  	        return true; 
  	        } else { 
  	        return false; 
  	       } 
  	  
  	 }
  }
