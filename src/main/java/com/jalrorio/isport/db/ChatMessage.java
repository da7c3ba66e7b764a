/*
 * Serializable holder for one chat message: session and type, sender and receiver user ids, text,
 * picture, attachment with its file name, thumbnail, audio path with voice length, location and
 * date-time. Every String field starts as "" and messageId at 0, so a new instance has no null
 * fields until a setter is given null. ChatMessageTable reads and writes only some of these
 * fields.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sessionId = "";
	private String type ="";
	private String srcUserId = "";
	/**
	 * attachment, fileName, thumbnail, audioPath, location and voiceLength have no column in
	 * ChatMessageTable. They are kept only in memory or through serialization, and a message read
	 * back from the database has them as "".
	 */
	private String attachment = "";
	private String fileName ="";
	private String desUserId = "";
	private String thumbnail = "";
	private String audioPath = "";
	
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	private String location = "";
	private String dateTime = "";
	

	/**
	 * This is the numeric row id, reached through getId and setId. It stays 0 until set.
	 */
	private int messageId;
	private String picture = "";
	private String text = "";
	private String isImg = "";
	private String voiceLength = "";
	
	
	public String getLocation() {
		return location;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIsImg() {
		return isImg;
	}

	public void setIsImg(String isImg) {
		this.isImg = isImg;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDesUserId() {
		return desUserId;
	}

	public void setDesUserId(String userId) {
		this.desUserId = userId;
	}

	/**
	 * ChatMessageTable fills this from the id column on read but never puts it into ContentValues,
	 * so it plays no part in an insert.
	 */
	public int getId() {
		return messageId;
	}

	public void setId(int id) {
		this.messageId = id;
	}

	public String getSrcUserId() {
		return srcUserId;
	}

	public void setSrcUserId(String userId) {
		this.srcUserId = userId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
