/*
 * Speech switch on the settings screen. When the button image shows on it switches off; otherwise
 * it switches on only if q.a(activity).a() returns a non-empty array, and if not it asks whether
 * to install the component.
 */
package com.jalrorio.isport;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

class SetSpeechToggleClickListener implements OnClickListener {
	final MainMeSetActivity activity;

	SetSpeechToggleClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.sharedPreferences.edit();
		// On or off is read from the image by comparing its current drawable's ConstantState with
		// a freshly loaded main_on.
		if (activity.soundSetButton.getDrawable().getCurrent()
				.getConstantState() == activity.getResources()
				.getDrawable(R.drawable.main_on).getConstantState()) {
			activity.soundSetButton.setImageResource(R.drawable.main_off);
			editor.putBoolean("MainMeSetSoundSet", false);
			editor.commit();
			activity.soundSetLine.setVisibility(View.GONE);
			activity.soundSetLayout.setVisibility(View.GONE);
		} else {
			// Both null and a zero-length array lead to the install prompt.
			if (com.iflytek.speech.q.a(activity).a() != null
					&& com.iflytek.speech.q.a(activity).a().length > 0) {
				activity.soundSetButton.setImageResource(R.drawable.main_on);
				editor.putBoolean("MainMeSetSoundSet", true);
				editor.commit();
				activity.soundSetLine.setVisibility(View.VISIBLE);
				activity.soundSetLayout.setVisibility(View.VISIBLE);
				// Called only after the on state is stored and shown, passing the app_id string
				// resource.
				com.iflytek.speech.q.a(activity).c(
						activity.getString(R.string.app_id));

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("检测到您尚未安装语音组件，是否现在安装？");
				// A null listener still closes the dialog, leaving the switch off.
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new SetSpeechInstallDialogListener(this));
				builder.show();
			}
		}
	}
}
