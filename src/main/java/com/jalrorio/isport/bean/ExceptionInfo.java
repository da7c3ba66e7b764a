package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * One abnormal segment of a sport record, from the exception analysis. speed and shake are ""
 * when that kind of anomaly is absent; locations is a JSON array of {latitude, longitude}.
 */
public class ExceptionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startTime;
	private String endTime;
	private Double distance;
	private String speed;
	private String shake;
	private String locations;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public Double getDistance() {
		return distance;
	}

	public String getSpeed() {
		return speed;
	}

	public String getShake() {
		return shake;
	}

	public String getLocations() {
		return locations;
	}
}
