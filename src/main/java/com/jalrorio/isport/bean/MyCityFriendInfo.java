/*
 * Serializable holder of a friend's walk, run and riding counts. Each is a String kept exactly as
 * set, and is null until assigned.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * @ClassName: MyCityFriendInfo
 * @Description:同城好友运动情况*/
public class MyCityFriendInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The counts are text, so any arithmetic needs parsing first.
	 */
	private String walkCount;
	private String runCount;
	private String ridingCount;
	public String getRidingCount() {
		return ridingCount;
	}
	public void setRidingCount(String ridingCount) {
		this.ridingCount = ridingCount;
	}
	public String getRunCount() {
		return runCount;
	}
	public void setRunCount(String runCount) {
		this.runCount = runCount;
	}
	public String getWalkCount() {
		return walkCount;
	}
	public void setWalkCount(String walkCount) {
		this.walkCount = walkCount;
	}

	
	
}
