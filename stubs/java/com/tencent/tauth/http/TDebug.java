// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.http.TDebug): shows a short message
// to the user as a toast.
package com.tencent.tauth.http;

import android.content.Context;
import android.widget.Toast;

public final class TDebug {

	private TDebug() {
	}

	public static void msg(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
