/*
 * Wraps a single ActivitInfo with an error string; the two-argument constructor sets both, the
 * empty one leaves both null, and the getters return the stored references.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class Activities implements Serializable {
	private static final long serialVersionUID = 1L;
	private ActivitInfo activitiesInfo;
	private String error;
	public Activities() {
		super();

	}
	public Activities(ActivitInfo activitiesInfo, String error) {
		this.activitiesInfo = activitiesInfo;
		this.error = error;
	}

	public ActivitInfo getActivitiesInfo() {
		return activitiesInfo;
	}

	public void setActivitiesInfo(ActivitInfo activitiesInfo) {
		this.activitiesInfo = activitiesInfo;
	}

	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
