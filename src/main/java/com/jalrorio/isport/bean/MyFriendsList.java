package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of users: the user's friends, or the result of a user search.
 */
public class MyFriendsList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<UserInfo> userList;

	public ArrayList<UserInfo> getUserList() {
		return userList;
	}
}
