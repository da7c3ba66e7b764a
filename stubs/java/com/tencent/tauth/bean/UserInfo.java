// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.bean.UserInfo): the QQ user's
// profile that TencentOpenAPI.userInfo answers with.
package com.tencent.tauth.bean;

public class UserInfo {

	private final String nickName;

	public UserInfo(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

}
