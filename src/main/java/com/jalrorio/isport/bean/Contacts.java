package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A phone contact as matched with the server: name, number, the server's user id and the
 * action offered for it ("已添加", "邀请" or "添加").
 */
public class Contacts implements Serializable {
	private static final long serialVersionUID = 1L;
	private int contactId;
	private String contactName;
	private String contactNumber;
	private String contactOperating;

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getContactOperating() {
		return contactOperating;
	}

	public void setContactOperating(String contactOperating) {
		this.contactOperating = contactOperating;
	}
}
