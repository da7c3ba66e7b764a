// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

}
