package com.jalrorio.isport.bean;

import java.io.Serializable;

public class TeamReActivities implements Serializable {
	public TeamReActivities() {
	}

	public TeamReActivities(TeamReActivitInfo teamActivitInfo, String error) {
		super();
		this.teamActivitInfo = teamActivitInfo;
		this.error = error;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * This holds a TeamReActivitInfo despite the field name; the property is exposed as
	 * teamActivitInfo.
	 */
	private TeamReActivitInfo teamActivitInfo;
	private String error;

	public TeamReActivitInfo getTeamActivitInfo() {
		return teamActivitInfo;
	}

	public void setTeamActivitInfo(TeamReActivitInfo teamActivitInfo) {
		this.teamActivitInfo = teamActivitInfo;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
