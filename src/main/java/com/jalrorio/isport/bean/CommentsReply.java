/*
 * Wraps one CommentsReplyInfo with an error string; with no declared serialVersionUID, the Java
 * runtime derives the serial id from the class structure, so changing fields changes that id.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class CommentsReply implements Serializable {
    
	private CommentsReplyInfo commentsReply;
	private String error;
	
	public CommentsReply() {
		super();
	}

	public CommentsReply(CommentsReplyInfo commentsReply, String error) {
		super();
		this.commentsReply = commentsReply;
		this.error = error;
	}

	public CommentsReplyInfo getCommentsReply() {
		return commentsReply;
	}

	public void setCommentsReply(CommentsReplyInfo commentsReply) {
		this.commentsReply = commentsReply;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	
}
