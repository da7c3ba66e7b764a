/*
 * Plain data holder for a contact: two int fields, head and id, plus name, number, operating and
 * extra strings. It travels between ContactTable and its callers and can be serialized as a whole.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

/**
 * Serializable contact record. Unlike the chat records, its String fields have no initializer and
 * stay null until set.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both int fields default to 0 when never set.
	 */
	private int contactHead;
	private int contactId;
	private String contactName;
	private String contactNumber;
	private String contactOperating ;
	/**
	 * contactExtra has no column in ContactTable, so it is never stored there, and a Contact read
	 * from the database has it null.
	 */
	private String contactExtra;
	public int getContactHead() {
		return contactHead;
	}
	public void setContactHead(int contactHead) {
		this.contactHead = contactHead;
	}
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
	public String getContactExtra() {
		return contactExtra;
	}
	public void setContactExtra(String contactExtra) {
		this.contactExtra = contactExtra;
	}
}
