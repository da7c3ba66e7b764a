/*
 * Clears the chat cache directory from the settings screen and reports the outcome with a toast.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalrorio.isport.util.AppConstants;

class SetClearCacheClickListener implements OnClickListener {

	final MainMeSetActivity activity;

	SetClearCacheClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null chatDir means there is nothing to remove, so only the "no cache" toast shows.
		if (AppConstants.chatDir != null) {
			// The toast and the cache text appear only when deleteDir returns true; when it
			// returns false the click has no visible effect.
			if (MainMeSetActivity.deleteDir(AppConstants.chatDir)) {

				Toast.makeText(activity.getApplicationContext(), "清除缓存数据完成",
						Toast.LENGTH_LONG).show();
				activity.clearCacheText.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "没有缓存",
					Toast.LENGTH_LONG).show();
		}

	}

}
