/*
 * Gson type token for MyFriendsList; subclassing TypeToken keeps the full type readable at
 * runtime, and outer holds the creating ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.MyFriendsList;

class MyFriendsListToken extends TypeToken<MyFriendsList>{

	final ApiClient outer;
	
	MyFriendsListToken(ApiClient owner){
		this.outer = owner;
	}
}
