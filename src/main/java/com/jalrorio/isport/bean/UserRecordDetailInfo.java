/*
 * Holds the values of one sport record: times, distance and duration, speed and pace, consumption,
 * two index strings, pause times, non-sport distance and track strings. It is a plain Serializable
 * holder, filled either field by field through setters or all at once through the full
 * constructor. UserRecordDetail carries it as its payload.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class UserRecordDetailInfo implements Serializable{
	
	/**
	 * Fixed serialization id, so previously serialized instances still deserialize after
	 * compatible field changes. UserRecordDetail can only be serialized because this class is
	 * Serializable too.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 运动距离
	 */
	private double distance;
	/**
	 * 运动时间长度
	 */
	private int timeLength;
	/**
	 * 平均速度
	 */
	private double meanValocity;
	/**
	 * 配速
	 */
	private double pace;
	/**
	 *运动消耗
	 */
	private double activitCombustion;
	/**
	 * 运动频率指数
	 */
	private String feelFrequencyPercent;
	/**
	 * 速度峰值指数
	 */
	private String speedPercent;
	/**
	 * 停顿时间
	 */
	private String[] exception_Time;
	/**
	 * 非运动距离
	 */
	private double exception_distance;
	/**
	 * 运动轨迹
	 */
	private String sportLocus;
	/**
	 * 非运动里程标记
	 */
	private String exception_sportLocus;
	/**
	 * Leaves every String and the array null and every number 0, for code that creates an empty
	 * instance and fills it through setters or reflection.
	 */
	public UserRecordDetailInfo(){}
	
	/**
	 * Arguments follow the field order exactly. Several neighbouring parameters share the type
	 * double or String, so swapped arguments still compile. The array is stored by reference, not
	 * copied.
	 */
	public UserRecordDetailInfo(String startTime, String endTime,
			double distance, int timeLength, double meanValocity, double pace,
			double activitCombustion, String feelFrequencyPercent,
			String speedPercent, String[] exception_Time,
			double exception_distance, String sportLocus,
			String exception_sportLocus) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.distance = distance;
		this.timeLength = timeLength;
		this.meanValocity = meanValocity;
		this.pace = pace;
		this.activitCombustion = activitCombustion;
		this.feelFrequencyPercent = feelFrequencyPercent;
		this.speedPercent = speedPercent;
		this.exception_Time = exception_Time;
		this.exception_distance = exception_distance;
		this.sportLocus = sportLocus;
		this.exception_sportLocus = exception_sportLocus;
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
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	public double getMeanValocity() {
		return meanValocity;
	}
	public void setMeanValocity(double meanValocity) {
		this.meanValocity = meanValocity;
	}
	public double getPace() {
		return pace;
	}
	public void setPace(double pace) {
		this.pace = pace;
	}
	public double getActivitCombustion() {
		return activitCombustion;
	}
	public void setActivitCombustion(double activitCombustion) {
		this.activitCombustion = activitCombustion;
	}
	public String getFeelFrequencyPercent() {
		return feelFrequencyPercent;
	}
	public void setFeelFrequencyPercent(String feelFrequencyPercent) {
		this.feelFrequencyPercent = feelFrequencyPercent;
	}
	public String getSpeedPercent() {
		return speedPercent;
	}
	public void setSpeedPercent(String speedPercent) {
		this.speedPercent = speedPercent;
	}
	/**
	 * Returns the stored array itself, so element changes made by a caller also show up in this
	 * object and in any object given the same array.
	 */
	public String[] getException_Time() {
		return exception_Time;
	}
	public void setException_Time(String[] exception_Time) {
		this.exception_Time = exception_Time;
	}
	public double getException_distance() {
		return exception_distance;
	}
	public void setException_distance(double exception_distance) {
		this.exception_distance = exception_distance;
	}
	public String getSportLocus() {
		return sportLocus;
	}
	public void setSportLocus(String sportLocus) {
		this.sportLocus = sportLocus;
	}
	public String getException_sportLocus() {
		return exception_sportLocus;
	}
	public void setException_sportLocus(String exception_sportLocus) {
		this.exception_sportLocus = exception_sportLocus;
	}
}
