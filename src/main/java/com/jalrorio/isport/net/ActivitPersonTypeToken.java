/*
 * Subclass of Gson's TypeToken that captures ActivitPerson for deserialization and keeps its
 * ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.ActivitPerson;

class ActivitPersonTypeToken extends TypeToken<ActivitPerson> {
	final ApiClient owner;

	ActivitPersonTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
