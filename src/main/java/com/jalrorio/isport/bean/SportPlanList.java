/*
 * Bundles a list of SportPlan values, a single SportPlan, a second SportPlan list, a SportPlanAdd,
 * a day-count string and an error string. Each field is independent, set either by the all-fields
 * constructor or by its own setter, and any of them may be null.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询计划表的返回数据
 */
public class SportPlanList implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both list fields hold the caller's ArrayList itself, not a copy.
     */
    private ArrayList<SportPlan> sportPlanList;     // 计划列表
    /**
     * SportPlanAdd does not implement Serializable, so Java serialization of this object works
     * only while newSportPlan is null. A non-null value makes serialization throw
     * NotSerializableException.
     */
    private SportPlanAdd newSportPlan;
    private String error;// 异常信息
    private SportPlan sportPlan;// 用户运动计划
    private ArrayList<SportPlan> sportMessageList;  // 计划信息
    private String dayCount;    // 用户运动天数

    public SportPlanList() {
    }

    public SportPlanList(ArrayList<SportPlan> sportPlanList, SportPlanAdd newSportPlan, String error, SportPlan sportPlan, ArrayList<SportPlan> sportMessageList, String dayCount) {
        this.sportPlanList = sportPlanList;
        this.newSportPlan = newSportPlan;
        this.error = error;
        this.sportPlan = sportPlan;
        this.sportMessageList = sportMessageList;
        this.dayCount = dayCount;
    }

    public ArrayList<SportPlan> getSportPlanList() {
        return sportPlanList;
    }

    public void setSportPlanList(ArrayList<SportPlan> sportPlanList) {
        this.sportPlanList = sportPlanList;
    }

    public SportPlanAdd getNewSportPlan() {
        return newSportPlan;
    }

    public void setNewSportPlan(SportPlanAdd newSportPlan) {
        this.newSportPlan = newSportPlan;
    }

    public SportPlan getSportPlan() {
        return sportPlan;
    }

    public void setSportPlan(SportPlan sportPlan) {
        this.sportPlan = sportPlan;
    }

    public ArrayList<SportPlan> getSportMessageList() {
        return sportMessageList;
    }

    public void setSportMessageList(ArrayList<SportPlan> sportMessageList) {
        this.sportMessageList = sportMessageList;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }
}
