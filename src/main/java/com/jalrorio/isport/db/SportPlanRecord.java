/*
 * Serializable holder for one sport plan, read and written by SportPlanTable. It keeps start and
 * end both as strings and as long milliseconds. planDays, cpDays, cpRate, timeLength,
 * sportDistance, activityCombustion and meanVelocity are all strings. Two further long times,
 * tdSportTimeInMillis and tdAlertTimeInMillis, are not taken by the full constructor. Strings
 * start as "" and numbers at 0, so a record built with the no-argument constructor has no null
 * fields until a setter is given null.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

public class SportPlanRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String sportPlanId="";
	private String planType="";
	private String planTarget="";
	private String sportTypeName="";
	private String startTime="";
	/**
	 * The millisecond copies of start and end are set separately from the startTime and endTime
	 * strings. Nothing in this class keeps the two forms in step.
	 */
	private long startTimeInMillis = 0;
	private long endTimeInMillis = 0;
	private String endTime="";
	private String createTime="";
	private String isWarm="";
	private String warmTime="";
	private String planDays="";
	private String cpDays="";
	private String cpRate = "";
	private String timeLength="";
	private String sportDistance="";
	private String activityCombustion="";
	private String meanVelocity = "";
	/**
	 * Both constructors leave these at 0. Only their setters change them, or SportPlanTable when
	 * the row has these columns.
	 */
	private long tdSportTimeInMillis = 0;
	private long tdAlertTimeInMillis = 0;
	/**
	 * This is filled from the id column on read. SportPlanTable does not write it.
	 */
	private int planId;
	/**
	 * Leaves every field at its declared default: "" for strings and 0 for numbers.
	 */
	public SportPlanRecord() {

	}
	/**
	 * Argument order matters. planId comes first, and the startTime and endTime strings come
	 * before their millisecond forms. Many adjacent parameters are Strings, so swapping two of
	 * them still compiles. A null argument replaces the "" default.
	 */
	public SportPlanRecord(int planId, String userId, String sportPlanId, String planType, String planTarget,
			String sportTypeName, String startTime, String endTime, long startTimeInMillis, long endTimeInMillis,
			String createTime, String isWarm, String warmTime, String planDays, String cpDays, String cpRate,
			String timeLength, String sportDistance, String activityCombustion, String meanVelocity) {

		this.planId = planId;
		this.userId = userId;
		this.sportPlanId = sportPlanId;
		this.planType = planType;
		this.planTarget = planTarget;
		this.sportTypeName = sportTypeName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startTimeInMillis = startTimeInMillis;
		this.endTimeInMillis = endTimeInMillis;
		this.createTime = createTime;
		this.isWarm = isWarm;
		this.warmTime = warmTime;
		this.planDays = planDays;
		this.cpDays = cpDays;
		this.cpRate = cpRate;
		this.timeLength = timeLength;
		this.sportDistance = sportDistance;
		this.activityCombustion = activityCombustion;
		this.meanVelocity = meanVelocity;
	}
	
	public long getTdAlertTimeInMillis() {
		return tdAlertTimeInMillis;
	}
	public void setTdAlertTimeInMillis(long tdAlertTimeInMillis) {
		this.tdAlertTimeInMillis = tdAlertTimeInMillis;
	}
	public long getTdSportTimeInMillis() {
		return tdSportTimeInMillis;
	}
	public void setTdSportTimeInMillis(long tdSportTimeInMillis) {
		this.tdSportTimeInMillis = tdSportTimeInMillis;
	}
	public long getStartTimeInMillis() {
		return startTimeInMillis;
	}
	public void setStartTimeInMillis(long startTimeInMillis) {
		this.startTimeInMillis = startTimeInMillis;
	}
	public long getEndTimeInMillis() {
		return endTimeInMillis;
	}
	public void setEndTimeInMillis(long endTimeInMillis) {
		this.endTimeInMillis = endTimeInMillis;
	}
	public int getPlanId() {
		return planId;
	}
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSportPlanId() {
		return sportPlanId;
	}
	public void setSportPlanId(String sportPlanId) {
		this.sportPlanId = sportPlanId;
	}
	public String getPlanType() {
		return planType;
	}
	public void setPlanType(String planType) {
		this.planType = planType;
	}
	public String getPlanTarget() {
		return planTarget;
	}
	public void setPlanTarget(String planTarget) {
		this.planTarget = planTarget;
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
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getIsWarm() {
		return isWarm;
	}
	public void setIsWarm(String isWarm) {
		this.isWarm = isWarm;
	}
	public String getWarmTime() {
		return warmTime;
	}
	public void setWarmTime(String warmTime) {
		this.warmTime = warmTime;
	}
	public String getPlanDays() {
		return planDays;
	}
	public void setPlanDays(String planDays) {
		this.planDays = planDays;
	}
	public String getCpDays() {
		return cpDays;
	}
	public void setCpDays(String cpDays) {
		this.cpDays = cpDays;
	}
	public String getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}
	public String getSportDistance() {
		return sportDistance;
	}
	public void setSportDistance(String sportDistance) {
		this.sportDistance = sportDistance;
	}
	public String getActivityCombustion() {
		return activityCombustion;
	}
	public void setActivityCombustion(String activityCombustion) {
		this.activityCombustion = activityCombustion;
	}
	public String getCpRate() {
		return cpRate;	
	}
	public void setCpRate(String cpRate) {
		this.cpRate = cpRate;
	}
	public String getMeanVelocity() {
		return meanVelocity;
	}
	public void setMeanVelocity(String meanVelocity) {
		this.meanVelocity = meanVelocity;
	}
}
