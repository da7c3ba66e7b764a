// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.a_2, its obfuscated name for the
// Oauth2AccessToken made from an authorization answer): made from the token and its lifetime in
// seconds ("expires_in"); a() (from Oauth2AccessToken) tells whether the session is valid.
package com.weibo.sdk.android;

public class a_2 extends Oauth2AccessToken {

	public a_2(String token, String expiresIn) {
		setToken(token == null ? "" : token);
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			// no lifetime: the token is already expired
		}
		setExpiresTime(System.currentTimeMillis() + seconds * 1000);
	}

}
