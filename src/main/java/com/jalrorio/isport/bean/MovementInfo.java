/*
 * Serializable summary of movement data: total and single-trip distance, two time fields, a count,
 * the completion time and the type name. Each accessor pair stores and returns its value
 * unchanged.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * @ClassName: MovementInfo
 * @Description:运动信息
 */
public class MovementInfo implements Serializable {


	private static final long serialVersionUID = 1L;
	private int reActivitID;
    private double activitDistance;//运动距离
    /**
     * lengthTime and timeLength are separate ints with no link between them, so check which one a
     * caller fills before reading.
     */
    private int lengthTime;//哪一段时间
    private int timeLength;//运动时长
    private int sportCount;//运动总数
    /**
     * The two distances are kept independently. Nothing here derives activitDistance from
     * singleDistance and sportCount.
     */
    private double singleDistance;//单次运动距离即公里
    /**
     * The time is kept as text, so no format is enforced.
     */
    private String completeTime;//运动完成时间
    private String sportTypeName;//运动类型
	public double getActivitDistance() {
		return activitDistance;
	}
	public void setActivitDistance(double activitDistance) {
		this.activitDistance = activitDistance;
	}
	public int getLengthTime() {
		return lengthTime;
	}
	public void setLengthTime(int lengthTime) {
		this.lengthTime = lengthTime;
	}
	public int getSportCount() {
		return sportCount;
	}
	public void setSportCount(int sportCount) {
		this.sportCount = sportCount;
	}
	public double getSingleDistance() {
		return singleDistance;
	}
	public void setSingleDistance(double singleDistance) {
		this.singleDistance = singleDistance;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public String getSportTypeName() {
		return sportTypeName;
	}
	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = sportTypeName;
	}
	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	public int getReActivitID() {
		return reActivitID;
	}
	public void setReActivitID(int reActivitID) {
		this.reActivitID = reActivitID;
	}
	
	
}
