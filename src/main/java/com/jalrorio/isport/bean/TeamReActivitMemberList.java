package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any member
 * change alters it.
 */
public class TeamReActivitMemberList implements Serializable {

	/**
	 * This has no initialiser, so the list is null until set through the constructor or setter;
	 * callers must check before iterating.
	 */
	private ArrayList<TeamReActivitMemberListInfo> teamActivitMemberList;
	private String error;

	public TeamReActivitMemberList() {
	}

	public TeamReActivitMemberList(
			ArrayList<TeamReActivitMemberListInfo> teamActivitMemberList,
			String error) {
		super();
		this.teamActivitMemberList = teamActivitMemberList;
		this.error = error;
	}

	public ArrayList<TeamReActivitMemberListInfo> getTeamActivitMemberList() {
		return teamActivitMemberList;
	}

	public void setTeamActivitMemberList(
			ArrayList<TeamReActivitMemberListInfo> teamActivitMemberList) {
		this.teamActivitMemberList = teamActivitMemberList;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
