// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.h, its obfuscated name for
// WeiboException): the same error as WeiboException, under the name the obfuscated callbacks use.
package com.weibo.sdk.android;

public class h extends WeiboException {

	public h(String message) {
		super(message);
	}

}
