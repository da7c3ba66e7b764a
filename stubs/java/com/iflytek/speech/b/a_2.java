// Stand-in for the iFlytek speech SDK (com.iflytek.speech.b.a_2, its obfuscated name for the
// speech component installer): a(ctx, apkName) installs the speech component from the app's
// package. There is no installer here, so it installs nothing and answers false.
package com.iflytek.speech.b;

import android.content.Context;

public class a_2 {

	public static boolean a(Context context, String apkName) {
		return false;
	}

}
