/*
 * Finishes the lock activity when a message with what 1 arrives; every other message is ignored.
 */
package com.jalrorio.isport;

import android.os.Handler;
import android.os.Message;

class LockActivityHandler extends Handler {
	final MainLockActivity activity;

	LockActivityHandler(MainLockActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.finish();
			break;
		}

	}
}
