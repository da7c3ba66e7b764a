package com.jalrorio.isport.bean;

import java.io.Serializable;

/*
 * 读取我参与的好友的运动记录（历史活动）
 * 前端view：我参与的运动   读取一个活动的好友运动记录信息。
 */
public class TeamReActivitMemberListInfo implements Serializable {
	public TeamReActivitMemberListInfo() {
	}

	/**
	 * timeLength is a primitive int parameter, so passing a null Integer throws
	 * NullPointerException. The other arguments are stored as given, null included, replacing the
	 * field defaults below.
	 */
	public TeamReActivitMemberListInfo(double activitDistance,
			Integer activitID, String birthDate, String headPic,
			Integer rank, Integer reActivitID, String saveTime, int timeLength,
			Integer userID, String userName, Integer userAge,Integer isfriend) {
		super();
		this.activitDistance = activitDistance;
		this.activitID = activitID;
		this.birthDate = birthDate;
		this.headPic = headPic;
		this.rank = rank;
		this.reActivitID = reActivitID;
		this.saveTime = saveTime;
		this.timeLength = timeLength;
		this.userID = userID;
		this.userName = userName;
		this.userAge = userAge;
		this.isfriend = isfriend;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * activitID is spelled with a capital ID here, unlike activitId in TeamReActivitInfo, so the
	 * bean property names differ between the two.
	 */
	private Integer activitID;// 参加的活动ID
	private Integer userID;// 参加者的用户ID
	private Integer rank;// 参加者的排名
	/**
	 * The "" and 0 defaults apply only through the no-argument constructor and setters.
	 */
	private String headPic = "";// 参加者的头图路径
	private double activitDistance;// 活动成绩（跑步的里程）
	private String birthDate;// 参加者的生日日期
	private Integer reActivitID;// 个人运动活动记录ID
	private String saveTime = "";// 参加者在活动结束后保存信息时间
	/**
	 * This is a primitive, so an unset duration reads as 0, not null.
	 */
	private int timeLength;// (用时)活动的时长
	private String userName = "";// 用户名称
	private Integer userAge = 0;// 用户的年龄
    private Integer isfriend=0;
	public Integer getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(Integer isfriend) {
		this.isfriend = isfriend;
	}

	public double getActivitDistance() {
		return activitDistance;
	}

	public void setActivitDistance(double activitDistance) {
		this.activitDistance = activitDistance;
	}

	public Integer getActivitID() {
		return activitID;
	}

	public void setActivitID(Integer activitID) {
		this.activitID = activitID;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getReActivitID() {
		return reActivitID;
	}

	public void setReActivitID(Integer reActivitID) {
		this.reActivitID = reActivitID;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getUserAge() {
		return userAge;
	}

	public void setUserAge(Integer userAge) {
		this.userAge = userAge;
	}
}
