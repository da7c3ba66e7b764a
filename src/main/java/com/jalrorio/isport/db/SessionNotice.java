/*
 * Serializable holder for one notice within a session: the source user's id, head picture, name
 * and sex, the text, date-time, info type, status and read flag. All String fields start as "" and
 * rowId at 0. SessionNoticeTable reads every field from a row and writes all but rowId.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

public class SessionNotice implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is filled from the id column by SessionNoticeTable and left out of toContentValues, so
	 * it never enters inserts or updates built from those values.
	 */
	private int rowId;
	private String sessionId = "";
	private String srcUserId = "";
	private String srcHeadPic ="";
	private String srcUserName = "";
	private String text = "";
	private String srcUserSex = "";
	private String dateTime ="";
	private String infoType = "";
	private String status = "";
	/**
	 * status and isRead are Strings, not booleans, so their values are whatever strings are stored
	 * in the status and isread columns.
	 */
	private String isRead = "";
	
	public String getSessionId() {
		return sessionId;
	}
	
	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public String getSrcUserId() {
		return srcUserId;
	}
	public void setSrcUserId(String userId) {
		this.srcUserId = userId;
	}
	public String getSrcHeadPic() {
		return srcHeadPic;
	}
	public void setSrcHeadPic(String srcHeadPic) {
		this.srcHeadPic = srcHeadPic;
	}
	public String getSrcUserName() {
		return srcUserName;
	}
	public void setSrcUserName(String srcUserName) {
		this.srcUserName = srcUserName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getSrcUserSex() {
		return srcUserSex;
	}
	public void setSrcUserSex(String srcUserSex) {
		this.srcUserSex = srcUserSex;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getInfoType() {
		return infoType;
	}
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
}
