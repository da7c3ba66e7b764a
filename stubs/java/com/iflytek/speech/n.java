// Stand-in for the iFlytek speech SDK (com.iflytek.speech.n, its obfuscated name for
// SpeechSynthesizer): speaks text through Android's TextToSpeech. new n(ctx, listener) starts the
// engine and tells the InitListener (0 on success); a(key, value) sets a parameter ("speed" and
// "pitch", 0-100 with 50 as normal, change the rate and pitch; the others are kept); a(text,
// listener) speaks, calling the listener's a() when speaking begins and a(int) when it completes
// (0, or the error code); c(listener) stops speaking; b() shuts the engine down.
package com.iflytek.speech;

import android.content.Context;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class n implements c {

	private final TextToSpeech tts;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, s> listeners = new HashMap<String, s>();
	private int utteranceCount;

	public n(Context context, final d initListener) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS && tts != null) {
					tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
				}
				if (initListener != null) {
					initListener.a(n.this, status == TextToSpeech.SUCCESS ? 0 : status);
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				s listener = listenerOf(utteranceId, false);
				try {
					if (listener != null) {
						listener.a();
					}
				} catch (RemoteException e) {
					// the listener is gone
				}
			}

			@Override
			public void onDone(String utteranceId) {
				completed(listenerOf(utteranceId, true), 0);
			}

			@Override
			public void onError(String utteranceId) {
				completed(listenerOf(utteranceId, true), TextToSpeech.ERROR);
			}
		});
	}

	public boolean a(String key, String value) {
		parameters.put(key, value);
		try {
			if ("speed".equals(key)) {
				tts.setSpeechRate(Integer.parseInt(value) / 50f);
			} else if ("pitch".equals(key)) {
				tts.setPitch(Integer.parseInt(value) / 50f);
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public int a(String text, s listener) {
		String utteranceId;
		synchronized (listeners) {
			utteranceId = "speech-" + (++utteranceCount);
			if (listener != null) {
				listeners.put(utteranceId, listener);
			}
		}
		int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
		if (result != TextToSpeech.SUCCESS) {
			completed(listenerOf(utteranceId, true), result);
		}
		return result;
	}

	public void c(s listener) {
		tts.stop();
	}

	public void b() {
		tts.shutdown();
	}

	private s listenerOf(String utteranceId, boolean remove) {
		synchronized (listeners) {
			return remove ? listeners.remove(utteranceId) : listeners.get(utteranceId);
		}
	}

	private static void completed(s listener, int code) {
		try {
			if (listener != null) {
				listener.a(code);
			}
		} catch (RemoteException e) {
			// the listener is gone
		}
	}

}
