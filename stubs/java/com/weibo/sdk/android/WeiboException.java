// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.WeiboException): an error the
// Weibo API reports.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

}
