// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.TencentOpenAPI): the QQ open API
// calls. No server is contacted: each call answers its callback at once on the caller's thread,
// openid with the open id derived from the access token (its MD5 digest in upper-case hex), and
// userInfo with a nickname derived from the open id ("QQ用户" and its first 8 characters); an
// empty token fails with code -1.
package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TencentOpenAPI {

	private TencentOpenAPI() {
	}

	public static void openid(String accessToken, Callback callback) {
		if (accessToken == null || accessToken.length() == 0) {
			callback.onFail(-1, "access_token is empty");
			return;
		}
		callback.onSuccess(new OpenId(digest(accessToken)));
	}

	public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
		if (accessToken == null || accessToken.length() == 0 || openId == null) {
			callback.onFail(-1, "access_token is empty");
			return;
		}
		callback.onSuccess(new UserInfo("QQ用户" + openId.substring(0, Math.min(8, openId.length()))));
	}

	static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
