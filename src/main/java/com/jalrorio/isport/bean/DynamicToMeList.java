/*
 * Serializable holder pairing a list with an error string; its elements are
 * DynamicCommentsToMeInfo, not DynamicToMeInfo. Both fields start null under the no-arg
 * constructor, and the list is stored and returned by reference.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人动态对象
 *
 */
public class DynamicToMeList implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<DynamicCommentsToMeInfo> dynamicList;
    private String error;

    public DynamicToMeList() {
    }

    public DynamicToMeList(ArrayList<DynamicCommentsToMeInfo> dynamicList, String error) {
        this.dynamicList = dynamicList;
        this.error = error;
    }

    public ArrayList<DynamicCommentsToMeInfo> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(ArrayList<DynamicCommentsToMeInfo> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
