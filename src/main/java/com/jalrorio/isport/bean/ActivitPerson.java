/*
 * Holds a list of ActivitPersonInfo participant entries with an error string; the no-argument
 * constructor leaves both null, and the setter and getter store and return the list reference
 * itself, so changes made through either side show in the other.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitPerson implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<ActivitPersonInfo> activitPersonList; // 活动用户列表
    private String error;
	public ActivitPerson() {
		super();

	}
	public ActivitPerson(ArrayList<ActivitPersonInfo> activitPersonList, String error) {
		super();
		this.activitPersonList = activitPersonList;
		this.error = error;
	}
	public ArrayList<ActivitPersonInfo> getActivitPersonList() {
		return activitPersonList;
	}
	public void setActivitPersonList(ArrayList<ActivitPersonInfo> activitPersonList) {
		this.activitPersonList = activitPersonList;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
