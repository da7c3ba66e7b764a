/*
 * Subclass of Gson's TypeToken that captures TeamReActivitMemberList so Gson can deserialize it,
 * and keeps its ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.TeamReActivitMemberList;

class TeamReActivitMemberListTypeToken extends TypeToken<TeamReActivitMemberList> {
	final ApiClient owner;

	TeamReActivitMemberListTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
