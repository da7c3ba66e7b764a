package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * All five fields are strings; none is parsed or validated here.
 */
public class UpdateVersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
 private String description;
 private String status;
 private String sysKeyword;
 private String systemId;
public String getDescription() {
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getSysKeyword() {
	return sysKeyword;
}
public void setSysKeyword(String sysKeyword) {
	this.sysKeyword = sysKeyword;
}
public String getSystemId() {
	return systemId;
}
public void setSystemId(String systemId) {
	this.systemId = systemId;
}
 public UpdateVersionInfo(){}
/**
 * This sets only sysValue; description, status, sysKeyword and systemId stay null until their
 * setters are called.
 */
public UpdateVersionInfo(String sysValue) {
	super();
	this.sysValue = sysValue;
}
public String getSysValue() {
	return sysValue;
}
public void setSysValue(String sysValue) {
	this.sysValue = sysValue;
}
private String sysValue;
}
