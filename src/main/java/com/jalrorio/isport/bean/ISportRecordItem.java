/*
 * Holds one row of a sport record list: ids, type, time, distance, calories and display flags. The
 * fields are public and are also exposed through accessors, which store values as given with no
 * checks or conversion.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class ISportRecordItem  implements Serializable{
 
	private static final long serialVersionUID = 1L;
	/**
	 * Unset Strings stay null. isFull is kept as text while isTopView is an int, so the two flags
	 * are read differently.
	 */
	public String sportKey,sportTime,isFull,sportType;
	/**
	 * Unset numbers stay 0, which cannot be told apart from a real zero value.
	 */
	public double distance,sportCal;
	public int sportId,sportCount,timeLength,isTopView;
	public String getSportKey() {
		return sportKey;
	}
	public void setSportKey(String sportKey) {
		this.sportKey = sportKey;
	}
	public String getIsFull() {
		return isFull;
	}
	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}
	public String getSportType() {
		return sportType;
	}
	public void setSportType(String sportType) {
		this.sportType = sportType;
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
	public double getSportCal() {
		return sportCal;
	}
	public void setSportCal(double sportCal) {
		this.sportCal = sportCal;
	}
	public int getSportId() {
		return sportId;
	}
	public void setSportId(int sportId) {
		this.sportId = sportId;
	}
	public int getSportCount() {
		return sportCount;
	}
	public void setSportCount(int sportCount) {
		this.sportCount = sportCount;
	}
	public String getSportTime() {
		return sportTime;
	}
	public void setSportTime(String sportTime) {
		this.sportTime = sportTime;
	}
	public int getIsTopView() {
		return isTopView;
	}
	public void setIsTopView(int isTopView) {
		this.isTopView = isTopView;
	}
 
	
	
}
