package com.jalrorio.isport.bean;

import java.util.Date;

/**
 * Unlike the other beans here, this class does not implement Serializable. Its start and end times
 * are Date objects, where TeamReActivitInfo holds them as strings.
 */
public class TeamActivitInfo {
    private String activitName;//活动名称
    private String activitArea;//活动区域
    /**
     * Short caps the participant limit at 32767.
     */
    private Short particPerson;//参与人数上限
    private Integer sportTypeId;//使用者运动项目id
    private Short ratingForm;//评价形式
    private Double sportDistance;//运动里程
    private Date startTime;//开始时间
    private Date endTime;//结束时间
    private Integer particCount;//参加的人数
    private Integer rank;//排名
    /**
     * This is a primitive double, so an unset distance reads as 0.0, while the boxed sportDistance
     * reads as null.
     */
    private double activitDistance;//跑步的里程
    /**
     * This is boxed, so null means no duration was set; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer timeLength;//(用时)运动的时长
    private Integer reActivitID;//个人运动活动记录ID
    private Integer activitId;//组织活动id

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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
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
}
