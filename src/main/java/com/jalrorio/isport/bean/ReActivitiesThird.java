/*
 * Pairs one ReActivities value with a list of ActiveRecodeList values, storing both references as
 * given through the constructor or the setters.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReActivitiesThird implements Serializable {
    private static final long serialVersionUID = 1L;
    private ReActivities reActivities;
    /**
     * Java serialization of this object also serializes both fields. It therefore succeeds only if
     * the classes of any non-null field values are serializable.
     */
    private ArrayList<ActiveRecodeList> activeRecodeList;

    public ReActivitiesThird() {
    }

    public ReActivitiesThird(ReActivities reActivities, ArrayList<ActiveRecodeList> activeRecodeList) {
        this.reActivities = reActivities;
        this.activeRecodeList = activeRecodeList;
    }

    public ReActivities getReActivities() {
        return reActivities;
    }

    public void setReActivities(ReActivities reActivities) {
        this.reActivities = reActivities;
    }

    public ArrayList<ActiveRecodeList> getActiveRecodeList() {
        return activeRecodeList;
    }

    public void setActiveRecodeList(ArrayList<ActiveRecodeList> activeRecodeList) {
        this.activeRecodeList = activeRecodeList;
    }
}
