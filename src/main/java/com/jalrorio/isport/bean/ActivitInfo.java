/*
 * Serializable bean describing a single activity: its place, sport type, timing, participant
 * counts, creator and several Integer status flags. Values pass in and out only through getters
 * and setters, which store and return the reference unchanged with no validation. A few fields
 * start with defaults (empty strings for province, area, founder and user name; 0 for userId and
 * isAttest), so those read as non-null on a fresh object, while every other field stays null until
 * assigned.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class ActivitInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as the empty string rather than null, so it can be concatenated or compared without a
	 * null check until a setter passes null in.
	 */
	private String activitProvince="";
	private Integer activitId;
	private String activitName;
	private String activitArea="";
	
	private String detailAddress;
	private Integer particPerson;
	private Integer sportTypeId;
	private Integer ratingForm;
	
	/**
	 * Boxed Double, so an unset distance reads as null; unboxing it into a primitive double throws
	 * NullPointerException.
	 */
	private Double sportDistance;
	/**
	 * Start, end and exchange times are kept as plain strings; no date parsing or format check
	 * happens here.
	 */
	private String startTime;
	private String endTime;
	private String activitDescription;
	/**
	 * userId starts at 0 rather than null, so a fresh object reports 0 until setUserId is called.
	 */
	private Integer userId=0;
	private String exchangeTime;
	private Integer particCount;
	private String founderMember ="";
	private String sportTypeName;
	/**
	 * The isEnd, isPass, isDelete, isCancel and isJoin flags are boxed Integers with no default,
	 * so each is null until set; comparing one with an int literal unboxes it and throws on null.
	 */
	private Integer isEnd; //是否结束
	private Integer isPass; //是否通过
	private Integer isDelete;//是否删除
	private Integer isCancel;//是否取消
	private String userName="";
	private Integer isJoin;//是否参加
	private Integer reActivitId;
	/**
	 * Unlike the other flags, isAttest starts at 0, so it reads 0 rather than null on a fresh
	 * object.
	 */
	private Integer isAttest = 0;

	public String getActivitProvince() {
		return activitProvince;
	}
	public void setActivitProvince(String activitProvince) {
		this.activitProvince = activitProvince;
	}
	public Integer getActivitId() {
		return activitId;
	}
	public void setActivitId(Integer activitId) {
		this.activitId = activitId;
	}
	public String getActivitName() {
		return activitName;
	}
	public void setActivitName(String activitName) {
		this.activitName = activitName;
	}
	public String getActivitArea() {
		return activitArea;
	}
	public void setActivitArea(String activitArea) {
		this.activitArea = activitArea;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public Integer getParticPerson() {
		return particPerson;
	}
	public void setParticPerson(Integer particPerson) {
		this.particPerson = particPerson;
	}
	public Integer getSportTypeId() {
		return sportTypeId;
	}
	public void setSportTypeId(Integer sportTypeId) {
		this.sportTypeId = sportTypeId;
	}
	public Integer getRatingForm() {
		return ratingForm;
	}
	public void setRatingForm(Integer ratingForm) {
		this.ratingForm = ratingForm;
	}
	public Double getSportDistance() {
		return sportDistance;
	}
	public void setSportDistance(Double sportDistance) {
		this.sportDistance = sportDistance;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getActivitDescription() {
		return activitDescription;
	}
	public void setActivitDescription(String activitDescription) {
		this.activitDescription = activitDescription;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getExchangeTime() {
		return exchangeTime;
	}
	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
	public Integer getParticCount() {
		return particCount;
	}
	public void setParticCount(Integer particCount) {
		this.particCount = particCount;
	}
	public String getFounderMember() {
		return founderMember;
	}
	public void setFounderMember(String founderMember) {
		this.founderMember = founderMember;
	}
	public String getSportTypeName() {
		return sportTypeName;
	}
	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = sportTypeName;
	}
	public Integer getIsEnd() {
		return isEnd;
	}
	public void setIsEnd(Integer isEnd) {
		this.isEnd = isEnd;
	}
	public Integer getIsPass() {
		return isPass;
	}
	public void setIsPass(Integer isPass) {
		this.isPass = isPass;
	}
	public Integer getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
	public Integer getIsCancel() {
		return isCancel;
	}
	public void setIsCancel(Integer isCancel) {
		this.isCancel = isCancel;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Integer getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(Integer isJoin) {
		this.isJoin = isJoin;
	}
	public Integer getReActivitId() {
		return reActivitId;
	}
	public void setReActivitId(Integer reActivitId) {
		this.reActivitId = reActivitId;
	}
	public Integer getIsAttest() {
		return isAttest;
	}

	public void setIsAttest(Integer isAttest) {
		this.isAttest = isAttest;
	}

}
