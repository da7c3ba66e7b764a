/*
 * Holds one user's stored profile as a Serializable bean that UserMapper fills from a cursor row
 * and writes back. Every field except the int id is a String that starts as "", so an unset field
 * reads as empty text, though the setters accept null.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

public class UserRecord implements Serializable{
	
	/**
	 * Stays 1 unless changed here, because Java serialization compares this value and does not
	 * compute one.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The local row key, which UserMapper reads but never writes.
	 */
	private int id;
	/**
	 * Kept as text, unlike the int userId in ActivityRecord.
	 */
	private String userId = "";
	private String userName = "";
	private String userLoginName = "";//登陆名
	
	private String userPassword = "";//用户登录密码
	private String userAccount = "";//用户帐号
	private String loginType = "";//登录类型
	private String userHead = "";//头像标识
	private String userSex = "";//用户性别
	
	/**
	 * Weight, height and age are text too, so any arithmetic on them needs the caller to parse
	 * them first.
	 */
	private String userWeight = "";//用户体重
	private String userHeight = "";//用户身高
	private String userAge = "";//用户年龄
	private String userMobile = "";//手机号码
	
	private String userMail = "";//邮箱
	private String userLocation = "";//所在位置
	/**
	 * Read and written as the userOrgName column.
	 */
	private String userOrgName = "";
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserLoginName() {
		return userLoginName;
	}
	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getLoginType() {
		return loginType;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public String getUserHead() {
		return userHead;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserWeight() {
		return userWeight;
	}
	public void setUserWeight(String userWeight) {
		this.userWeight = userWeight;
	}
	public String getUserHeight() {
		return userHeight;
	}
	public void setUserHeight(String userHeight) {
		this.userHeight = userHeight;
	}
	public String getUserAge() {
		return userAge;
	}
	public void setUserAge(String userAge) {
		this.userAge = userAge;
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
	
	
}
