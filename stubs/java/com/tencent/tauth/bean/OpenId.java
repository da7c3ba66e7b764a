// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.bean.OpenId): the QQ user's open id
// that TencentOpenAPI.openid answers with.
package com.tencent.tauth.bean;

public class OpenId {

	private final String openId;

	public OpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

}
