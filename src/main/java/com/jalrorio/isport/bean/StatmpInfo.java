package com.jalrorio.isport.bean;

import java.io.Serializable;

public class StatmpInfo implements Serializable {
	private static final long serialVersionUID = -5078999793602796938L;

	public StatmpInfo() {
	}

	/**
	 * The arguments begin with treadId, unlike the field order below. The first three are all
	 * Integer, so swapping them still compiles and silently stores ids in the wrong fields.
	 */
	public StatmpInfo(Integer treadId, Integer dynamicID, Integer userID,
			String userName) {
		super();
		this.treadId = treadId;
		this.dynamicID = dynamicID;
		this.userID = userID;
		this.userName = userName;
	}

	private Integer dynamicID;// 点赞的dynamicID
	private Integer userID;// 赞的用户ID
	private String userName;// 发布人的用户名
	private Integer treadId;

	public Integer getDynamicID() {
		return dynamicID;
	}

	public void setDynamicID(Integer dynamicID) {
		this.dynamicID = dynamicID;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTreadId(Integer treadId) {
		this.treadId = treadId;
	}

	public Integer getTreadId() {
		return treadId;
	}
}
