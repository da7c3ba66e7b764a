package com.jalrorio.isport.bean;

import java.io.Serializable;

/*
 * 上传运动数据记录，以及更新数据。
 */
public class UserActivitRecordsTotal implements Serializable {
	private static final long serialVersionUID = 1L;

	public double getActivitCombustion() {
		return activitCombustion;
	}

	public void setActivitCombustion(double activitCombustion) {
		this.activitCombustion = activitCombustion;
	}

	public double getActivitFastest() {
		return activitFastest;
	}

	public void setActivitFastest(double activitFastest) {
		this.activitFastest = activitFastest;
	}

	public double getActivitPace() {
		return activitPace;
	}

	public void setActivitPace(double activitPace) {
		this.activitPace = activitPace;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getLocations() {
		return locations;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}

	public double getMeanVelocity() {
		return meanVelocity;
	}

	public void setMeanVelocity(double meanVelocity) {
		this.meanVelocity = meanVelocity;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getShake() {
		return shake;
	}

	public void setShake(String shake) {
		this.shake = shake;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}

	/**
	 * These are the same measures as UserActivitRecordsInfo minus reActiveId. With no constructor
	 * declared, every field is filled through its setter.
	 */
	private double activitCombustion; // 总燃烧卡路里(kcal）
	private double activitFastest; // 最快配速(km/h）
	private double activitPace; // 平均配速(km/h）
	private double distance; // 总距离
	private double meanVelocity; // 平均速度
	/**
	 * Unlike UserActivitRecordsInfo, shake and speed have no "" default, so they read as null
	 * until set.
	 */
	private String shake;// 摇一摇大小（抖动的幅度100，80）
	private String speed;// 速度（每小时公里数）
	private String locations; // 坐标包(String)用-分开
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	/**
	 * Stored in seconds, as in UserActivitRecordsInfo; for example, 45 minutes is 2700.
	 */
	private int timeLength;// 运动时长 单位:秒
}
