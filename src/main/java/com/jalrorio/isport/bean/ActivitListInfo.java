/*
 * Wraps a list of ActivitList session records with an error string, so one object carries the
 * list, the error or both; the two-argument constructor assigns both fields, and the getter hands
 * back the same list reference it was given.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitListInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private ArrayList<ActivitList> activitList;
    private String error;
    
    public ActivitListInfo() {
        super();
    }
    public ActivitListInfo(ArrayList<ActivitList> activitList,
            String error) {
        super();
        this.activitList = activitList;
        this.error = error;
    }

    public ArrayList<ActivitList> getActivitList() {
        return activitList;
    }
    public void setActivitList(ArrayList<ActivitList> activitList) {
        this.activitList = activitList;
    }
    public String getError() {
        return error;
    }
    public void setError(String error) {
        this.error = error;
    }
    
}
