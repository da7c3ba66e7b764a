/*
 * Carries a list of ActivitInfo activities plus an error string; the list reference passed to the
 * constructor or setter is kept as is, so later changes to that list show through getActivitList.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitiesList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ActivitInfo> activitList;
	private String error;
	public ActivitiesList() {
		super();

	}
	public ActivitiesList(ArrayList<ActivitInfo> activitList, String error) {
		this.activitList = activitList;
		this.error = error;
	}

	public ArrayList<ActivitInfo> getActivitList() {
		return activitList;
	}
	public void setActivitList(ArrayList<ActivitInfo> activitList) {
		this.activitList = activitList;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}

}
