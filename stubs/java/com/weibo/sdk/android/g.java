// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.g, its obfuscated name for
// WeiboDialogError): an error of the sign-in dialog.
package com.weibo.sdk.android;

public class g extends Exception {

	public g(String message) {
		super(message);
	}

}
