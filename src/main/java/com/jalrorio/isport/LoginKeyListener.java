/*
 * Dialog key handler that swallows the search and home keys by returning true. Every other key
 * keeps its default handling.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginKeyListener implements DialogInterface.OnKeyListener {
	final LoginActivity activity;

	LoginKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;
	}
}
