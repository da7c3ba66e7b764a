/*
 * Pairs a list of DynamicCommentsInfo comments with an error string. Unlike most holders here it
 * declares no serialVersionUID, so the serialization runtime computes one from the class shape and
 * any field change alters it.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsList implements Serializable {
	
	private ArrayList<DynamicCommentsInfo> commentsList;
	private String error;
	
	public CommentsList() {
		super();
	}

	public CommentsList(ArrayList<DynamicCommentsInfo> commentsList, String error) {
		super();
		this.commentsList = commentsList;
		this.error = error;
	}

	public ArrayList<DynamicCommentsInfo> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(ArrayList<DynamicCommentsInfo> commentsList) {
		this.commentsList = commentsList;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	
}
