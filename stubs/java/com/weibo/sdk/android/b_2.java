// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.b_2, its obfuscated name for
// Weibo): a(appKey, redirectUri) gives the app's Weibo instance, a(Context, d) authorizes. No
// server is contacted and no dialog shown: authorizing answers the listener at once, on the
// caller's thread, with a Bundle holding access_token (a stable token made from the app key) and
// expires_in (seconds).
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class b_2 {

	private static final String EXPIRES_IN = "157679999";

	private static b_2 instance;

	private final String appKey;
	private final String redirectUri;

	private b_2(String appKey, String redirectUri) {
		this.appKey = appKey;
		this.redirectUri = redirectUri;
	}

	public static synchronized b_2 a(String appKey, String redirectUri) {
		if (instance == null || !instance.appKey.equals(appKey) || !instance.redirectUri.equals(redirectUri)) {
			instance = new b_2(appKey, redirectUri);
		}
		return instance;
	}

	public void a(Context context, d listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + digest("token:" + appKey).substring(0, 28));
		values.putString("expires_in", EXPIRES_IN);
		listener.a(values);
	}

	private static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
