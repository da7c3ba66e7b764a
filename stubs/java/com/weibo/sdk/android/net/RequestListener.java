// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.net.RequestListener): the answer
// to an API request; onComplete with the JSON reply, onError on an API error, onIOException on a
// transport error.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onError(WeiboException exception);

	void onIOException(IOException exception);

}
