package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A member's result in one exercise: distance in metres, rank and duration in seconds.
 */
public class ActivitBank implements Serializable {
	private static final long serialVersionUID = 1L;
	private double distance;
	private Integer rank;
	private Integer timeLength;

	public double getDistance() {
		return distance;
	}

	public Integer getRank() {
		return rank;
	}

	public Integer getTimeLength() {
		return timeLength;
	}
}
