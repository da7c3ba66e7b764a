/*
 * Holds one activit result record as plain fields. It has a no-argument constructor, a constructor
 * that takes every field, and a getter and setter for each field. No method validates, converts or
 * derives a value. Boxed fields stay null until set, except timeLength, which is a primitive int
 * and defaults to 0. Times such as saveTime and completeTime are kept as strings and never parsed
 * here.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class ReActivitiesInfo implements Serializable{
    /**
     * Fixed at 1, so the JVM does not compute a version id from the class shape. Because the id
     * never changes on its own, any incompatible change to the field list has to be judged by
     * hand.
     */
    private static final long serialVersionUID = 1L;

    /**
     * reActivitId and activitBankId are separate identifiers, and the class never links them or
     * checks one against the other.
     */
    private Integer reActivitId;
    private Integer activitBankId;

    private Integer userId;

    private Integer activitId;

    /**
     * Primitive, unlike the fields around it. An unset value reads as 0, so a reader can't tell a
     * missing length from a zero length. Passing a null Integer to setTimeLength or to the full
     * constructor throws NullPointerException on unboxing.
     */
    private int timeLength;

    private Double activitDistance;

    private Double meanVelocity;

    private Double activitPace;

    private Double activitFastest;

    private Double activitCombustion;


    /**
     * This field and the other Short flags (activitType, isSuccess, isCancel, isEnd) are boxed and
     * read null when unset. Comparing one with a short or int literal unboxes it and throws
     * NullPointerException on null, so check for null first.
     */
    private Short isAbnormal;   // 是否异常
    private String activitMap;
    private Short activitType;    // 判断既是运动还是活动
    private String saveTime;  // 保存时间

    private Integer loginType;
    private String userName;    // 用户名称
    private Integer rank;       // 用户排名

    private Short isSuccess;   // 是否达标
    private Short isCancel;    // 是否退出活动
    private String activitName;  // 活动名称
    private String completeTime;   // 活动完成时间
    private String sportTypeName;     // 用户运动类型
    /**
     * Kept as strings, like speedPercent, so a percent value stays in whatever text form it
     * arrived in, and no arithmetic is done on it here.
     */
    private String feelFrequencyPercent;
    private String speedPercent;
    private String sportLocus;   // 运动路线

    public ReActivitiesInfo() {
    }

    /**
     * The parameter order differs from the field declaration order: sportTypeId and isEnd come
     * right after activitCombustion, although those two fields are declared at the end of the
     * class. Positional callers must follow this list, not the field layout. Each argument is
     * stored as given, with no copy or check.
     */
    public ReActivitiesInfo(Integer reActivitId, Integer activitBankId, Integer userId, Integer activitId, int timeLength,
                            Double activitDistance, Double meanVelocity, Double activitPace, Double activitFastest,
                            Double activitCombustion, Integer sportTypeId, Short isEnd, Short isAbnormal,
                            String activitMap, Short activitType, String saveTime, Integer loginType, String userName,
                            Integer rank, Short isSuccess, Short isCancel, String activitName, String completeTime,
                            String sportTypeName, String feelFrequencyPercent, String speedPercent, String sportLocus) {
        this.reActivitId = reActivitId;
        this.activitBankId = activitBankId;
        this.userId = userId;
        this.activitId = activitId;
        this.timeLength = timeLength;
        this.activitDistance = activitDistance;
        this.meanVelocity = meanVelocity;
        this.activitPace = activitPace;
        this.activitFastest = activitFastest;
        this.activitCombustion = activitCombustion;
        this.sportTypeId = sportTypeId;
        this.isEnd = isEnd;
        this.isAbnormal = isAbnormal;
        this.activitMap = activitMap;
        this.activitType = activitType;
        this.saveTime = saveTime;
        this.loginType = loginType;
        this.userName = userName;
        this.rank = rank;
        this.isSuccess = isSuccess;
        this.isCancel = isCancel;
        this.activitName = activitName;
        this.completeTime = completeTime;
        this.sportTypeName = sportTypeName;
        this.feelFrequencyPercent = feelFrequencyPercent;
        this.speedPercent = speedPercent;
        this.sportLocus = sportLocus;
    }

    public Integer getActivitBankId() {
        return activitBankId;
    }

    public void setActivitBankId(Integer activitBankId) {
        this.activitBankId = activitBankId;
    }

    public String getSportLocus() {
        return sportLocus;
    }

    public void setSportLocus(String sportLocus) {
        this.sportLocus = sportLocus;
    }

    public Integer getReActivitId() {
        return reActivitId;
    }

    public void setReActivitId(Integer reActivitId) {
        this.reActivitId = reActivitId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getActivitId() {
        return activitId;
    }

    public void setActivitId(Integer activitId) {
        this.activitId = activitId;
    }

    /**
     * Returns a primitive int, so the result is never null, and a caller holding it as Integer
     * gets autoboxing.
     */
    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public Double getActivitDistance() {
        return activitDistance;
    }

    public void setActivitDistance(Double activitDistance) {
        this.activitDistance = activitDistance;
    }

    public Double getMeanVelocity() {
        return meanVelocity;
    }

    public void setMeanVelocity(Double meanVelocity) {
        this.meanVelocity = meanVelocity;
    }

    public Double getActivitPace() {
        return activitPace;
    }

    public void setActivitPace(Double activitPace) {
        this.activitPace = activitPace;
    }

    public Double getActivitFastest() {
        return activitFastest;
    }

    public void setActivitFastest(Double activitFastest) {
        this.activitFastest = activitFastest;
    }

    public Double getActivitCombustion() {
        return activitCombustion;
    }

    public void setActivitCombustion(Double activitCombustion) {
        this.activitCombustion = activitCombustion;
    }

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public Short getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(Short isEnd) {
        this.isEnd = isEnd;
    }

    public Short getIsAbnormal() {
        return isAbnormal;
    }

    public void setIsAbnormal(Short isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public String getActivitMap() {
        return activitMap;
    }

    public void setActivitMap(String activitMap) {
        this.activitMap = activitMap;
    }

    public Short getActivitType() {
        return activitType;
    }

    public void setActivitType(Short activitType) {
        this.activitType = activitType;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stored as given; nothing in this class computes rank or orders it across records.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Short getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Short isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Short getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(Short isCancel) {
        this.isCancel = isCancel;
    }

    public String getActivitName() {
        return activitName;
    }

    public void setActivitName(String activitName) {
        this.activitName = activitName;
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

    public String getFeelFrequencyPercent() {
        return feelFrequencyPercent;
    }

    public void setFeelFrequencyPercent(String feelFrequencyPercent) {
        this.feelFrequencyPercent = feelFrequencyPercent;
    }

    public String getSpeedPercent() {
        return speedPercent;
    }

    public void setSpeedPercent(String speedPercent) {
        this.speedPercent = speedPercent;
    }


    /**
     * Declared after the methods, but their position has no effect because neither field has an
     * initializer. Both are set by the full constructor and by setSportTypeId and setIsEnd.
     */
    private Integer sportTypeId;
    private Short isEnd;    // 是否结束
}
