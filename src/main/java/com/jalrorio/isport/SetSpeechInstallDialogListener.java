/*
 * Confirm button of the speech component install prompt: gets a path from q.a(activity).b(),
 * passes it with the name "SpeechService.apk" to installPackage, and shows the sound setting row.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.view.View;

class SetSpeechInstallDialogListener implements DialogInterface.OnClickListener {
	final SetSpeechToggleClickListener parent;

	SetSpeechInstallDialogListener(SetSpeechToggleClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = com.iflytek.speech.q.a(parent.activity).b();
		parent.activity.installPackage(parent.activity, path, "SpeechService.apk");
		parent.activity.soundSetLine.setVisibility(View.VISIBLE);
		parent.activity.soundSetLayout.setVisibility(View.VISIBLE);
	}
}
