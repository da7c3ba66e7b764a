/*
 * Carries a ReActivitiesInfo record, a UserRecordDetailInfo value and an error string, each
 * reached through a plain getter and setter.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class ReActivitiess implements Serializable{
    private static final long serialVersionUID = 1L;
    private UserRecordDetailInfo userRecordDetailInfo;
    /**
     * Typed ReActivitiesInfo, although its accessors are named after ReActivities.
     */
    private ReActivitiesInfo reActivities;
    private String error;

    public ReActivitiess() {
    }

    /**
     * Sets only the record and the error. userRecordDetailInfo stays null until
     * setUserRecordDetailInfo is called.
     */
    public ReActivitiess(ReActivitiesInfo reActivities, String error) {
        this.reActivities = reActivities;
        this.error = error;
    }

    public ReActivitiesInfo getReActivities() {
        return reActivities;
    }

    public void setReActivities(ReActivitiesInfo reActivities) {
        this.reActivities = reActivities;
    }
    public UserRecordDetailInfo getUserRecordDetailInfo() {
        return userRecordDetailInfo;
    }

    public void setUserRecordDetailInfo(UserRecordDetailInfo userRecordDetailInfo) {
        this.userRecordDetailInfo = userRecordDetailInfo;
    }
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
