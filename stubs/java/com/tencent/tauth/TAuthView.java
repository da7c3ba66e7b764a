// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.TAuthView): the QQ sign-in screen.
// No server is contacted: when started it signs in at once and answers like the SDK's browser
// page, with the "com.tencent.auth.BROWSER" broadcast carrying access_token, expires_in and raw
// (the redirect's parameter string), then finishes. The token is the intent's "access_token"
// extra when given, else a stable token made from the app id (client_id).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TAuthView extends Activity {

	private static final String EXPIRES_IN = "7776000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String token = request.getStringExtra("access_token");
		if (token == null) {
			token = TencentOpenAPI.digest("token:" + request.getStringExtra("client_id"));
		}
		Intent answer = new Intent("com.tencent.auth.BROWSER");
		answer.putExtra("access_token", token);
		answer.putExtra("expires_in", EXPIRES_IN);
		answer.putExtra("raw", "access_token=" + token + "&expires_in=" + EXPIRES_IN);
		sendBroadcast(answer);
		finish();
	}

}
