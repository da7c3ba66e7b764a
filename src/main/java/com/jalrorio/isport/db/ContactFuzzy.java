/*
 * Serializable holder for a fuzzy contact entry: a row id, an int contactFuzzyId, and name, number
 * and operating strings, read and written by ContactFuzzyTable. Its String fields have no
 * initializer and stay null until set.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

public class ContactFuzzy implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is filled from the id column on read. ContactFuzzyTable does not write it back.
	 */
	private int id;
	private int contactFuzzyId;
	private String contactFuzzyName;
	private String contactFuzzyNumber;
	private String contactFuzzyOperating;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getContactFuzzyId() {
		return contactFuzzyId;
	}
	public void setContactFuzzyId(int contactFuzzyId) {
		this.contactFuzzyId = contactFuzzyId;
	}
	public String getContactFuzzyName() {
		return contactFuzzyName;
	}
	public void setContactFuzzyName(String contactFuzzyName) {
		this.contactFuzzyName = contactFuzzyName;
	}
	public String getContactFuzzyNumber() {
		return contactFuzzyNumber;
	}
	public void setContactFuzzyNumber(String contactFuzzyNumber) {
		this.contactFuzzyNumber = contactFuzzyNumber;
	}
	public String getContactFuzzyOperating() {
		return contactFuzzyOperating;
	}
	public void setContactFuzzyOperating(String contactFuzzyOperating) {
		this.contactFuzzyOperating = contactFuzzyOperating;
	}
}
