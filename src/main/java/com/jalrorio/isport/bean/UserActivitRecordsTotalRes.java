package com.jalrorio.isport.bean;

import java.io.Serializable;

/*
 * 上传运动数据记录，以及更新数据。
 */
public class UserActivitRecordsTotalRes implements Serializable {
	private static final long serialVersionUID = 3823143791942434361L;

	public UserActivitRecordsTotalRes() {
	}

	public UserActivitRecordsTotalRes(
			UserActivitRecordsTotal userActivitRecordInfo, String error) {
		super();
		this.userActivitRecordInfo = userActivitRecordInfo;
		this.error = error;
	}

	public UserActivitRecordsTotal getUserActivitRecordInfo() {
		return userActivitRecordInfo;
	}

	public void setUserActivitRecordInfo(
			UserActivitRecordsTotal userActivitRecordInfo) {
		this.userActivitRecordInfo = userActivitRecordInfo;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Despite the field name, this holds a UserActivitRecordsTotal, not a UserActivitRecordsInfo.
	 * error is null unless passed in or set.
	 */
	private UserActivitRecordsTotal userActivitRecordInfo;
	private String error;
}
