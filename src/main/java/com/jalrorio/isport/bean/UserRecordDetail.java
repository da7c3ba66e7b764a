/*
 * Serializable result that pairs one UserRecordDetailInfo with an error message. Both fields start
 * null and can only be set through the setters, since the class declares no other constructor.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class UserRecordDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private UserRecordDetailInfo userRecordDetailInfo;
	private String error;
	
	public UserRecordDetailInfo getUserRecordDetailInfo() {
		return userRecordDetailInfo;
	}
	public void setUserRecordDetailInfo(UserRecordDetailInfo userRecordDetailInfo) {
		this.userRecordDetailInfo = userRecordDetailInfo;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
