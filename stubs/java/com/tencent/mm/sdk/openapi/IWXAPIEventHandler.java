// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): receives the
// requests and answers WeChat delivers through an intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);

}
