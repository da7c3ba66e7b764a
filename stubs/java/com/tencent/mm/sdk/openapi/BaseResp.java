// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.BaseResp): WeChat's answer to a
// request the app made.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
}
