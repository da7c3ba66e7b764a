/*
 * Carries one user's profile as the server sends it. Every getter and setter only reads or writes
 * its field, with no checks or conversion. The Integer fields (userId, loginType, weight, height)
 * stay null until set, while the int isAttest starts at 0. loginType, userAccount and userNick
 * have setters but no getters here, so this class never hands those values back out.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * One user's profile, as the server sends it under "user" and in user lists.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer userId;
	/**
	 * 1 Weibo, 2 QQ, 3 account, 0 guest.
	 */
	private Integer loginType;
	private String userAccount;
	private String userName;
	private String userNick;
	/**
	 * "0" male, "1" female.
	 */
	private String userSex;
	private String headPic;
	/**
	 * Age is a string here, unlike the Integer weight and height, so it must be parsed before any
	 * numeric use.
	 */
	private String userAge;
	private Integer userWeight;
	private Integer userHeight;
	private String userMobile;
	private String userMail;
	private String userLocation;
	private String userOrgName;
	/**
	 * 1 official, 2 talent, 0 neither.
	 */
	private int isAttest;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * Takes one of the login codes in the field comment above: 1 Weibo, 2 QQ, 3 account, 0 guest.
	 */
	public void setLoginType(Integer loginType) {
		this.loginType = loginType;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserSex() {
		return userSex;
	}

	/**
	 * Expects "0" for male or "1" for female, as a string rather than a number.
	 */
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public Integer getUserWeight() {
		return userWeight;
	}

	public void setUserWeight(Integer userWeight) {
		this.userWeight = userWeight;
	}

	public Integer getUserHeight() {
		return userHeight;
	}

	public void setUserHeight(Integer userHeight) {
		this.userHeight = userHeight;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public String getUserOrgName() {
		return userOrgName;
	}

	public void setUserOrgName(String userOrgName) {
		this.userOrgName = userOrgName;
	}

	/**
	 * The same organisation name as getUserOrgName; the friend screens read it under this name.
	 */
	public String getOrgName() {
		return userOrgName;
	}

	/**
	 * Returns 0 while the field is unset, since an int defaults to 0, which is the same code as
	 * neither official nor talent.
	 */
	public int getIsAttest() {
		return isAttest;
	}
}
