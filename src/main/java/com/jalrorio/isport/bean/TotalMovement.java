package com.jalrorio.isport.bean;

import java.io.Serializable;

public class TotalMovement implements Serializable {

	public TotalMovement() {
	}

	public TotalMovement(MovementInfo movementInfo, String error) {
		super();
		this.movementInfo = movementInfo;
		this.error = error;
	}

	public MovementInfo getMovementInfo() {
		return movementInfo;
	}

	public void setMovementInfo(MovementInfo movementInfo) {
		this.movementInfo = movementInfo;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	private MovementInfo movementInfo;
	/**
	 * error starts as an empty string rather than null, but the two-argument constructor
	 * overwrites it with whatever is passed.
	 */
	private String error="";
}
