/*
 * Wraps a single AppealInfo with an error string; the empty constructor leaves both null, and the
 * two-argument constructor stores both references unchanged.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class Appeal implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private AppealInfo appeal;
	private String error;

	public Appeal() {
		super();
	}

	public Appeal(AppealInfo appeal, String error) {
		this.appeal = appeal;
		this.error = error;
	}

	public AppealInfo getAppeal() {
		return appeal;
	}

	public void setAppeal(AppealInfo appeal) {
		this.appeal = appeal;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
