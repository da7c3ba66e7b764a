package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * This wrapper pairs one UpdateVersionInfo with an error string; both are null after the
 * no-argument constructor.
 */
public class UpdateVersion implements Serializable{

	private static final long serialVersionUID = 1L;
 public UpdateVersion(){}
 public UpdateVersion(UpdateVersionInfo version, String error) {
	super();
	this.version = version;
	this.error = error;
}
public UpdateVersionInfo getVersion() {
	return version;
}
public void setVersion(UpdateVersionInfo version) {
	this.version = version;
}
public String getError() {
	return error;
}
public void setError(String error) {
	this.error = error;
}
private UpdateVersionInfo version;
 private String error;
}
