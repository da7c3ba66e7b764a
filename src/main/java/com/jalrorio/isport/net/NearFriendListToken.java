/*
 * Gson type token for an ArrayList of NearFriend, so the list's element type is kept at runtime;
 * outer holds the creating ChatClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.NearFriend;

import java.util.ArrayList;

class NearFriendListToken extends TypeToken<ArrayList<NearFriend>>{

	final ChatClient outer;
	
	NearFriendListToken(ChatClient owner){
		this.outer = owner;
	}
}
