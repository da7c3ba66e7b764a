/*
 * Sound switch on the settings screen: reads "MainMeSetSoundSet" (false when missing), then shows
 * or hides the sound setting row and divider and stores the opposite value.
 */
package com.jalrorio.isport;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

class SetSoundToggleClickListener implements OnClickListener {
	final MainMeSetActivity activity;

	SetSoundToggleClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean soundSetOn = activity.sharedPreferences.getBoolean(
				"MainMeSetSoundSet", false);
		SharedPreferences.Editor editor = activity.sharedPreferences.edit();
		// With no stored value the first click turns the sound setting on.
		if (!soundSetOn) {
			activity.soundSetToggleButton.setImageResource(R.drawable.main_on);
			activity.soundSetLine.setVisibility(View.VISIBLE);
			activity.soundSetLayout.setVisibility(View.VISIBLE);
			editor.putBoolean("MainMeSetSoundSet", true);
		} else {
			activity.soundSetToggleButton.setImageResource(R.drawable.main_off);
			activity.soundSetLine.setVisibility(View.GONE);
			activity.soundSetLayout.setVisibility(View.GONE);
			editor.putBoolean("MainMeSetSoundSet", false);
		}
		// apply queues the write in the background instead of blocking the click.
		editor.apply();
	}
}
