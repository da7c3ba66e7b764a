// Stand-in for the iFlytek speech SDK (com.iflytek.speech.q, its obfuscated name for
// SpeechUtility): a(ctx) gives the utility; a() lists the installed speech engines, here Android's
// TextToSpeech engines (the packages offering the TTS service), or the platform's default engine
// when none is listed; c(appId) keeps the app id; b() is the address to download the speech
// component from, empty here since there is nothing to download.
package com.iflytek.speech;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class q {

	private static q instance;

	private final Context context;
	private String appId;

	private q(Context context) {
		this.context = context;
	}

	public static synchronized q a(Context context) {
		if (instance == null) {
			instance = new q(context.getApplicationContext());
		}
		return instance;
	}

	public String[] a() {
		List<String> engines = new ArrayList<String>();
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
				new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0);
		if (services != null) {
			for (ResolveInfo info : services) {
				engines.add(info.serviceInfo.packageName);
			}
		}
		if (engines.isEmpty()) {
			engines.add("default");
		}
		return engines.toArray(new String[0]);
	}

	public void c(String appId) {
		this.appId = appId;
	}

	public String b() {
		return "";
	}

}
