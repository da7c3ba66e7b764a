// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes the app's
// link to WeChat. There is no WeChat here: registering the app id is accepted, and no intent ever
// carries a WeChat message, so handleIntent hands nothing to the handler and answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}

}
