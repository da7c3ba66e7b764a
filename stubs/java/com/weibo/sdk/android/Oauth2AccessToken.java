// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.Oauth2AccessToken): an OAuth 2
// access token and the time (ms since the epoch) it expires at; a() tells whether the session is
// valid (a token that is not empty and has not expired).
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token = "";

	private long expiresTime;

	public Oauth2AccessToken() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean a() {
		return getToken().length() > 0 && System.currentTimeMillis() < getExpiresTime();
	}

}
