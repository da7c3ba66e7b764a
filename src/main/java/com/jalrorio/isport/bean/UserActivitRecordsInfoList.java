package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a member's records in one exercise (findPersonActivitList.html).
 */
public class UserActivitRecordsInfoList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<UserActivitRecordsInfo> teamSportList;

	public ArrayList<UserActivitRecordsInfo> getTeamSportList() {
		return teamSportList;
	}
}
