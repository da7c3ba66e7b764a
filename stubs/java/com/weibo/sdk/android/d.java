// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.d, its obfuscated name for
// WeiboAuthListener): the answer to an authorization; a(Bundle) on completion (access_token,
// expires_in), a(g) on a dialog error, a() on cancel, a(h) on a Weibo exception.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface d {

	void a(Bundle values);

	void a(g error);

	void a();

	void a(h exception);

}
