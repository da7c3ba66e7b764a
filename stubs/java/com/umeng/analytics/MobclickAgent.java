// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): usage statistics and
// error reports sent to the analytics service. Nothing is collected or sent here: every call
// does nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

}
