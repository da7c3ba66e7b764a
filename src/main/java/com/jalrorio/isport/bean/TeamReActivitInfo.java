package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * The fields follow TeamActivitInfo, with start and end times held as strings, and sportTypeName,
 * detailAddress and isEnd added.
 */
public class TeamReActivitInfo implements Serializable {
	public TeamReActivitInfo() {
		super();
	}

	/**
	 * There are seventeen positional arguments with runs of the same type (startTime and endTime,
	 * particCount and rank, sportTypeName and detailAddress). A swap within a run compiles and
	 * stores the values in the wrong fields.
	 */
	public TeamReActivitInfo(Integer activitId, String activitName,
			String activitArea, Short particPerson, Integer sportTypeId,
			Short ratingForm, Double sportDistance, String startTime,
			String endTime, Integer particCount, Integer rank,
			double activitDistance, Integer timeLength, Integer reActivitID,
			String sportTypeName, String detailAddress,Integer isEnd) {
		super();
		this.activitId = activitId;
		this.activitName = activitName;
		this.activitArea = activitArea;
		this.particPerson = particPerson;
		this.sportTypeId = sportTypeId;
		this.ratingForm = ratingForm;
		this.sportDistance = sportDistance;
		// Times are stored as given; nothing here parses or checks their format.
		this.startTime = startTime;
		this.endTime = endTime;
		this.particCount = particCount;
		this.rank = rank;
		// activitDistance is a primitive double, so it never holds null; passing a null Double
		// here throws NullPointerException on unboxing.
		this.activitDistance = activitDistance;
		this.timeLength = timeLength;
		this.reActivitID = reActivitID;
		this.sportTypeName = sportTypeName;
		this.detailAddress = detailAddress;
		this.isEnd = isEnd;
	}

	/**
	 * With the UID fixed, adding fields keeps previously serialized instances readable, but
	 * changing a field's type breaks reading them.
	 */
	private static final long serialVersionUID = 1L;

	private Integer activitId;// 组织活动id
	private String activitName;// 活动名称
	private String activitArea;// 活动区域
	private Short particPerson;// 参与人数上限
	private Integer sportTypeId;// 使用者运动项目
	private Short ratingForm;// 评价形式
	private Double sportDistance;// 运动里程
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	private Integer particCount;// 参加的人数
	private Integer rank;// 排名
	private double activitDistance;// 跑动的里程
	private Integer timeLength;// 运动的时长
	private Integer reActivitID;// 个人运动活动记录ID
	private String sportTypeName;// 运动类型名称
	private String detailAddress;// 详细地点
	private Integer isEnd;

	public String getActivitName() {
		return activitName;
	}

	public void setActivitName(String activitName) {
		this.activitName = activitName;
	}

	public String getActivitArea() {
		return activitArea;
	}

	public void setActivitArea(String activitArea) {
		this.activitArea = activitArea;
	}

	public Short getParticPerson() {
		return particPerson;
	}

	public void setParticPerson(Short particPerson) {
		this.particPerson = particPerson;
	}

	public Integer getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(Integer sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public Short getRatingForm() {
		return ratingForm;
	}

	public void setRatingForm(Short ratingForm) {
		this.ratingForm = ratingForm;
	}

	public Double getSportDistance() {
		return sportDistance;
	}

	public void setSportDistance(Double sportDistance) {
		this.sportDistance = sportDistance;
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

	public Integer getParticCount() {
		return particCount;
	}

	public void setParticCount(Integer particCount) {
		this.particCount = particCount;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public double getActivitDistance() {
		return activitDistance;
	}

	public void setActivitDistance(double activitDistance) {
		this.activitDistance = activitDistance;
	}

	public Integer getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(Integer timeLength) {
		this.timeLength = timeLength;
	}

	public Integer getReActivitID() {
		return reActivitID;
	}

	public void setReActivitID(Integer reActivitID) {
		this.reActivitID = reActivitID;
	}

	public Integer getActivitId() {
		return activitId;
	}

	public void setActivitId(Integer activitId) {
		this.activitId = activitId;
	}

	public String getSportTypeName() {
		return sportTypeName;
	}

	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = sportTypeName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public Integer getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(Integer isEnd) {
		this.isEnd = isEnd;
	}

}
