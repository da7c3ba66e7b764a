/*
 * Serializable record of one like: the like id, the id of the liked dynamic, and the liking user's
 * id and name.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * @ClassName: PraiseInfo
 * @Description:点赞信息
 */
public class PraiseInfo implements Serializable {


	private static final long serialVersionUID = -5078999793602796938L;
	/**
	 * The ids are boxed Integers, so they can be null. Unboxing a null into an int throws
	 * NullPointerException.
	 */
	private  Integer praiseID;
	private Integer  dynamicID;
	private Integer userID;
	private  String userName;
	/**
	 * Sets all four fields, while the no-arg constructor leaves all of them null.
	 */
	public PraiseInfo(Integer praiseID, Integer dynamicID, Integer userID,
			 String userName) {
		super();
		this.praiseID = praiseID;
		this.dynamicID = dynamicID;
		this.userID = userID;
		this.userName = userName;
	}
	
	public PraiseInfo() {
		super();
	}

	public Integer getPraiseID() {
		return praiseID;
	}
	public void setPraiseID(Integer praiseID) {
		this.praiseID = praiseID;
	}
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

	

	
	

	
}
