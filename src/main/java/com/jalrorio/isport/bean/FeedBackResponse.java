/*
 * Serializable holder for a list of FeedBackInfo; the field is package-private, has no initializer
 * and stays null until setFeedbackList is called.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	ArrayList<FeedBackInfo> feedbackList;
	public ArrayList<FeedBackInfo> getFeedbackList() {
		return feedbackList;
	}
	public void setFeedbackList(ArrayList<FeedBackInfo> feedbackList) {
		this.feedbackList = feedbackList;
	}
	

}
