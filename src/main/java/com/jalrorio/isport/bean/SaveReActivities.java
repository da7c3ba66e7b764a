package com.jalrorio.isport.bean;

/**
 * The reply to saving a sport record (savePersonSportRecord.html): the status and the id the
 * server gave the record.
 */
public class SaveReActivities extends Result {
	private static final long serialVersionUID = 1L;
	private String reActivitId;

	public String getReActivitId() {
		return reActivitId;
	}
}
