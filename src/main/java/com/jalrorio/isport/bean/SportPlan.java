/*
 * Holds one sport plan as plain fields. It has a no-argument constructor, a constructor that takes
 * every field in declaration order, and a getter and setter for each field. No value is derived
 * from another or cross-checked against another. Day counts appear both as Integer (planDays,
 * cpDays) and as the String dayCount, and times are strings that are never parsed.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

// 运动计划
public class SportPlan implements Serializable {

    private Integer sportPlanId;    // 运动计划ID
    private String sportTypeName;   // 运动计划计划类型
    private Integer userId;         // 该用户ID
    /**
     * Reached through getCreatTime and setCreatTime, whose spelling differs from the field name.
     * JavaBeans-style introspection names this property creatTime, while field-based mapping sees
     * createTime.
     */
    private String createTime;
    private String startTime;    // 计划运动开始时间
    private String endTime;      // 计划运动结束时间
    private Integer planType;       // 计划类型
    /**
     * isWarm, isDays and planType are Integer codes with no range check; any value, or null, is
     * kept as given.
     */
    private Integer isWarm;         // 是否热身
    private String warmTime;        // 热身时间
    private Integer planDays;       // 计划运动天数
    private Integer isDays;         // 当前是否休息
    private Integer cpDays;         // 已完成天数
    /**
     * A String, unlike the Integer day counts around it, so summing or comparing it requires the
     * caller to parse it first.
     */
    private String dayCount;        // 运动天数
    private Double meanVelocity;    // 平均时速
    private Double sportDistance;   // 运动距离
    private Double activitCombustion;   // 预计消耗
    /**
     * Boxed, so an unset length reads as null rather than 0.
     */
    private Integer timeLength;   //预计时间
    private Integer planTarget;   //目标
    /**
     * Stored as set; no method here computes it from the day fields.
     */
    private Double cpRate;        //       预计完成率

    public SportPlan() {
    }

    /**
     * Takes nineteen arguments in the same order as the field declarations. Each is stored as
     * given, so a null passed for a number stays null.
     */
    public SportPlan(Integer sportPlanId, String sportTypeName, Integer userId, String createTime, String startTime, String endTime, Integer planType, Integer isWarm, String warmTime, Integer planDays, Integer isDays, Integer cpDays, String dayCount, Double meanVelocity, Double sportDistance, Double activitCombustion, Integer timeLength, Integer planTarget, Double cpRate) {
        this.sportPlanId = sportPlanId;
        this.sportTypeName = sportTypeName;
        this.userId = userId;
        this.createTime = createTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.planType = planType;
        this.isWarm = isWarm;
        this.warmTime = warmTime;
        this.planDays = planDays;
        this.isDays = isDays;
        this.cpDays = cpDays;
        this.dayCount = dayCount;
        this.meanVelocity = meanVelocity;
        this.sportDistance = sportDistance;
        this.activitCombustion = activitCombustion;
        this.timeLength = timeLength;
        this.planTarget = planTarget;
        this.cpRate = cpRate;
    }

    public Integer getSportPlanId() {
        return sportPlanId;
    }

    public void setSportPlanId(Integer sportPlanId){
        this.sportPlanId = sportPlanId;
    }

    public String getSportTypeName() {
        return sportTypeName;
    }

    public void setSportTypeName(String sportTypeName) {
        this.sportTypeName = sportTypeName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCreatTime() {
        return createTime;
    }

    public void setCreatTime(String creatTime) {
        this.createTime = creatTime;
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

    public Integer getPlanType() {
        return planType;
    }

    public void setPlanType(Integer planType) {
        this.planType = planType;
    }

    public String getWarmTime() {
        return warmTime;
    }

    public void setWarmTime(String warmTime) {
        this.warmTime = warmTime;
    }

    public Integer getPlanDays() {
        return planDays;
    }

    public void setPlanDays(Integer planDays) {
        this.planDays = planDays;
    }

    public Integer getIsDays() {
        return isDays;
    }

    public void setIsDays(Integer isDays) {
        this.isDays = isDays;
    }
    public Integer getIsWarm() {
        return isWarm;
    }

    public void setIsWarm(Integer isWarm) {
        this.isWarm = isWarm;
    }

    public Integer getCpDays() {
        return cpDays;
    }

    public void setCpDays(Integer cpDays) {
        this.cpDays = cpDays;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public Double getMeanVelocity() {
        return meanVelocity;
    }

    public void setMeanVelocity(Double meanVelocity) {
        this.meanVelocity = meanVelocity;
    }

    public Double getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(Double sportDistance) {
        this.sportDistance = sportDistance;
    }

    public Integer getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }

    public Integer getPlanTarget() {
        return planTarget;
    }

    public void setPlanTarget(Integer planTarget) {
        this.planTarget = planTarget;
    }

    public Double getCpRate() {
        return cpRate;
    }

    public void setCpRate(Double cpRate) {
        this.cpRate = cpRate;
    }

    public Double getActivitCombustion() {
        return activitCombustion;
    }

    public void setActivitCombustion(Double activitCombustion) {
        this.activitCombustion = activitCombustion;
    }
}
