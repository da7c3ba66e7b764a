/*
 * Serializable entry for one participant in an activity, carrying ids, distance, time, rank, a
 * friendship flag, an avatar and a display name. It is filled either field by field through
 * setters or all at once through the nine-argument constructor; the getters return values
 * unchanged.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class ActivitPersonInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * activitId, personUserId and userId are separate int fields with no link enforced between
     * them; as primitives they default to 0, so 0 cannot be told from a missing id.
     */
    private int activitId; //活动id
    private double distance; // 距离
    private String headPic; // 用户头像
    private int isfriend; // 是有为好友关系
    private int personUserId; // 用户id
    private int rank; // 等级
    private int timeLength; // 活动时间
    private int userId; // 活动用户id
    /**
     * A fresh object shows this default name until one is set; the nine-argument constructor
     * overwrites it with its argument, even when that argument is null.
     */
    private String userName="未知姓名";

	public ActivitPersonInfo() {
		super();
	}
	/**
	 * Five of the parameters are ints (isfriend, personUserId, rank, timeLength, userId), so
	 * passing them in the wrong order compiles and yields a wrong record without any error.
	 */
	public ActivitPersonInfo(int activitId, double distance, String headPic,
			int isfriend, int personUserId, int rank, int timeLength,
			int userId, String userName) {
		super();
		this.activitId = activitId;
		this.distance = distance;
		this.headPic = headPic;
		this.isfriend = isfriend;
		this.personUserId = personUserId;
		this.rank = rank;
		this.timeLength = timeLength;
		this.userId = userId;
		this.userName = userName;
	}
	public int getActivitId() {
		return activitId;
	}
	public void setActivitId(int activitId) {
		this.activitId = activitId;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public int getIsfriend() {
		return isfriend;
	}
	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}
	public int getPersonUserId() {
		return personUserId;
	}
	public void setPersonUserId(int personUserId) {
		this.personUserId = personUserId;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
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
