// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.a.a_2, its obfuscated name for
// AccountAPI): c(listener) asks for the uid the token belongs to. No server is contacted: it
// answers at once, on the caller's thread, with {"uid":<uid>}, the uid a stable 10-digit number
// made from the token; an invalid (empty or expired) token gets an error instead.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.net.e;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {

	private final Oauth2AccessToken token;

	public a_2(Oauth2AccessToken token) {
		this.token = token;
	}

	public void c(e listener) {
		if (!token.a()) {
			listener.a(new h("invalid_access_token"));
			return;
		}
		listener.a("{\"uid\":" + uidOf(token.getToken()) + "}");
	}

	private static long uidOf(String token) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(("uid:" + token).getBytes(StandardCharsets.UTF_8));
			long value = 0;
			for (int i = 0; i < 6; i++) {
				value = (value << 8) | (hash[i] & 0xff);
			}
			return 1000000000L + value % 9000000000L;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
