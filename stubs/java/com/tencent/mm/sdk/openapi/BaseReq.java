// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.BaseReq): a request WeChat sends
// to the app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
