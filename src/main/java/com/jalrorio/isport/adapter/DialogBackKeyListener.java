package com.jalrorio.isport.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final DynamicStateAdapter adapter;

	DialogBackKeyListener(DynamicStateAdapter adapter) {
		this.adapter = adapter;
	}

	// Consumes the Home and Search keys while the dialog is shown
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			// Every other key, including Back, returns false, so the dialog handles it normally.
			return false;
		}
	}

}
