// Stand-in for ShareSDK (cn.sharesdk.framework.utils.UIHandler): runs a Handler.Callback with a
// message on the main thread.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIHandler {

	private UIHandler() {
	}

	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}

}
