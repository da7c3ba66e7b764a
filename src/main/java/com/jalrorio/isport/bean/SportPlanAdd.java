/*
 * Holds the fields of a sport plan being added. These are a subset of SportPlan's fields, without
 * createTime, dayCount, activitCombustion, planTarget or cpRate. It has a no-argument constructor,
 * a constructor taking all fourteen fields in declaration order, and a getter and setter for each,
 * with no checks and no derived values. Unlike SportPlan, it does not implement Serializable.
 */
package com.jalrorio.isport.bean;

// 运动计划 - 添加
public class SportPlanAdd {

    private Integer sportPlanId;    // 运动计划ID
    private String sportTypeName;   // 运动计划计划类型
    private Integer userId;         // 该用户ID
    private String startTime;       // 计划运动开始时间
    private String endTime;         // 计划运动结束时间
    private Integer planType;       // 计划类型
    /**
     * isWarm and warmTime are independent fields. Nothing here clears warmTime when isWarm changes
     * or checks that the two agree.
     */
    private Integer isWarm;         // 是否热身
    private String warmTime;        // 热身时间
    private Integer planDays;       // 计划运动天数
    /**
     * isDays and cpDays are separate Integer fields, with no range or consistency check between
     * them or against planDays.
     */
    private Integer isDays;         // 当前是否休息
    private Integer cpDays;         // 已完成天数
    private Double meanVelocity;    // 平均时速
    private Double sportDistance;   // 运动里程
    /**
     * Integer here, as in SportPlan, whereas ReActivitiesInfo keeps its timeLength as a primitive
     * int. Moving a null value into that one therefore fails on unboxing.
     */
    private Integer timeLength;     // 运动时长

    public SportPlanAdd() {
    }

    /**
     * Arguments follow the field order. Each is stored as given, so nulls and out-of-range codes
     * pass straight through.
     */
    public SportPlanAdd(Integer sportPlanId, String sportTypeName, Integer userId, String startTime, String endTime, Integer planType, Integer isWarm, String warmTime, Integer planDays, Integer isDays, Integer cpDays, Double meanVelocity, Double sportDistance, Integer timeLength) {
        this.sportPlanId = sportPlanId;
        this.sportTypeName = sportTypeName;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.planType = planType;
        this.isWarm = isWarm;
        this.warmTime = warmTime;
        this.planDays = planDays;
        this.isDays = isDays;
        this.cpDays = cpDays;
        this.meanVelocity = meanVelocity;
        this.sportDistance = sportDistance;
        this.timeLength = timeLength;
    }

    public Integer getSportPlanId() {
        return sportPlanId;
    }

    public void setSportPlanId(Integer sportPlanId) {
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

    public Integer getIsWarm() {
        return isWarm;
    }

    public void setIsWarm(Integer isWarm) {
        this.isWarm = isWarm;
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

    public Integer getCpDays() {
        return cpDays;
    }

    public void setCpDays(Integer cpDays) {
        this.cpDays = cpDays;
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

}
