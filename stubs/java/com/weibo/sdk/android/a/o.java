// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.a.o, its obfuscated name for
// UsersAPI): a(uid, listener) asks for a user's profile. No server is contacted: it answers at
// once, on the caller's thread, with {"id","screen_name","profile_image_url","gender"} made from
// the uid (screen name "微博用户<uid>", gender "m" for an even uid and "f" for an odd one, and an
// image address on a host that does not resolve); an invalid token gets an error instead.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class o {

	private final Oauth2AccessToken token;

	public o(Oauth2AccessToken token) {
		this.token = token;
	}

	public void a(long uid, RequestListener listener) {
		if (!token.a()) {
			listener.onError(new WeiboException("invalid_access_token"));
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("screen_name", "微博用户" + uid);
			user.put("profile_image_url", "http://avatar.weibo.invalid/" + uid + "/50.jpg");
			user.put("gender", uid % 2 == 0 ? "m" : "f");
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}

}
