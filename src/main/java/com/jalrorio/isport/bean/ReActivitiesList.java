/*
 * Wraps a list of ReActivitiesInfo records together with an error string. Either may be null, and
 * neither is set from the other.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReActivitiesList implements Serializable{

    /**
     * The constructor and setter store the caller's list itself, not a copy, so later changes to
     * that list show through the getter.
     */
    private ArrayList<ReActivitiesInfo> ReActivitiesList;
    private String error;

    public ReActivitiesList() {
    }

    public ReActivitiesList(ArrayList<ReActivitiesInfo> reActivitiesList, String error) {
        this.ReActivitiesList = reActivitiesList;
        this.error = error;
    }

    public ArrayList<ReActivitiesInfo> getReActivitiesList() {
        return ReActivitiesList;
    }

    public void setReActivitiesList(ArrayList<ReActivitiesInfo> reActivitiesList) {
        this.ReActivitiesList = reActivitiesList;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
