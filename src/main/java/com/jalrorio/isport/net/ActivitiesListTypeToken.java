/*
 * Subclass of Gson's TypeToken that captures ActivitiesList for deserialization and keeps its
 * ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.ActivitiesList;

class ActivitiesListTypeToken extends TypeToken<ActivitiesList> {
	final ApiClient owner;

	ActivitiesListTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
