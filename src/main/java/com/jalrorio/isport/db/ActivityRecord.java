/*
 * Holds one activity as a Serializable bean that ActivityMapper fills from a cursor row and turns
 * back into ContentValues. Each String field starts as "" and the ints and the double start at 0,
 * so a record made with new and no setters gives empty text and zeros, not null. The setters store
 * whatever they are passed, null included.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

public class ActivityRecord implements Serializable {


	/**
	 * Stays 1 unless changed here, because Java serialization compares this value and does not
	 * compute one from the fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The local row key from the id column, separate from activityId.
	 */
	private int id;
	private String activityArea = "";//活动地区
	
	private String activityDescription = "";//活动描述
	
	/**
	 * Read and written as the activitId column, and distinct from the local id.
	 */
	private int activityId;
	
	private String activityName ="";//活动名称
	private String activityProvince ="";//活动省份
	
	private String detailAddress ="";//详细地址
	
	/**
	 * Times are kept as plain strings; nothing here parses them or checks their format.
	 */
	private String endTime ="";
	
	private String exchangeTime ="";
	
	private String founderMember ="";//发起人成员
	
	/**
	 * This flag and the other is-flags are plain ints read with getInt, and nothing here checks
	 * their range.
	 */
	private int isAttest;//是否认证
	
	private int isCancel;
	
	private int isDelete;
	private int isEnd;
	
	private int isJoin;
	
	private int isPass;
	
	/**
	 * Kept apart from particPerson; nothing here checks that this count stays at or below it.
	 */
	private int particCount;//当前参加活动人数
	
	private int particPerson;//活动人数
	
	private int ratingForm;
	
	/**
	 * The only floating-point field, read and written as a double by ActivityMapper.
	 */
	private double sportDistance;
	private String sportTypeName ="";
	
	private String startTime ="";//开始时间
	
	/**
	 * Set to 0 explicitly, which is the same as an int's default.
	 */
	private int userId=0;
	private String userName ="";
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getActivityArea() {
		return activityArea;
	}
	public void setActivityArea(String activityArea) {
		this.activityArea = activityArea;
	}
	public String getActivityDescription() {
		return activityDescription;
	}
	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityProvince() {
		return activityProvince;
	}
	public void setActivityProvince(String activityProvince) {
		this.activityProvince = activityProvince;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getExchangeTime() {
		return exchangeTime;
	}
	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
	public String getFounderMember() {
		return founderMember;
	}
	public void setFounderMember(String founderMember) {
		this.founderMember = founderMember;
	}
	public int getIsAttest() {
		return isAttest;
	}
	public void setIsAttest(int isAttest) {
		this.isAttest = isAttest;
	}
	public int getIsCancel() {
		return isCancel;
	}
	public void setIsCancel(int isCancel) {
		this.isCancel = isCancel;
	}
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	public int getIsEnd() {
		return isEnd;
	}
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
	public int getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}
	public int getIsPass() {
		return isPass;
	}
	public void setIsPass(int isPass) {
		this.isPass = isPass;
	}
	public int getParticCount() {
		return particCount;
	}
	public void setParticCount(int particCount) {
		this.particCount = particCount;
	}
	public int getParticPerson() {
		return particPerson;
	}
	public void setParticPerson(int particPerson) {
		this.particPerson = particPerson;
	}
	public int getRatingForm() {
		return ratingForm;
	}
	public void setRatingForm(int ratingForm) {
		this.ratingForm = ratingForm;
	}
	public double getSportDistance() {
		return sportDistance;
	}
	public void setSportDistance(double sportDistance) {
		this.sportDistance = sportDistance;
	}
	public String getSportTypeName() {
		return sportTypeName;
	}
	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = sportTypeName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
