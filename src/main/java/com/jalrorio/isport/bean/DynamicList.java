/*
 * Serializable holder pairing a list of DynamicInfo with an error string. Both start null under
 * the no-arg constructor, so getDynamicList may return null; the constructor and setter keep the
 * caller's list reference rather than copying it.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicList implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<DynamicInfo> dynamicList;
    private String error;

    public DynamicList() {
    }

    public DynamicList(ArrayList<DynamicInfo> dynamicList, String error) {
        this.dynamicList = dynamicList;
        this.error = error;
    }

    public ArrayList<DynamicInfo> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(ArrayList<DynamicInfo> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
