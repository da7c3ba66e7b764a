package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * One feedback message of the user and the team's reply to it.
 */
public class FeedBackInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int feedbackId;
	private String feedbackTime;
	private String feedbackContent;
	/**
	 * 0 while there is no reply.
	 */
	private int isFeedback;
	private String feedbackReTime;
	private String feedbackReConten;

	public int getFeedbackId() {
		return feedbackId;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public int getIsFeedback() {
		return isFeedback;
	}

	public String getFeedbackReTime() {
		return feedbackReTime;
	}

	public String getFeedbackReConten() {
		return feedbackReConten;
	}
}
