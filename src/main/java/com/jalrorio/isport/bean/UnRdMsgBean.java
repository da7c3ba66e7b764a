package com.jalrorio.isport.bean;

import java.io.Serializable;

public class UnRdMsgBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String getSrcuserID() {
		return srcuserID;
	}

	public void setSrcuserID(String srcuserID) {
		this.srcuserID = srcuserID;
	}

	public String getSrcHeadPic() {
		return srcHeadPic;
	}

	public void setSrcHeadPic(String srcHeadPic) {
		this.srcHeadPic = srcHeadPic;
	}

	public String getSrcUserName() {
		return srcUserName;
	}

	public void setSrcUserName(String srcUserName) {
		this.srcUserName = srcUserName;
	}

	public String getSrcUserSex() {
		return srcUserSex;
	}

	public void setSrcUserSex(String srcUserSex) {
		this.srcUserSex = srcUserSex;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	/**
	 * The lowercase u gives the bean property name srcuserID, unlike srcUserName and srcUserSex.
	 */
	private String srcuserID;
	private String srcHeadPic;
	private String srcUserName;
	/**
	 * sex defaults to "1" and picture to "" until set; the other strings start as null.
	 */
	private String srcUserSex="1";
	private String dateTime;
	private String text;
	private String picture = "";
	/**
	 * The type codes are held as strings, so compare them with equals rather than == or as
	 * numbers.
	 */
	private String infoType;// 系统消息的类型0：获取好友请求；1：好友添加成功；2获取动态信息的1赞和评论；3-----系统
							// 4学校-----业务
	private String infoReType;// 系统消息的类型0：获取好友请求；1：好友添加成功；2获取动态信息的1赞和评论；3-----系统
                                                               // 4学校-----互动

	/**
	 * @param InfoReType
	 *            the InfoReType to set
	 */
	public void setInfoReType(String InfoReType) {
		
		this.infoReType =  InfoReType;
		
		
	}

	/**
	 * @return the InfoReType
	 */
	public String getInfoReType() {
		return infoReType;
	}

}
