/*
 * Text-to-speech init callback that ignores the reported status and does nothing else.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

public class TtsActivity extends Activity	implements TextToSpeech.OnInitListener {

	@Override
	public void onInit(int status) {
	}
}
