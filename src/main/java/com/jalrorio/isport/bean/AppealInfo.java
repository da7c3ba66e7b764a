/*
 * Serializable bean for one appeal: who sent it, its content and time, the reply, when and by whom
 * it was handled, and two Short flags. Every field is a boxed type or string with no default, so
 * each reads null until its setter runs.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class AppealInfo implements Serializable {

	/**
	 * Fixed serial version id; changing it makes previously serialized AppealInfo objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 660585905486579744L;

	private Integer adAppealId; // 申诉Id

	private Integer userId; // 用户id

	private String userName; // 用户名

	private String appealContent; // 申诉内容

	private String replyContent; // 申诉回复

	private String appealTime; // 申诉时间

	private String processTime; // 处理时间

	private String processPerson; // 处理人

	/**
	 * isProcess and isDelete are Short, so setting them from an int literal needs a cast such as
	 * setIsProcess((short) 1), and reading a null flag into a short throws NullPointerException.
	 */
	private Short isProcess; // 是否处理

	private Short isDelete; // 是否删除

	public Integer getAdAppealId() {
		return adAppealId;
	}

	public void setAdAppealId(Integer adAppealId) {
		this.adAppealId = adAppealId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAppealContent() {
		return appealContent;
	}

	public void setAppealContent(String appealContent) {
		this.appealContent = appealContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getAppealTime() {
		return appealTime;
	}

	public void setAppealTime(String appealTime) {
		this.appealTime = appealTime;
	}

	public String getProcessTime() {
		return processTime;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public String getProcessPerson() {
		return processPerson;
	}

	public void setProcessPerson(String processPerson) {
		this.processPerson = processPerson;
	}

	public Short getIsProcess() {
		return isProcess;
	}

	public void setIsProcess(Short isProcess) {
		this.isProcess = isProcess;
	}

	public Short getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Short isDelete) {
		this.isDelete = isDelete;
	}
}
