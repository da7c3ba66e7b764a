// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.net.e, its obfuscated name for
// RequestListener): the answer to an API request; a(String) with the JSON reply, a(h) on an API
// error, a(IOException) on a transport error.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.h;

import java.io.IOException;

public interface e {

	void a(String response);

	void a(h exception);

	void a(IOException exception);

}
