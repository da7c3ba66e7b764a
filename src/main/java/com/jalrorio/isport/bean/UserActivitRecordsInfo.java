package com.jalrorio.isport.bean;

import java.io.Serializable;

/*
 * 上传运动数据记录，以及更新数据。
 */
public class UserActivitRecordsInfo implements Serializable {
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

	public int getReActiveId() {
		return reActiveId;
	}

	public void setReActiveId(int reActiveId) {
		this.reActiveId = reActiveId;
	}

	/**
	 * This is a primitive, so a record built without setReActiveId carries id 0. This id is the
	 * only field UserActivitRecordsTotal lacks.
	 */
	private int reActiveId; // 自增ID
	private double activitCombustion; // 总燃烧卡路里(kcal）
	private double activitFastest; // 最快配速(km/h）
	private double activitPace; // 平均配速(km/h）
	private double distance; // 总距离
	private double meanVelocity; // 平均速度
	/**
	 * The coordinate list is kept as one string; nothing here splits or validates it.
	 */
	private String locations; // 坐标包(String)用-分开
	private String endTime; // 结束时间
	/**
	 * shake and speed start as "" here but as null in UserActivitRecordsTotal.
	 */
	private String shake = "";// 摇一摇大小（抖动的幅度100，80）
	private String speed = "";// 速度（每小时公里数）
	private String startTime; // 开始时间
	/**
	 * Stored in seconds; for example, a run of 1 h 30 min is stored as 5400. An int covers about
	 * 68 years.
	 */
	private int timeLength;// 运动时长 单位:秒
}
