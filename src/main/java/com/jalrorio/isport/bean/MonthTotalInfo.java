/*
 * Serializable monthly aggregate of sport date, distance, count, calories, type and duration. It
 * is filled through setters or through the three-value constructor.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * @ClassName: MonthTotalInfo
 * @Description:月总计
 */
public class MonthTotalInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String dateTime;//运动时间
	
	private double distance;//运动距离
	private int count; //运动次数
	/**
	 * Calories are stored as an int, so a caller holding a double must convert it first.
	 */
	private int activitCombustion;
	private int reActivitId;
	private String sportType;
	private int timeLength;

	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	public String getSportType() {
		return sportType;
	}
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	public int getReActivitId() {
		return reActivitId;
	}
	public void setReActivitId(int reActivitId) {
		this.reActivitId = reActivitId;
	}
	public int getActivitCombustion() {
		return activitCombustion;
	}
	public void setActivitCombustion(int activitCombustion) {
		this.activitCombustion = activitCombustion;
	}
	/**
	 * Leaves every field at its default: Strings null and numbers zero.
	 */
	public MonthTotalInfo() {
		super();
	}
	/**
	 * Sets only the date, distance and count. Calories, activity id, type and duration keep their
	 * defaults until they are set.
	 */
	public MonthTotalInfo(String dateTime, double distance, int count) {
		super();
		this.dateTime = dateTime;
		this.distance = distance;
		this.count = count;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
