/*
 * Serializable bean for one comment reply, holding the reply and comment ids, the replying user,
 * the content, Integer sound and delete flags, and a user name. It is built empty or with all
 * seven values in declared order, and its accessors pass values through unchanged.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class CommentsReplyLis implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private Integer commentsReplyId; // 评论回复ID
    private Integer dynamicCommentsId;// 评论ID
    private Integer userId;          // 回复用户ID
    private String commentsReContent;// 回复内容
    /**
     * These flags are boxed Integer, so an unset flag is null rather than 0; unboxing it, for
     * example in a comparison with an int, throws NullPointerException.
     */
    private Integer isSound;         // 是否录音
    private Integer isDelete;        // 是否删除
    private String userName;
	/**
	 * Three Integer parameters lead and two more follow the content, so swapped ids or flags
	 * compile and go unnoticed.
	 */
	public CommentsReplyLis(Integer commentsReplyId,
			Integer dynamicCommentsId, Integer userId,
			String commentsReContent, Integer isSound,
			Integer isDelete, String userName) {
		super();
		this.commentsReplyId = commentsReplyId;
		this.dynamicCommentsId = dynamicCommentsId;
		this.userId = userId;
		this.commentsReContent = commentsReContent;
		this.isSound = isSound;
		this.isDelete = isDelete;
		this.userName = userName;
	}
	public CommentsReplyLis() {
		super();

	}
	public Integer getCommentsReplyId() {
		return commentsReplyId;
	}
	public void setCommentsReplyId(Integer commentsReplyId) {
		this.commentsReplyId = commentsReplyId;
	}
	public Integer getDynamicCommentsId() {
		return dynamicCommentsId;
	}
	public void setDynamicCommentsId(Integer dynamicCommentsId) {
		this.dynamicCommentsId = dynamicCommentsId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getCommentsReContent() {
		return commentsReContent;
	}
	public void setCommentsReContent(String commentsReContent) {
		this.commentsReContent = commentsReContent;
	}
	public Integer getIsSound() {
		return isSound;
	}
	public void setIsSound(Integer isSound) {
		this.isSound = isSound;
	}
	public Integer getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Exposes the fixed serialVersionUID of 1 through a static method, so reading it needs no
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
    
}
