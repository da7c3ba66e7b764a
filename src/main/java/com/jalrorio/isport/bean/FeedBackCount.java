package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * The number of feedback replies waiting for the user (userFeedbackCount.html).
 */
public class FeedBackCount implements Serializable {
	private static final long serialVersionUID = 1L;
	private int count;
	private String error;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getError() {
		return error;
	}
}
