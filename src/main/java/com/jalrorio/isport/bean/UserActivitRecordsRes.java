package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * The reply of findUserActivitRecord.html, which ApiClient.getUserActivitRecords parses. Nothing
 * calls that method or reads any member of the reply, so it holds none.
 */
public class UserActivitRecordsRes implements Serializable {
	private static final long serialVersionUID = 1L;
}
