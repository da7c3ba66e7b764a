/*
 * Serializable record of one of the user's own activity sessions: id, start and completion dates
 * as strings, distance, duration, mean speed and pace, each with the unit noted in its Javadoc.
 * Objects are built either empty or through the seven-argument constructor, then read through
 * getters. The class never derives one value from another, so speed and pace agree with distance
 * and time only if they were computed from the same figures before being set.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

//　我的活动记录
public class ActivitList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 *  运动记录 
     */
    private int activitId;
    /**
     *  开始运动日期  
     */
    private String saveTime;
    /**
     *   完成运动日期
     */
    private String completeTime;
    /**
     *   运动距离,单位：千米
     */
    private double activitDistance;
    /**
     *  运动时长，单位：秒  
     */
    private int timeLength;
    /**
     * 平均动态速度,单位：  千米/小时
     */
    private double meanVelocity;
    /**
     *  运动配速,单位：分钟/千米
     */
    private double activitPace;
    
    /**
     * Leaves the numeric fields at 0 and the two date strings null.
     */
    public ActivitList() {
        super();
    }
    /**
     * Arguments are stored exactly as given: for example 5 km in 1800 s matches a mean velocity of
     * 10 km/h and a pace of 6 min/km under the Javadoc units, but nothing checks this.
     * meanVelocity and activitPace are adjacent doubles, so swapping them compiles silently.
     */
    public ActivitList(int activitId, String saveTime, String completeTime,
            double activitDistance, int timeLength, double meanVelocity,
            double activitPace) {
        super();
        this.activitId = activitId;
        this.saveTime = saveTime;
        this.completeTime = completeTime;
        this.activitDistance = activitDistance;
        this.timeLength = timeLength;
        this.meanVelocity = meanVelocity;
        this.activitPace = activitPace;
    }
    /**
     *  运动记录 
     */
    public int getActivitId() {
        return activitId;
    }
    /**
     *  运动记录 
     */
    public void setActivitId(int activitId) {
        this.activitId = activitId;
    }
    /**
     *  开始运动日期
     */
    public String getSaveTime() {
        return saveTime;
    }
    /**
     *  开始运动日期  
     */
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
    /**
     *   完成运动日期
     */
    public String getCompleteTime() {
        return completeTime;
    }
    /**
     *   完成运动日期
     */
    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }
    /**
     *  运动距离,单位：千米
     */
    public double getActivitDistance() {
        return activitDistance;
    }
    /**
     *  运动距离,单位：千米
     */
    public void setActivitDistance(double activitDistance) {
        this.activitDistance = activitDistance;
    }
    /**
     *   运动时长，单位：秒 
     */
    public int getTimeLength() {
        return timeLength;
    }
    /**
     *  运动时长，单位：秒   
     */
    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
    /**
     *   平均动态速度,单位：  千米/小时
     */
    public double getMeanVelocity() {
        return meanVelocity;
    }
    /**
     *   平均动态速度,单位：  千米/小时
     */
    public void setMeanVelocity(double meanVelocity) {
        this.meanVelocity = meanVelocity;
    }
    /**
     *   运动配速,单位：分钟/千米
     */
    public double getActivitPace() {
        return activitPace;
    }
    /**
     *   运动配速,单位：分钟/千米
     */
    public void setActivitPace(double activitPace) {
        this.activitPace = activitPace;
    }
    
    
}
