package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * The server's reply to login, register, user info and location updates:
 * {"user":{...}, "error":..., "orgName":...}. The app also keeps its login state here.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum LoginType {
		LOGIN, NOLONIN
	}

	private LoginType loginType;
	private UserInfo user;
	private String error;
	private String orgName;

	public User(LoginType loginType) {
		this.loginType = loginType;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getError() {
		return error;
	}

	public String getOrgName() {
		return orgName;
	}
}
